/*
 * Binds MainCardFragment's views. It looks up three views by id from the source, casts them and
 * stores them in the target's fields. It also hooks the submit button's click to the target's
 * submit method. unbind drops those references again.
 */
package com.soltalor.jk.fragment.business;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.soltalor.jk.R;
import com.soltalor.xhjx.view.PhoneEditText;

public class MainCardFragment$$ViewBinder<T extends MainCardFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, using the quoted description, when the layout has no view with
        // this id. castView does the same when the view has the wrong type.
        view = (View) finder.findRequiredView(source, R.id.petMainNumber, "field 'petMainNumber'");
        target.petMainNumber = (PhoneEditText) finder.castView(view, R.id.petMainNumber, "field 'petMainNumber'");
        view = (View) finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
        target.etRemark = (EditText) finder.castView(view, R.id.etRemark, "field 'etRemark'");
        view = (View) finder.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'submit'");
        target.bSubmit = (Button) finder.castView(view, R.id.bSubmit, "field 'bSubmit'");
        // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, so one
        // tap starts submit only once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.submit();
            }
        });
    }

    /**
     * Clearing the fields keeps the fragment from holding views after they are gone.
     */
    @Override public void unbind(T target) {
        target.petMainNumber = null;
        target.etRemark = null;
        target.bSubmit = null;
    }
}
