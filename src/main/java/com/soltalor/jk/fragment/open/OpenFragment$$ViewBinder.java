/*
 * Fills the header views shared by every open step (logo, title and subtitle) from the inflated
 * view. The binders of the step fragments call this bind and unbind through super before handling
 * their own fields.
 */
package com.soltalor.jk.fragment.open;

import android.view.View;

import com.soltalor.jk.R;

public class OpenFragment$$ViewBinder<T extends com.soltalor.jk.fragment.open.OpenFragment> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // Each header view is required, so every step's layout frame must contain these three ids.
        target.ivLogo = finder.castView((View) finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'"), R.id.ivLogo, "field 'ivLogo'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'"), R.id.tvTitle, "field 'tvTitle'");
        target.tvSubTitle = finder.castView((View) finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'"), R.id.tvSubTitle, "field 'tvSubTitle'");
    }

    @Override
    public void unbind(T target) {
        // Clears only the header references; subclass binders clear their own.
        target.ivLogo = null;
        target.tvTitle = null;
        target.tvSubTitle = null;
    }
}
