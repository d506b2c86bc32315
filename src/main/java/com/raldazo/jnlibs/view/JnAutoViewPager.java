package com.raldazo.jnlibs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第一页
 */
public class JnAutoViewPager extends ViewPager {

    private long interval = 3000;
    private double swipeScrollDurationFactor = 1;
    private double autoScrollDurationFactor = 1;
    private boolean autoScrolling;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) return;
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            }
            handler.postDelayed(this, interval);
        }
    };

    public JnAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        this.swipeScrollDurationFactor = factor;
    }

    public void setAutoScrollDurationFactor(double factor) {
        this.autoScrollDurationFactor = factor;
    }

    public void startAutoScroll() {
        handler.removeCallbacks(next);
        autoScrolling = true;
        handler.postDelayed(next, interval);
    }

    @Override
    protected void onDetachedFromWindow() {
        autoScrolling = false;
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }
}
