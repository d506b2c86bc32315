/*
 * Binds LaunchActivity's tvLoading field to the view with id tvLoading and fails if that view is
 * missing. unbind clears the field again so the activity no longer holds the view.
 */
package com.soltalor.jk.activity.sys;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltalor.jk.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.tvLoading, "field 'tvLoading'");
    target.tvLoading = (TextView) finder.castView(view, R.id.tvLoading, "field 'tvLoading'");
  }

  @Override
  public void unbind(T target) {
    target.tvLoading = null;
  }
}
