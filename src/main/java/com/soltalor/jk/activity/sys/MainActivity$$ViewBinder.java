/*
 * Binds MainActivity's viewPager and itpIndicator fields to the views with ids pager and
 * itpIndicator. Both views are required, so a layout missing either one fails at bind time rather
 * than later. unbind sets both fields to null so the activity no longer holds the views.
 */
package com.soltalor.jk.activity.sys;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.githang.viewpagerindicator.IconTabPageIndicator;
import com.soltalor.jk.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.pager, "field 'viewPager'");
    target.viewPager = (ViewPager) finder.castView(view, R.id.pager, "field 'viewPager'");
    view = (View) finder.findRequiredView(source, R.id.itpIndicator, "field 'itpIndicator'");
    target.itpIndicator = (IconTabPageIndicator) finder.castView(view, R.id.itpIndicator, "field 'itpIndicator'");
  }

  @Override
  public void unbind(T target) {
    target.viewPager = null;
    target.itpIndicator = null;
  }
}
