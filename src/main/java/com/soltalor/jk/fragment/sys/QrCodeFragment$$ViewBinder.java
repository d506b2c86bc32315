/*
 * Connects the QrCodeFragment layout to the fragment. bind looks up each view by id and puts
 * tvTitle and ivQrCode into the fragment's fields. It also wires a long press on the QR image to
 * save, and debounced clicks on the share and close buttons to share and dismissSelf. unbind
 * clears the two view fields.
 */
package com.soltalor.jk.fragment.sys;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class QrCodeFragment$$ViewBinder<T extends QrCodeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ivQrCode, "field 'ivQrCode' and method 'save'");
    target.ivQrCode = finder.castView(view, R.id.ivQrCode, "field 'ivQrCode'");
    // The listener returns save's result. A true value marks the long press as consumed, so
    // Android does not also treat it as an ordinary click.
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override public boolean onLongClick(View v) {
        return target.save();
      }
    });
    // bShare has no field, so its view is looked up only to attach a listener. The description
    // string names the method in the error that findRequiredView raises when the id is absent from
    // the layout.
    view = finder.findRequiredView(source, R.id.bShare, "method 'share'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.share();
      }
    });
    view = finder.findRequiredView(source, R.id.bClose, "method 'dismissSelf'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.dismissSelf();
      }
    });
  }

  /**
   * Only the field references are cleared here; the listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.ivQrCode = null;
  }
}
