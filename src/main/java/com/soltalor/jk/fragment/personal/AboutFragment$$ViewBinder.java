/*
 * Wires AboutFragment's views after layout inflation. bind looks up the intro text view and stores
 * it on the target, and gives the website button a debounced click handler that calls
 * target.webSite(). unbind clears only the stored text field, since the button is never kept.
 */
package com.soltalor.jk.fragment.personal;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class AboutFragment$$ViewBinder<T extends AboutFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvIntro, "field 'tvIntro'");
    target.tvIntro = finder.castView(view, R.id.tvIntro, "field 'tvIntro'");
    view = finder.findRequiredView(source, R.id.bWebSite, "method 'webSite'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.webSite();
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvIntro = null;
  }
}
