/*
 * Binds the channel payment page. bind finds the pay button and the check-payment button in the
 * source, stores both on the target, and wires their clicks to pay and checkPay through debouncing
 * listeners. unbind nulls both fields.
 */
package com.soltalor.jk.fragment.pay;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class PingPayFragment$$ViewBinder<T extends PingPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bPay, "field 'bPay' and method 'pay'");
    target.bPay = finder.castView(view, R.id.bPay, "field 'bPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
    // findRequiredView means a layout without R.id.bCheckPay fails at bind time, not on the first
    // click, even though the button is only made visible after a successful result.
    view = finder.findRequiredView(source, R.id.bCheckPay, "field 'bCheckPay' and method 'checkPay'");
    target.bCheckPay = finder.castView(view, R.id.bCheckPay, "field 'bCheckPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkPay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bPay = null;
    target.bCheckPay = null;
  }
}
