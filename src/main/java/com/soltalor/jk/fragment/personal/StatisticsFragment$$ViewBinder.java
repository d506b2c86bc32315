/*
 * Binds StatisticsFragment's title, date button and four image views to its fields, and sends
 * debounced clicks on the date button to target.selectDate(). The lookups run one after another,
 * and each fails if its id is missing from the layout, so binding stops at the first missing view.
 * unbind nulls all six fields.
 */
package com.soltalor.jk.fragment.personal;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class StatisticsFragment$$ViewBinder<T extends StatisticsFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    // One lookup serves both the field and the click method, which is why the message names both.
    // The same view object receives the cast field and the listener.
    view = finder.findRequiredView(source, R.id.bSelectDate, "field 'bSelectDate' and method 'selectDate'");
    target.bSelectDate = finder.castView(view, R.id.bSelectDate, "field 'bSelectDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectDate();
      }
    });
    view = finder.findRequiredView(source, R.id.ivPayCount, "field 'ivPayCount'");
    target.ivPayCount = finder.castView(view, R.id.ivPayCount, "field 'ivPayCount'");
    view = finder.findRequiredView(source, R.id.ivPayCash, "field 'ivPayCash'");
    target.ivPayCash = finder.castView(view, R.id.ivPayCash, "field 'ivPayCash'");
    view = finder.findRequiredView(source, R.id.ivNoPayCount, "field 'ivNoPayCount'");
    target.ivNoPayCount = finder.castView(view, R.id.ivNoPayCount, "field 'ivNoPayCount'");
    view = finder.findRequiredView(source, R.id.ivNoPayCash, "field 'ivNoPayCash'");
    target.ivNoPayCash = finder.castView(view, R.id.ivNoPayCash, "field 'ivNoPayCash'");
  }

  @Override public void unbind(T target) {
    target.tvTitle = null;
    target.bSelectDate = null;
    target.ivPayCount = null;
    target.ivPayCash = null;
    target.ivNoPayCount = null;
    target.ivNoPayCash = null;
  }
}
