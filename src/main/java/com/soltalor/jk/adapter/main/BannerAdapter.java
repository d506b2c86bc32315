/*
 * Supplies banner pages to a pager: each page shows an image loaded by the banner's logo id, and a
 * tap hands the page position to the inherited listener. Views waiting in the inherited
 * recycledViews list are reused before any new one is inflated, and the holder kept in each view's
 * tag carries its widgets across reuse.
 */
package com.soltalor.jk.adapter.main;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalor.jk.R;
import com.soltalor.jk.api.ApiRequest;
import com.soltalor.jk.bean.main.BannerBean;
import com.raldazo.jnlibs.adapter.ViewPagerAdapter;
import com.raldazo.jnlibs.ui.BaseItem;

public class BannerAdapter extends ViewPagerAdapter<BannerBean> {
	
    public BannerAdapter(Context context) {
		super(context);
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
    	final View view;
		BannerHolder holder;
		// With no recycled view, a fresh one is inflated and its holder stored as the tag;
		// otherwise the first recycled view is taken and its earlier holder read back from that
		// tag.
		if(recycledViews.isEmpty()) {
			view = inflater.inflate(R.layout.item_banner, null);
			holder = new BannerHolder();
			holder.label = position + "";
			holder.logo = (ImageView) view.findViewById(R.id.ivLogo);
			holder.title = (TextView) view.findViewById(R.id.tvTitle);
			view.setTag(holder);
		} else {
			view = recycledViews.remove(0);
			holder = (BannerHolder) view.getTag();
		}

		BannerBean banner = items.get(position);
		
		ApiRequest.loadImageById(this.context, holder.logo, banner.getBannerLogo());

		// The click listener is set on every call, so a reused view reports its current position;
		// a listener must be set before any page is tapped.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onPageClick(v, position);
			}
		});
		
        // Index 0 puts the page first among the container's children.
        container.addView(view,0);
		return view;
	}

	public static class BannerHolder extends BaseItem {
		public ImageView logo;
		public TextView title;
	}
}
