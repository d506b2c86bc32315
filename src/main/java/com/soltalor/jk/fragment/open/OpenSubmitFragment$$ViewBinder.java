/*
 * Connects OpenSubmitFragment to its layout. bind looks up every annotated view by id, casts it
 * into the matching field and attaches click handlers for showOther, showAgreement, submit and
 * back. unbind sets those fields back to null. The parent binder always runs first in both
 * methods, so the inherited fields are handled before this fragment's own.
 */
package com.soltalor.jk.fragment.open;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

/**
 * The type parameter lets subclasses of OpenSubmitFragment reuse this binder for their inherited
 * fields.
 */
public class OpenSubmitFragment$$ViewBinder<T extends OpenSubmitFragment> extends OpenFragment$$ViewBinder<T> {
  /**
   * Walks the ids in field order. findRequiredView throws when an id is absent from the layout, so
   * a layout change that drops any of these ids fails at bind time rather than later when the
   * field is used.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Binds the fields declared in OpenFragment before this class's own fields.
    super.bind(finder, target, source);

    View view;
    // The same view is first found and then cast, so an id pointing to a view of the wrong class
    // fails on the cast with the field name in the message.
    view = finder.findRequiredView(source, R.id.tvGroup, "field 'tvGroup'");
    target.tvGroup = finder.castView(view, R.id.tvGroup, "field 'tvGroup'");
    view = finder.findRequiredView(source, R.id.tvNumber, "field 'tvNumber'");
    target.tvNumber = finder.castView(view, R.id.tvNumber, "field 'tvNumber'");
    view = finder.findRequiredView(source, R.id.tvProduct, "field 'tvProduct'");
    target.tvProduct = finder.castView(view, R.id.tvProduct, "field 'tvProduct'");
    view = finder.findRequiredView(source, R.id.tvProductDesc, "field 'tvProductDesc'");
    target.tvProductDesc = finder.castView(view, R.id.tvProductDesc, "field 'tvProductDesc'");
    view = finder.findRequiredView(source, R.id.tvIsMainCard, "field 'tvIsMainCard'");
    target.tvIsMainCard = finder.castView(view, R.id.tvIsMainCard, "field 'tvIsMainCard'");
    view = finder.findRequiredView(source, R.id.tvMainNumber, "field 'tvMainNumber'");
    target.tvMainNumber = finder.castView(view, R.id.tvMainNumber, "field 'tvMainNumber'");
    view = finder.findRequiredView(source, R.id.tvFirst, "field 'tvFirst'");
    target.tvFirst = finder.castView(view, R.id.tvFirst, "field 'tvFirst'");
    view = finder.findRequiredView(source, R.id.tvDelivery, "field 'tvDelivery'");
    target.tvDelivery = finder.castView(view, R.id.tvDelivery, "field 'tvDelivery'");
    view = finder.findRequiredView(source, R.id.tvWriteCard, "field 'tvWriteCard'");
    target.tvWriteCard = finder.castView(view, R.id.tvWriteCard, "field 'tvWriteCard'");
    view = finder.findRequiredView(source, R.id.llCard, "field 'llCard'");
    target.llCard = finder.castView(view, R.id.llCard, "field 'llCard'");
    view = finder.findRequiredView(source, R.id.tvSimCard, "field 'tvSimCard'");
    target.tvSimCard = finder.castView(view, R.id.tvSimCard, "field 'tvSimCard'");
    view = finder.findRequiredView(source, R.id.llContract, "field 'llContract'");
    target.llContract = finder.castView(view, R.id.llContract, "field 'llContract'");
    view = finder.findRequiredView(source, R.id.tvImei, "field 'tvImei'");
    target.tvImei = finder.castView(view, R.id.tvImei, "field 'tvImei'");
    view = finder.findRequiredView(source, R.id.tvModelName, "field 'tvModelName'");
    target.tvModelName = finder.castView(view, R.id.tvModelName, "field 'tvModelName'");
    view = finder.findRequiredView(source, R.id.llDelivery, "field 'llDelivery'");
    target.llDelivery = finder.castView(view, R.id.llDelivery, "field 'llDelivery'");
    view = finder.findRequiredView(source, R.id.tvPostName, "field 'tvPostName'");
    target.tvPostName = finder.castView(view, R.id.tvPostName, "field 'tvPostName'");
    view = finder.findRequiredView(source, R.id.tvPostAddr, "field 'tvPostAddr'");
    target.tvPostAddr = finder.castView(view, R.id.tvPostAddr, "field 'tvPostAddr'");
    view = finder.findRequiredView(source, R.id.tvPostPhone, "field 'tvPostPhone'");
    target.tvPostPhone = finder.castView(view, R.id.tvPostPhone, "field 'tvPostPhone'");
    view = finder.findRequiredView(source, R.id.llOther, "field 'llOther'");
    target.llOther = finder.castView(view, R.id.llOther, "field 'llOther'");
    // This id backs both a field and a click method, so the view is bound to the field and also
    // gets a listener.
    view = finder.findRequiredView(source, R.id.bShowOther, "field 'bShowOther' and method 'showOther'");
    target.bShowOther = finder.castView(view, R.id.bShowOther, "field 'bShowOther'");
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a fast double tap
    // calls showOther once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showOther();
      }
    });
    view = finder.findRequiredView(source, R.id.etRemarkPhone, "field 'etRemarkPhone'");
    target.etRemarkPhone = finder.castView(view, R.id.etRemarkPhone, "field 'etRemarkPhone'");
    view = finder.findRequiredView(source, R.id.etRemarkAddr, "field 'etRemarkAddr'");
    target.etRemarkAddr = finder.castView(view, R.id.etRemarkAddr, "field 'etRemarkAddr'");
    view = finder.findRequiredView(source, R.id.etRemark, "field 'etRemark'");
    target.etRemark = finder.castView(view, R.id.etRemark, "field 'etRemark'");
    view = finder.findRequiredView(source, R.id.cbConfirm, "field 'cbConfirm'");
    target.cbConfirm = finder.castView(view, R.id.cbConfirm, "field 'cbConfirm'");
    view = finder.findRequiredView(source, R.id.bAgreement, "field 'bAgreement' and method 'showAgreement'");
    target.bAgreement = finder.castView(view, R.id.bAgreement, "field 'bAgreement'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.showAgreement();
      }
    });
    view = finder.findRequiredView(source, R.id.tvPayBtm, "field 'tvPayBtm'");
    target.tvPayBtm = finder.castView(view, R.id.tvPayBtm, "field 'tvPayBtm'");
    // bSubmit is declared as a TextView in the fragment, so the cast targets that type even though
    // the layout may hold a subclass.
    view = finder.findRequiredView(source, R.id.bSubmit, "field 'bSubmit' and method 'submit'");
    target.bSubmit = finder.castView(view, R.id.bSubmit, "field 'bSubmit'");
    // Debouncing here keeps a double tap from running submit twice and showing two confirmation
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.submit();
      }
    });
    // bBack has no field, only a click method, so it is looked up for the listener and never
    // stored or cleared.
    view = finder.findRequiredView(source, R.id.bBack, "method 'back'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.back();
      }
    });
  }

  /**
   * Clears every field set in bind except bBack, which was never stored; after this call the
   * fragment must not touch these views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Listeners attached in bind are not removed here; only the field references are dropped.
    target.tvGroup = null;
    target.tvNumber = null;
    target.tvProduct = null;
    target.tvProductDesc = null;
    target.tvIsMainCard = null;
    target.tvMainNumber = null;
    target.tvFirst = null;
    target.tvDelivery = null;
    target.tvWriteCard = null;
    target.llCard = null;
    target.tvSimCard = null;
    target.llContract = null;
    target.tvImei = null;
    target.tvModelName = null;
    target.llDelivery = null;
    target.tvPostName = null;
    target.tvPostAddr = null;
    target.tvPostPhone = null;
    target.llOther = null;
    target.bShowOther = null;
    target.etRemarkPhone = null;
    target.etRemarkAddr = null;
    target.etRemark = null;
    target.cbConfirm = null;
    target.bAgreement = null;
    target.tvPayBtm = null;
    target.bSubmit = null;
  }
}
