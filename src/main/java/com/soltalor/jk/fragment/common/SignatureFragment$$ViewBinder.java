/*
 * Binds SignatureFragment's sign button, image view and re-sign button from the root view and
 * sends taps on either button to startSignature; unbind nulls all three fields.
 */
package com.soltalor.jk.fragment.common;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class SignatureFragment$$ViewBinder<T extends SignatureFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view variable is reused: it holds bSignature for the first listener and bReSignature for
    // the second, so each listener is attached right after its own lookup.
    view = finder.findRequiredView(source, R.id.bSignature, "field 'bSignature' and method 'startSignature'");
    target.bSignature = finder.castView(view, R.id.bSignature, "field 'bSignature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startSignature();
      }
    });
    // The image view is bound as a field only and gets no click handler.
    target.ivSignature = finder.castView(finder.findRequiredView(source, R.id.ivSignature, "field 'ivSignature'"), R.id.ivSignature, "field 'ivSignature'");
    view = finder.findRequiredView(source, R.id.bReSignature, "field 'bReSignature' and method 'startSignature'");
    target.bReSignature = finder.castView(view, R.id.bReSignature, "field 'bReSignature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.startSignature();
      }
    });
  }

  @Override public void unbind(T target) {
    target.bSignature = null;
    target.ivSignature = null;
    target.bReSignature = null;
  }
}
