/*
 * Binds the fourteen view fields of OpenBasicFragment to views in its layout, after the parent
 * binder has bound the fields that OpenFragment declares. It wires clicks on ten of those views to
 * the matching fragment methods. The two LinearLayouts and the two edit texts get no listener.
 * unbind releases the same fourteen fields in reverse of bind's work.
 */
package com.soltalor.jk.fragment.open;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

/**
 * T is bounded by OpenBasicFragment so that target's package-private fields and handler methods
 * can be reached from this binder, which sits in the same package.
 */
public class OpenBasicFragment$$ViewBinder<T extends com.soltalor.jk.fragment.open.OpenBasicFragment> extends com.soltalor.jk.fragment.open.OpenFragment$$ViewBinder<T> {
  /**
   * source is the root the finder searches for each id. Every lookup is a required one, so a
   * missing id stops binding at that point and leaves the fields after it unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The parent binder runs first, so the inherited fields are set before any listener below can
    // fire and use them.
    super.bind(finder, target, source);

    // One local is reused for every lookup, because each view is needed only long enough to cast
    // it and attach its listener.
    View view;
    // The text names both the field and the click method. It is used only in the error raised when
    // the id is absent from the inflated layout.
    view = finder.findRequiredView(source, R.id.bSelectGroup, "field 'bSelectGroup' and method 'selectGroup'");
    // castView converts the found View to the field's declared type, here Button. A view of
    // another type fails with the given description.
    target.bSelectGroup = finder.castView(view, R.id.bSelectGroup, "field 'bSelectGroup'");
    // The Butter Knife debouncing listener ignores a second click that arrives before the first
    // has been handled. This keeps a double tap from opening two pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // target is captured as final, so every click goes to the fragment this binder was given.
        target.selectGroup();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectNumber, "field 'bSelectNumber' and method 'selectNumber'");
    target.bSelectNumber = finder.castView(view, R.id.bSelectNumber, "field 'bSelectNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectProduct, "field 'bSelectProduct' and method 'selectProduct'");
    target.bSelectProduct = finder.castView(view, R.id.bSelectProduct, "field 'bSelectProduct'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectProduct();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectMainCard, "field 'bSelectMainCard' and method 'selectMainCard'");
    target.bSelectMainCard = finder.castView(view, R.id.bSelectMainCard, "field 'bSelectMainCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectMainCard();
      }
    });
    // Layout rows only get a field, because the fragment shows or hides them and attaches no click
    // handler.
    view = finder.findRequiredView(source, R.id.llMainNumber, "field 'llMainNumber'");
    target.llMainNumber = finder.castView(view, R.id.llMainNumber, "field 'llMainNumber'");
    // The cast target is PhoneEditText, so this layout id must hold that custom view class.
    view = finder.findRequiredView(source, R.id.petMainNumber, "field 'petMainNumber'");
    target.petMainNumber = finder.castView(view, R.id.petMainNumber, "field 'petMainNumber'");
    view = finder.findRequiredView(source, R.id.bCheckMainNumber, "field 'bCheckMainNumber' and method 'checkMainNumber'");
    target.bCheckMainNumber = finder.castView(view, R.id.bCheckMainNumber, "field 'bCheckMainNumber'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkMainNumber();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectFirst, "field 'bSelectFirst' and method 'selectFirst'");
    target.bSelectFirst = finder.castView(view, R.id.bSelectFirst, "field 'bSelectFirst'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectFirst();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectDelivery, "field 'bSelectDelivery' and method 'selectDelivery'");
    target.bSelectDelivery = finder.castView(view, R.id.bSelectDelivery, "field 'bSelectDelivery'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectDelivery();
      }
    });
    view = finder.findRequiredView(source, R.id.bSelectWriteCard, "field 'bSelectWriteCard' and method 'selectWriteCard'");
    target.bSelectWriteCard = finder.castView(view, R.id.bSelectWriteCard, "field 'bSelectWriteCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectWriteCard();
      }
    });
    view = finder.findRequiredView(source, R.id.llCardNo, "field 'llCardNo'");
    target.llCardNo = finder.castView(view, R.id.llCardNo, "field 'llCardNo'");
    view = finder.findRequiredView(source, R.id.setCardNo, "field 'setCardNo'");
    target.setCardNo = finder.castView(view, R.id.setCardNo, "field 'setCardNo'");
    view = finder.findRequiredView(source, R.id.bCheckCardNo, "field 'bCheckCardNo' and method 'checkCardNo'");
    target.bCheckCardNo = finder.castView(view, R.id.bCheckCardNo, "field 'bCheckCardNo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.checkCardNo();
      }
    });
    view = finder.findRequiredView(source, R.id.bNext, "field 'bNext' and method 'next'");
    target.bNext = finder.castView(view, R.id.bNext, "field 'bNext'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.next();
      }
    });
  }

  /**
   * The parent unbind is called first, and then every field that bind set here is cleared.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    // Nulling the fields keeps the fragment from holding the old views after its view is gone. The
    // click listeners stay attached to those views and are not removed.
    target.bSelectGroup = null;
    target.bSelectNumber = null;
    target.bSelectProduct = null;
    target.bSelectMainCard = null;
    target.llMainNumber = null;
    target.petMainNumber = null;
    target.bCheckMainNumber = null;
    target.bSelectFirst = null;
    target.bSelectDelivery = null;
    target.bSelectWriteCard = null;
    target.llCardNo = null;
    target.setCardNo = null;
    target.bCheckCardNo = null;
    target.bNext = null;
  }
}
