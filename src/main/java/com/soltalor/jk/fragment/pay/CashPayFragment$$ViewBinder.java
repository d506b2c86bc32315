/*
 * Binds the cash-payment page's views and click handler. bind finds the user-name text, the
 * password field and the pay button in the source and stores each in the matching field of the
 * target. Clicks on the pay button go to target.pay. unbind clears the same three fields so the
 * fragment no longer holds the views.
 */
package com.soltalor.jk.fragment.pay;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class CashPayFragment$$ViewBinder<T extends CashPayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvUname, "field 'tvUname'");
    target.tvUname = finder.castView(view, R.id.tvUname, "field 'tvUname'");
    view = finder.findRequiredView(source, R.id.etPassword, "field 'etPassword'");
    target.etPassword = finder.castView(view, R.id.etPassword, "field 'etPassword'");
    view = finder.findRequiredView(source, R.id.bPay, "field 'bPay' and method 'pay'");
    target.bPay = finder.castView(view, R.id.bPay, "field 'bPay'");
    // DebouncingOnClickListener drops quick repeat taps, so a burst of taps on the button does not
    // call pay once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.pay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvUname = null;
    target.etPassword = null;
    target.bPay = null;
  }
}
