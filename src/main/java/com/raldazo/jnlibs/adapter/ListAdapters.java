/*
 * Two concrete adapters for XML-defined menus: a grid adapter over flat GridItem entries and an
 * expandable adapter over ExListItem entries grouped under JnGpBean headers by a GroupBuilder.
 * Both recycle row views through a holder stored in the view's tag. Both resolve an item's logo
 * string to an image by looking it up as a mipmap resource name in the app's package. The
 * expandable adapter also lets callers set the visibility of all group titles and change one
 * child's subtitle by its tag.
 */
package com.raldazo.jnlibs.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.bean.JnItemBean;
import com.raldazo.jnlibs.group.GroupBuilder;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.ui.ListItemHolder;
import com.raldazo.jnlibs.util.StringUtil;

import java.util.List;

public class ListAdapters
{
	public static class JnGridAdapter extends XmlListAdapter<JnItemBean.GridItem>
	{
		public JnGridAdapter(Context context)
		{
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GridViewHolder holder;

			// A row is inflated only when no recycled view is offered; the holder with its
			// looked-up children is kept as the tag so later calls skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.jn_item_grid_item, null);
				holder = new GridViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
				holder.title = (TextView) convertView.findViewById(R.id.tvTitle);

				convertView.setTag(holder);
			} else {
				holder = (GridViewHolder) convertView.getTag();
			}

			JnItemBean.GridItem gridItem = items.get(position);

			// An entry with a null or empty tag is shown disabled with title and logo cleared, so it
			// acts as a non-clickable placeholder cell.
			if(gridItem.getTag() == null || "".equals(gridItem.getTag())){
				holder.title.setText(null);
				holder.logo.setImageDrawable(null);
				convertView.setEnabled(false);
				return convertView;
			}

			holder.index = position;
			holder.label = gridItem.getTag();
			holder.title.setText(gridItem.getTitle());
			// getIdentifier treats the logo string as a mipmap resource name in this app's package
			// and returns 0 when no such resource exists.
			int resId = context.getResources().getIdentifier(gridItem.getLogo(), "mipmap", context.getPackageName());
			holder.logo.setImageResource(resId);
			convertView.setEnabled(true);
			return convertView;
		}

		public class GridViewHolder extends BaseItem{
			public ImageView logo;
			public TextView title;
		}
	}

	public static class JnExpandableAdapter extends XmlExpandableAdapter<JnItemBean.ExListItem>
	{
		protected static class ChildViewHolder extends  BaseItem
		{
			public ImageView logo;
			public TextView title;
			public TextView subtitle;
			public ImageView indicator;
		}

		/**
		 * Applied to every group title in getGroupView; takes View.VISIBLE, INVISIBLE or GONE.
		 */
		private int groupVisibility = View.VISIBLE;

		public JnExpandableAdapter(Context context, ExpandableListView listView){
			super(context, listView);
		}

		/**
		 * Searches the groups in order and changes only the first child whose tag equals the given
		 * one; an empty tag does nothing. The adapter is not notified here, so the new text
		 * appears once rows are rebound.
		 */
		public void setSubtitleByTag(String tag, String text){
			if (StringUtil.isEmpty(tag)) return;
			for (List<JnItemBean.ExListItem> items : childList){
				for (JnItemBean.ExListItem item : items){
					if (tag.equals(item.getTag())){
						item.setSubtitle(text);
						return;
					}
				}
			}
		}

		public void setGroupVisibility(int visibility){
			this.groupVisibility = visibility;
		}

		/**
		 * Kept apart from createHelper so a subclass can supply a different GroupBuilder for the
		 * same items; createHelper only delegates here.
		 */
		protected GroupBuilder<JnItemBean.ExListItem, JnGpBean> buildHelper(List<JnItemBean.ExListItem> items) {
			return new GroupBuilder<>(items, JnGpBean.class);
		}

		@Override
		protected GroupBuilder<JnItemBean.ExListItem, JnGpBean> createHelper(List<JnItemBean.ExListItem> items) {
			return buildHelper(items);
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
		                         View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jn_group, null);
			}
			JnGpBean gpBean = groupList.get(groupPosition);
			// Group rows keep no cached holder: the title view is looked up and a fresh
			// ListItemHolder is stored on every call.
			ListItemHolder holder = new ListItemHolder();
			holder.title = (TextView) convertView.findViewById(R.id.tvGpTitle);
			holder.title.setText(gpBean.getGpTitle());
			holder.title.setVisibility(groupVisibility);
			convertView.setTag(holder);
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
		                         boolean isLastChild, View convertView, ViewGroup parent) {
			ChildViewHolder holder;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.jn_item_list_item, null);

				holder = new ChildViewHolder();
				holder.logo = (ImageView) convertView.findViewById(R.id.ivLogo);
				holder.title = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.subtitle = (TextView) convertView.findViewById(R.id.tvSubTitle);
				holder.indicator = (ImageView) convertView.findViewById(R.id.ivIndicator);

				convertView.setTag(holder);
			} else {
				holder = (ChildViewHolder) convertView.getTag();
			}

			JnItemBean.ExListItem item = childList.get(groupPosition).get(
					childPosition);

			// Both branches set visibility explicitly because a recycled row keeps the state of
			// the item it last showed; the same holds for the indicator below.
			if (StringUtil.isEmpty(item.getLogo())){
				holder.logo.setVisibility(View.GONE);
			} else {
				int resId = context.getResources().getIdentifier(item.getLogo(), "mipmap", context.getPackageName());
				holder.logo.setImageResource(resId);
				holder.logo.setVisibility(View.VISIBLE);
			}

			holder.title.setText(item.getTitle());
			holder.subtitle.setText(item.getSubtitle());

			if (item.isIndicator()){
				holder.indicator.setVisibility(View.VISIBLE);
			} else {
				holder.indicator.setVisibility(View.GONE);
			}

			return convertView;
		}
	}
}
