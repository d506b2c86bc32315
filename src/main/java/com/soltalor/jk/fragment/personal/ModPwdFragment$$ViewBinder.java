/*
 * Connects ModPwdFragment's title label and three password inputs to its fields, and routes clicks
 * on the change button to target.change(). Each lookup fails if the layout lacks that id, so the
 * layout must contain all five views. unbind nulls the four view fields.
 */
package com.soltalor.jk.fragment.personal;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class ModPwdFragment$$ViewBinder<T extends ModPwdFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.etOldPwd, "field 'etOldPwd'");
    target.etOldPwd = finder.castView(view, R.id.etOldPwd, "field 'etOldPwd'");
    view = finder.findRequiredView(source, R.id.etNewPwd, "field 'etNewPwd'");
    target.etNewPwd = finder.castView(view, R.id.etNewPwd, "field 'etNewPwd'");
    view = finder.findRequiredView(source, R.id.etNewPwd2, "field 'etNewPwd2'");
    target.etNewPwd2 = finder.castView(view, R.id.etNewPwd2, "field 'etNewPwd2'");
    view = finder.findRequiredView(source, R.id.bChange, "method 'change'");
    // The debounced listener drops a click that follows another before it resets, so a double tap
    // does not run change() twice and open two confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.change();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etNewPwd2 = null;
  }
}
