/*
 * Binds the QR-code page. bind stores the image view and the check-payment button found in the
 * source on the target and sends check-button clicks to checkPay through a debouncing listener.
 * unbind clears both fields.
 */
package com.soltalor.jk.fragment.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class QrCodePayFragment$$ViewBinder<T extends QrCodePayFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode'");
    target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
    view = finder.findRequiredView(source, R.id.bCheckPay, "field 'bCheckPay' and method 'checkPay'");
    target.bCheckPay = finder.castView(view, R.id.bCheckPay, "field 'bCheckPay'");
    // Only the check button gets a listener; the image view has no click handling.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkPay();
      }
    });
  }

  @Override public void unbind(T target) {
    target.ivQrCode = null;
    target.bCheckPay = null;
  }
}
