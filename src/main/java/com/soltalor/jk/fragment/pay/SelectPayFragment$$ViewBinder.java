/*
 * Binds the payment chooser dialog. bind stores the tab indicator, the fee text and the view pager
 * found in the source on the target, and wires the close button to dismissSelf. The close button
 * is looked up as required but kept in no field, so unbind clears only the three stored views.
 */
package com.soltalor.jk.fragment.pay;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;
import com.viewpagerindicator.TabPageIndicator;

public class SelectPayFragment$$ViewBinder<T extends SelectPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tpIndicator, "field 'tpIndicator'");
    target.tpIndicator = finder.castView(view, R.id.tpIndicator, "field 'tpIndicator'");
    view = finder.findRequiredView(source, R.id.tvFee, "field 'tvFee'");
    target.tvFee = finder.castView(view, R.id.tvFee, "field 'tvFee'");
    // The view id is R.id.pager while the field is named viewPager; the description string names
    // the field.
    view = finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.pager, "field 'viewPager'");
    view = finder.findRequiredView(source, R.id.bClose, "method 'dismissSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dismissSelf();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tpIndicator = null;
    target.tvFee = null;
    target.viewPager = null;
  }
}
