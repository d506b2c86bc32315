/*
 * Builds a list header that shows an auto-scrolling banner carousel with a dot indicator. The
 * header is inflated from a layout and resized to a 16:9 ratio once its width is known. The
 * constructor wires up the pager, its adapter and the indicator. updateBanners later supplies the
 * data and hides the whole header when there is nothing to show. Tapping an HTML banner that has a
 * URL opens a detail screen and passes the banner along.
 */
package com.soltalor.jk.config;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.soltalor.jk.R;
import com.soltalor.jk.adapter.main.BannerAdapter;
import com.soltalor.jk.activity.business.main.BannerInfoActivity;
import com.soltalor.jk.bean.main.BannerBean;
import com.viewpagerindicator.CirclePageIndicator;
import com.raldazo.jnlibs.adapter.ViewPagerAdapter;
import com.raldazo.jnlibs.util.ScreenUtils;
import com.raldazo.jnlibs.view.JnAutoViewPager;

import java.util.List;

public class BannerHeader {

    protected View view;
    protected JnAutoViewPager viewPager;
    protected BannerAdapter adapter;
    protected List<BannerBean> banners;
    protected Context context;

    public BannerHeader(Context context, LayoutInflater inflater, AdapterView parent) {
        this.context = context;
        // Density scales the indicator's radius and stroke from dp to pixels; for example, a
        // radius of 4 at density 3 gives 12 pixels.
        float density = ScreenUtils.getDensity(context);
        view = inflater.inflate(R.layout.header_busi, parent, false);
        viewPager = (JnAutoViewPager) view.findViewById(R.id.asViewPager);
        viewPager.setInterval(5000);
        viewPager.setSwipeScrollDurationFactor(2);
        viewPager.setAutoScrollDurationFactor(2);
        adapter = new BannerAdapter(context);
        adapter.setOnPageClickListener(new ViewPagerAdapter.OnPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // The position indexes the adapter's current items, which updateBanners sets, so
                // the cast holds only while that list contains BannerBean objects.
                BannerBean bannerBean = (BannerBean) adapter.getItems().get(position);
                // Calling equals on the literal avoids a NullPointerException when the banner type
                // is null. Banners of any other type, or with no URL, ignore the tap.
                if ("HTML".equals(bannerBean.getBannerType())) {
                    if (bannerBean.getBannerUrl() != null) {
                        Intent intent = new Intent(BannerHeader.this.context, BannerInfoActivity.class);
                        intent.putExtra("banner", bannerBean);
                        BannerHeader.this.context.startActivity(intent);
                    }
                }
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int width = viewPager.getWidth();
                // The product is computed in int before it is widened, so the fraction is dropped:
                // a width of 1080 gives 9720 / 16 = 607. A zero width gives a zero height.
                float height = width * 9 / 16;
                lp.width = width;
                lp.height = (int) height;
                viewPager.setLayoutParams(lp);
                // Removing the listener limits the resize to one pass. Setting layout params
                // triggers another layout, which would otherwise call this listener again.
                viewPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        CirclePageIndicator cpIndicator = (CirclePageIndicator) view.findViewById(R.id.cpIndicator);
        cpIndicator.setRadius(4 * density);
        cpIndicator.setPageColor(context.getResources().getColor(R.color.c_white_trans));
        cpIndicator.setFillColor(context.getResources().getColor(R.color.c_white_trans));
        cpIndicator.setStrokeColor(context.getResources().getColor(R.color.c_white_trans));
        cpIndicator.setStrokeWidth(1 * density);
        cpIndicator.setViewPager(viewPager);

    }

    public View getView() {
        return view;
    }

    public void updateBanners(List<BannerBean> banners) {
        this.banners = banners;
        // A null or empty list hides the header and leaves the adapter's previous items in place.
        if (banners == null || banners.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            adapter.setItems(banners);
            adapter.notifyDataSetChanged();
            viewPager.startAutoScroll();
        }
    }
}
