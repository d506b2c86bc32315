/*
 * Attaches the pager and the two product buttons of SelectProductPagerActivity to the views in the
 * inflated layout, and wires each button's click to its select method. Each lookup is required, so
 * a missing id or wrong view type fails at bind time; unbind clears the three fields again.
 */
package com.soltalor.jk.activity.business.open;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class SelectProductPagerActivity$$ViewBinder<T extends SelectProductPagerActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.bExpProduct, "field 'bExpProduct' and method 'selectExpProduct'");
    target.bExpProduct = finder.castView(view, R.id.bExpProduct, "field 'bExpProduct'");
    // The debouncing listener drops taps that land too quickly after an earlier one, so a double
    // tap does not switch pages twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectExpProduct();
      }
    });
    view = finder.findRequiredView(source, R.id.bPubProduct, "field 'bPubProduct' and method 'selectPubProduct'");
    target.bPubProduct = finder.castView(view, R.id.bPubProduct, "field 'bPubProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.selectPubProduct();
      }
    });
  }

  /**
   * Only the fields are cleared here; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.viewPager = null;
    target.bExpProduct = null;
    target.bPubProduct = null;
  }
}
