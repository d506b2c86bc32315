/*
 * Binds UserGuaranteeFragment's seven views from the source by id and stores each in the matching
 * target field. Four of them also get click handlers. The first page image calls uploadFirstPage,
 * the second page image calls uploadSecondPage, the guarantee button calls selectGuarantee and the
 * submit button calls checkAndConfirm. unbind sets all seven fields back to null.
 */
package com.soltalor.jk.fragment.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.soltalor.jk.R;

public class UserGuaranteeFragment$$ViewBinder<T extends UserGuaranteeFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each lookup is required. A missing id or a wrong view type fails with the quoted field
        // description, so the layout must contain all seven views.
        view = (View) finder.findRequiredView(source, R.id.tvFirstTitle, "field 'tvFirstTitle'");
        target.tvFirstTitle = (TextView) finder.castView(view, R.id.tvFirstTitle, "field 'tvFirstTitle'");
        // The image view itself is clickable here. Tapping the first page image is what starts its
        // picker.
        view = (View) finder.findRequiredView(source, R.id.ivFirstPage, "field 'ivFirstPage' and method 'uploadFirstPage'");
        target.ivFirstPage = (ImageView) finder.castView(view, R.id.ivFirstPage, "field 'ivFirstPage'");
        // Debouncing drops rapid repeat taps, so one tap opens only one picker dialog.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.uploadFirstPage();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.tvSecondTitle, "field 'tvSecondTitle'");
        target.tvSecondTitle = (TextView) finder.castView(view, R.id.tvSecondTitle, "field 'tvSecondTitle'");
        view = (View) finder.findRequiredView(source, R.id.ivSecondPage, "field 'ivSecondPage' and method 'uploadSecondPage'");
        target.ivSecondPage = (ImageView) finder.castView(view, R.id.ivSecondPage, "field 'ivSecondPage'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.uploadSecondPage();
            }
        });
        // The guarantee button both shows the chosen contract name and opens the selection sheet.
        view = (View) finder.findRequiredView(source, R.id.bGuarantee, "field 'bGuarantee' and method 'selectGuarantee'");
        target.bGuarantee = (Button) finder.castView(view, R.id.bGuarantee, "field 'bGuarantee'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.selectGuarantee();
            }
        });
        view = (View) finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
        target.etRemark = (EditText) finder.castView(view, R.id.etRemark, "field 'etRemark'");
        // The submit button is routed to checkAndConfirm, which validates before anything is sent.
        view = (View) finder.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'checkAndConfirm'");
        target.bSubmit = (Button) finder.castView(view, R.id.bSubmit, "field 'bSubmit'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.checkAndConfirm();
            }
        });
    }

    /**
     * Nulling every bound field lets the views be released after the fragment's view goes away.
     */
    @Override public void unbind(T target) {
        target.tvFirstTitle = null;
        target.ivFirstPage = null;
        target.tvSecondTitle = null;
        target.ivSecondPage = null;
        target.bGuarantee = null;
        target.etRemark = null;
        target.bSubmit = null;
    }
}
