/*
 * Connects a LoginFragment to its inflated layout: bind looks up the version label, both input
 * fields and both buttons by id, stores them in the fragment's fields, and sends clicks on the two
 * buttons to login and reg; unbind clears the same fields.
 */
package com.soltalor.jk.fragment.staff;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class LoginFragment$$ViewBinder<T extends LoginFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup because each click listener must be attached to the view
    // just found, before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.tvVersion, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tvVersion, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.etUname, "field 'etUname'");
    target.etUname = finder.castView(view, R.id.etUname, "field 'etUname'");
    view = finder.findRequiredView(source, R.id.etUpass, "field 'etUpass'");
    target.etUpass = finder.castView(view, R.id.etUpass, "field 'etUpass'");
    view = finder.findRequiredView(source, R.id.bLogin, "field 'bLogin' and method 'login'");
    target.bLogin = finder.castView(view, R.id.bLogin, "field 'bLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = finder.findRequiredView(source, R.id.bReg, "field 'bReg' and method 'reg'");
    target.bReg = finder.castView(view, R.id.bReg, "field 'bReg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reg();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling every field stops the fragment from holding views after its layout is gone.
    target.tvVersion = null;
    target.etUname = null;
    target.etUpass = null;
    target.bLogin = null;
    target.bReg = null;
  }
}
