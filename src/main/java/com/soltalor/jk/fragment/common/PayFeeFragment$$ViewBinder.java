/*
 * Binds PayFeeFragment's two text views from the root view and routes taps on tvPay to
 * calcNeedPay; unbind nulls both fields again.
 */
package com.soltalor.jk.fragment.common;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class PayFeeFragment$$ViewBinder<T extends PayFeeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so the inflated
    // layout must contain both ids.
    view = finder.findRequiredView(source, R.id.tvPay, "field 'tvPay' and method 'calcNeedPay'");
    target.tvPay = finder.castView(view, R.id.tvPay, "field 'tvPay'");
    // Debouncing drops rapid repeat taps, so quick double taps do not start several fee
    // calculations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.calcNeedPay();
      }
    });
    target.tvPayDetail = finder.castView(finder.findRequiredView(source, R.id.tvPayDetail, "field 'tvPayDetail'"), R.id.tvPayDetail, "field 'tvPayDetail'");
  }

  @Override public void unbind(T target) {
    target.tvPay = null;
    target.tvPayDetail = null;
  }
}
