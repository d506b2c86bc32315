/*
 * Connects a RegFragment to its inflated layout. bind finds each required view by id, casts it to
 * the type of the matching fragment field and stores it, and for the province, eparchy,
 * department, SMS, agreement and submit buttons also installs a click listener that calls the
 * fragment method of the same role. unbind clears every field that bind set, so the two lists must
 * stay in step when a view is added or removed.
 */
package com.soltalor.jk.fragment.staff;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

public class RegFragment$$ViewBinder<T extends RegFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; each setOnClickListener call acts on the view found just before it,
    // so a listener must stay directly after its own lookup.
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout,
    // which names the field or method that needed the view.
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.etRealName, "field 'etRealName'");
    target.etRealName = finder.castView(view, R.id.etRealName, "field 'etRealName'");
    view = finder.findRequiredView(source, R.id.etContactPhone, "field 'etContactPhone'");
    target.etContactPhone = finder.castView(view, R.id.etContactPhone, "field 'etContactPhone'");
    view = finder.findRequiredView(source, R.id.etEmail, "field 'etEmail'");
    target.etEmail = finder.castView(view, R.id.etEmail, "field 'etEmail'");
    view = finder.findRequiredView(source, R.id.etDeveloperId, "field 'etDeveloperId'");
    target.etDeveloperId = finder.castView(view, R.id.etDeveloperId, "field 'etDeveloperId'");
    view = finder.findRequiredView(source, R.id.bSelectProvince, "field 'bSelectProvince' and method 'selectProvince'");
    target.bSelectProvince = finder.castView(view, R.id.bSelectProvince, "field 'bSelectProvince'");
    // The debouncing listener ignores further clicks until the current one has been handled and
    // the main thread has moved on, so a quick double tap calls selectProvince once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectProvince();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectEparchy, "field 'bSelectEparchy' and method 'selectEparchy'");
    target.bSelectEparchy = finder.castView(view, R.id.bSelectEparchy, "field 'bSelectEparchy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectEparchy();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectDepart, "field 'bSelectDepart' and method 'selectDepart'");
    target.bSelectDepart = finder.castView(view, R.id.bSelectDepart, "field 'bSelectDepart'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectDepart();
      }
    });
    view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.llSms, "field 'llSms'");
    target.llSms = finder.castView(view, R.id.llSms, "field 'llSms'");
    view = finder.findRequiredView(source, R.id.etSmsCode, "field 'etSmsCode'");
    target.etSmsCode = finder.castView(view, R.id.etSmsCode, "field 'etSmsCode'");
    view = finder.findRequiredView(source, R.id.bReqSms, "field 'bReqSms' and method 'reqSms'");
    target.bReqSms = finder.castView(view, R.id.bReqSms, "field 'bReqSms'");
    // The SMS button forwards to reqSms, which starts the countdown that disables this same
    // button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reqSms();
      }
    });
    view = finder.findRequiredView(source, R.id.cbConfirm, "field 'cbConfirm'");
    target.cbConfirm = finder.castView(view, R.id.cbConfirm, "field 'cbConfirm'");
    view = finder.findRequiredView(source, R.id.bAgreement, "field 'bAgreement' and method 'showAgreement'");
    target.bAgreement = finder.castView(view, R.id.bAgreement, "field 'bAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showAgreement();
      }
    });
    view = finder.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'submit'");
    target.bSubmit = finder.castView(view, R.id.bSubmit, "field 'bSubmit'");
    // Submit goes through the same debouncing, so a double tap calls submit once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing these lets the fragment drop its references to the layout's views; any field added
    // in bind needs a matching line here.
    target.ivLogo = null;
    target.etRealName = null;
    target.etContactPhone = null;
    target.etEmail = null;
    target.etDeveloperId = null;
    target.bSelectProvince = null;
    target.bSelectEparchy = null;
    target.bSelectDepart = null;
    target.etRemark = null;
    target.llSms = null;
    target.etSmsCode = null;
    target.bReqSms = null;
    target.cbConfirm = null;
    target.bAgreement = null;
    target.bSubmit = null;
  }
}
