package com.raldazo.jnlibs.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 自动轮播的 ViewPager：每隔 interval 毫秒翻到下一页，最后一页之后回到第一页；
 * 手动滑动和自动翻页的动画时长分别按各自的倍数放慢
 */
public class JnAutoViewPager extends ViewPager {

    private long interval = 3000;
    private double swipeScrollDurationFactor = 1;
    private double autoScrollDurationFactor = 1;
    private boolean autoScrolling;
    private DurationScroller scroller;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!autoScrolling) return;
            if (getAdapter() != null && getAdapter().getCount() > 1) {
                if (scroller != null) scroller.factor = autoScrollDurationFactor;
                setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
                if (scroller != null) scroller.factor = swipeScrollDurationFactor;
            }
            handler.postDelayed(this, interval);
        }
    };

    public JnAutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            Field scrollerField = ViewPager.class.getDeclaredField("mScroller");
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            scrollerField.setAccessible(true);
            interpolatorField.setAccessible(true);
            scroller = new DurationScroller(context, (Interpolator) interpolatorField.get(null));
            scrollerField.set(this, scroller);
        } catch (Exception e) {
            // 无法替换时使用默认的滚动时长
            scroller = null;
        }
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setSwipeScrollDurationFactor(double factor) {
        this.swipeScrollDurationFactor = factor;
        if (scroller != null) scroller.factor = factor;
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

    /**
     * 按倍数放慢滚动动画
     */
    private static class DurationScroller extends Scroller {
        double factor = 1;

        DurationScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, (int) (duration * factor));
        }
    }
}
