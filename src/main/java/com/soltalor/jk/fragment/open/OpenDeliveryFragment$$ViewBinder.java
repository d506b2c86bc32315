/*
 * Connects an OpenDeliveryFragment to its views after the OpenFragment binder has filled the
 * shared header. It assigns the three address inputs and the next button, and attaches click
 * handlers that call next and back on the fragment. unbind clears the same four fields after the
 * parent clears the header.
 */
package com.soltalor.jk.fragment.open;

import android.view.View;

import com.soltalor.jk.R;

public class OpenDeliveryFragment$$ViewBinder<T extends com.soltalor.jk.fragment.open.OpenDeliveryFragment> extends com.soltalor.jk.fragment.open.OpenFragment$$ViewBinder<T> {
    @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        // The header fields must be bound before this fragment's own fields.
        super.bind(finder, target, source);
        target.etPostName = finder.castView((View) finder.findRequiredView(source, R.id.etPostName, "field 'etPostName'"), R.id.etPostName, "field 'etPostName'");
        target.etPostAddr = finder.castView((View) finder.findRequiredView(source, R.id.etPostAddr, "field 'etPostAddr'"), R.id.etPostAddr, "field 'etPostAddr'");
        target.etPostPhone = finder.castView((View) finder.findRequiredView(source, R.id.etPostPhone, "field 'etPostPhone'"), R.id.etPostPhone, "field 'etPostPhone'");
        View view;
        // The next button is both stored in a field and given a handler, while the back button
        // only gets a handler.
        view = finder.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'next'");
        target.bNext = finder.castView(view, R.id.bNext, "field 'bNext'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.next();
            }
        });
        view = finder.findRequiredView(source, R.id.bBack, "method 'back'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    View p0
            ) {
                target.back();
            }
        });
    }

    /**
     * The parent clears the logo, title and subtitle references first, then this method clears the
     * fields bound here.
     */
    @Override public void unbind(T target) {
        super.unbind(target);
        target.etPostName = null;
        target.etPostAddr = null;
        target.etPostPhone = null;
        target.bNext = null;
    }
}
