/*
 * Shows products in an expandable list, where createHelper gives the inherited base a GroupBuilder
 * that fills groupList and childList. Header rows carry the group title and a round letter icon;
 * child rows carry the product name, a letter image or a check mark for the product whose code
 * matches the inherited extra, and a description line built from the two description fields when
 * either is non-empty.
 */
package com.soltalor.jk.adapter.open;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.textimage.drawable.TextImage;
import com.textimage.drawable.color.ColorPalette;
import com.soltalor.jk.R;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.xhjx.XhjxUtils;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.group.GroupBase;
import com.raldazo.jnlibs.group.GroupBuilder;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.ui.ListItemHolder;
import com.raldazo.jnlibs.util.BitmapUtils;

import java.util.List;

public class ProductAdapter extends JnListAdapter<ProductBean, JnGpBean, GroupBuilder<ProductBean, JnGpBean>> {

	public ProductAdapter(Context context, ExpandableListView elv) {
		super(context, elv);
	}

	@Override
	protected GroupBuilder<ProductBean, JnGpBean> createHelper(List<ProductBean> groups) {
		// Delegates to createAdapter so a subclass can replace the grouping helper in one place.
		return createAdapter(groups);
	}

	protected GroupBuilder<ProductBean, JnGpBean> createAdapter(List<ProductBean> products) {
		return new GroupBuilder<ProductBean, JnGpBean>(products, JnGpBean.class);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.group_product, null);
		}
		JnGpBean group = groupList.get(groupPosition);
		
		// The holder is rebuilt on every call and not kept as the tag.
		ListItemHolder holder = new ListItemHolder();
		holder.title = (TextView) convertView.findViewById(R.id.tvProductGroupName);
		holder.image = (ImageView) convertView.findViewById(R.id.ivLogo);
		
		holder.title.setText(group.getGpTitle());
		// Unlike DeviceModelAdapter, a null or empty title gets no letter image, and the image a
		// reused view showed before is cleared.
		if(group.getGpTitle() != null && group.getGpTitle().length() > 0) {
			TextImage d = TextImage.builder().buildRound(group.getGpTitle().substring(0, 1)
					, ColorPalette.DEFAULT.getColor(group.getGpTitle().substring(0, 1)));
			holder.image.setImageDrawable(d);
		} else {
			holder.image.setImageDrawable(null);
		}
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	ProductHolder holder;
		if(convertView == null) {
			// Only a new row is inflated and tagged; later calls read the three widgets back from
			// its holder.
			convertView = inflater.inflate(R.layout.item_product, null);
			holder = new ProductHolder();
			holder.logo = (ImageView) convertView.findViewById(R.id.ivProductLogo);
			holder.name = (TextView) convertView.findViewById(R.id.tvProductName);
			holder.info = (TextView) convertView.findViewById(R.id.tvProductInfo);
			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		
		ProductBean data = childList.get(groupPosition).get(childPosition);

		holder.index = childPosition;
		holder.label = data.getProductCode();

		TextImage d;
		//选择标识
		if(extra != null && data.getProductCode().equals(((ProductBean)extra).getProductCode())) {
			d = BitmapUtils.createTextImage("√");
		} else {
			// An empty product name falls back to a fixed placeholder character, otherwise its
			// first character is used.
			String firstLetter = "".equals(data.getProductName()) ? "套" : data.getProductName().substring(0, 1);
			d = BitmapUtils.createStyledTextImage(firstLetter, data.getProductName());
		}
		
		holder.logo.setImageDrawable(d);
		holder.name.setText(data.getProductName());
	
		// The line is hidden only when both descriptions are exactly empty; with desc "" and
		// public desc "x" the text is still built and shown.
		if("".equals(data.getProductDesc()) && "".equals(data.getProductDescPublic())) {
			holder.info.setVisibility(View.GONE);
		} else {
			// XhjxUtils builds one Spanned from both descriptions, and the visibility is set again
			// because a reused row may have been hidden.
			Spanned productDesc = XhjxUtils.buildPackageDesc(data.getProductDesc(), data.getProductDescPublic());
			holder.info.setText(productDesc);
			holder.info.setVisibility(View.VISIBLE);
		}

		return convertView;
	}
	
	protected class ProductHolder extends BaseItem {
		public ImageView logo;
		public TextView name;
		public TextView info;
	}

}
