/*
 * Builds an expandable list from a GroupBean list, where createHelper hands the inherited base a
 * PinyinGroup that fills groupList and childList. Header rows show only the bucket title, while
 * child rows show the group name beside either its upper-cased initial or a check mark when its
 * code matches the code of the extra group.
 */
package com.soltalor.jk.adapter.open;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.textimage.drawable.TextImage;
import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.GroupBean;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.group.GroupBase;
import com.raldazo.jnlibs.group.PinyinGroup;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.ui.ListItemHolder;
import com.raldazo.jnlibs.util.BitmapUtils;

import java.util.List;

/**
 * Expandable list of groups bucketed by PinyinGroup, with a check mark on the extra entry.
 */
public class GroupAdapter extends JnListAdapter<GroupBean, JnGpBean, PinyinGroup<GroupBean, JnGpBean>> {

	public GroupAdapter(Context context, ExpandableListView elv) {
		super(context, elv);
	}
	
	@Override
	protected PinyinGroup<GroupBean, JnGpBean> createHelper(List<GroupBean> groups) {
		// Delegates to createAdapter, which a subclass may override to supply another PinyinGroup.
		return createAdapter(groups);
	}

	protected PinyinGroup<GroupBean, JnGpBean> createAdapter(List<GroupBean> groups) {
		return new PinyinGroup<GroupBean, JnGpBean>(groups, JnGpBean.class);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.jn_group, null);
		}
		JnGpBean data = groupList.get(groupPosition);

		// A fresh holder is built on every call and then replaces whatever tag the row carried.
		ListItemHolder holder = new ListItemHolder();
		holder.title = (TextView) convertView.findViewById(R.id.tvGpTitle);
		holder.title.setText(data.getGpTitle());

		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		GroupHolder holder;
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_group, null);
			holder = new GroupHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
			holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		
		GroupBean data = childList.get(groupPosition).get(childPosition);
		
		// Only the index is written; the label is never set for these rows.
		holder.index = childPosition;

		TextImage d;
		String firstLetter = "";
		//选择标识
		if(extra != null && data.getGroupCode().equals(((GroupBean)extra).getGroupCode())) {
			firstLetter = "√";
			d = BitmapUtils.createTextImage(firstLetter);
		} else {
			// The initial is upper-cased, so "beta" becomes "B"; an empty group name makes
			// substring(0, 1) throw.
			firstLetter = data.getGroupName().substring(0, 1).toUpperCase();
			d = BitmapUtils.createStyledTextImage(firstLetter, data.getGroupName());
		}
		
		holder.logo.setImageDrawable(d);
		holder.title.setText(data.getGroupName());
		

		return convertView;
	}
	
	public static class GroupHolder extends BaseItem {
    	public ImageView logo;
    	public TextView title;
	}

}
