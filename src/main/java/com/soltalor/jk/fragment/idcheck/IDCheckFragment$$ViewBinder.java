/*
 * Binds an IDCheckFragment's six view fields to views looked up by id in the given source, and
 * routes clicks on the two buttons to idCheck and reCheck. unbind clears the same six fields so
 * the fragment no longer holds views after its layout is gone. bind must run before any of these
 * fields is used. Every lookup is required, so a layout missing one of these ids fails during bind
 * instead of later.
 */
package com.soltalor.jk.fragment.idcheck;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class IDCheckFragment$$ViewBinder<T extends IDCheckFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is found and then cast to the field's type, so a view with the right id but the
   * wrong class fails here too.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llIdInfo, "field 'llIdInfo'");
    target.llIdInfo = finder.castView(view, R.id.llIdInfo, "field 'llIdInfo'");
    view = finder.findRequiredView(source, R.id.ivAvatar, "field 'ivAvatar'");
    target.ivAvatar = finder.castView(view, R.id.ivAvatar, "field 'ivAvatar'");
    view = finder.findRequiredView(source, R.id.tvIdName, "field 'tvIdName'");
    target.tvIdName = finder.castView(view, R.id.tvIdName, "field 'tvIdName'");
    view = finder.findRequiredView(source, R.id.tvCardNo, "field 'tvCardNo'");
    target.tvCardNo = finder.castView(view, R.id.tvCardNo, "field 'tvCardNo'");
    // The description names both the field and the click method because this one view serves both.
    view = finder.findRequiredView(source, R.id.bIdCheck, "field 'bIdCheck' and method 'idCheck'");
    target.bIdCheck = finder.castView(view, R.id.bIdCheck, "field 'bIdCheck'");
    // The debouncing listener drops rapid repeat clicks, so a double tap does not open the read
    // dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.idCheck();
      }
    });
    view = finder.findRequiredView(source, R.id.bReCheck, "field 'bReCheck' and method 'reCheck'");
    target.bReCheck = finder.castView(view, R.id.bReCheck, "field 'bReCheck'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.reCheck();
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulling the fields releases the views; any use of them after unbind needs a new bind first.
    target.llIdInfo = null;
    target.ivAvatar = null;
    target.tvIdName = null;
    target.tvCardNo = null;
    target.bIdCheck = null;
    target.bReCheck = null;
  }
}
