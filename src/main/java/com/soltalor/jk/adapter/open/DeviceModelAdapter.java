/*
 * Shows device models in an expandable list whose group rows carry a round letter icon and whose
 * child rows show each model's name with either a letter image or, for the model equal to the
 * inherited extra, a check mark. The inherited base asks createHelper for a GroupBuilder over the
 * model list and then reads groupList and childList, which the two view methods index by group and
 * child position.
 */
package com.soltalor.jk.adapter.open;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.textimage.drawable.TextImage;
import com.textimage.drawable.color.ColorPalette;
import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.DeviceModelBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.group.GroupBase;
import com.raldazo.jnlibs.group.GroupBuilder;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.ui.ListItemHolder;
import com.raldazo.jnlibs.util.BitmapUtils;

import java.util.List;

public class DeviceModelAdapter extends JnListAdapter<DeviceModelBean, JnGpBean, GroupBuilder<DeviceModelBean, JnGpBean>> {

	public DeviceModelAdapter(Context context, ExpandableListView elv) {
		super(context, elv);
	}

	@Override
	protected GroupBuilder<DeviceModelBean, JnGpBean> createHelper(List<DeviceModelBean> groups) {
		// Delegates to createAdapter so a subclass can swap the grouping helper by overriding that
		// one method.
		return createAdapter(groups);
	}

	protected GroupBuilder<DeviceModelBean, JnGpBean> createAdapter(List<DeviceModelBean> models) {
		return new GroupBuilder<DeviceModelBean, JnGpBean>(models, JnGpBean.class);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.group_device_model, null);
		}
		JnGpBean group = groupList.get(groupPosition);
		
		// A new holder is built on every call and never stored as the tag, so the views are looked
		// up again each time.
		ListItemHolder holder = new ListItemHolder();
		holder.title = (TextView) convertView.findViewById(R.id.tvDeviceBandName);
		holder.image = (ImageView) convertView.findViewById(R.id.ivLogo);
		
		holder.title.setText(group.getGpTitle());
		// Both the letter and the colour key are the first character of the group title, so the
		// title must be non-empty or substring(0, 1) throws.
		TextImage d = TextImage.builder().buildRound(group.getGpTitle().substring(0, 1)
				, ColorPalette.DEFAULT.getColor(group.getGpTitle().substring(0, 1)));
		holder.image.setImageDrawable(d);
		
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ModelHolder holder;
		// Only a newly inflated row gets a new holder; a reused row already carries its holder in
		// the tag.
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_device_model, null);
			holder = new ModelHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.ivModelLogo);
			holder.name = (TextView) convertView.findViewById(R.id.tvModelName);
			convertView.setTag(holder);
		} else {
			holder = (ModelHolder) convertView.getTag();
		}
		
		DeviceModelBean data = childList.get(groupPosition).get(childPosition);
		
		holder.index = childPosition;
		holder.label = data.getModelCode();

		TextImage d;
		String firstLetter = "";
		//选择标识
		if(extra != null && data.getModelCode().equals(((DeviceModelBean)extra).getModelCode())) {
			firstLetter = "√";
			d = BitmapUtils.createTextImage(firstLetter);
		} else {
			// An empty name falls back to a fixed placeholder character; otherwise a name like
			// "X9" gives "X".
			firstLetter = "".equals(data.getModelName()) ? "型" : data.getModelName().substring(0, 1);
			d = BitmapUtils.createStyledTextImage(firstLetter, data.getModelName());
		}
		
		holder.logo.setImageDrawable(d);
		holder.name.setText(data.getModelName());
		
		return convertView;
	}

	protected class ModelHolder extends BaseItem {
		public ImageView logo;
		public TextView name;
	}

}
