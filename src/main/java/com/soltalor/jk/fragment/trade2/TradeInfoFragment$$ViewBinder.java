/*
 * Connects TradeInfoFragment's view fields to the inflated layout and routes four button clicks to
 * its handlers. bind looks up each view by resource id in source through the Finder, casts it to
 * the field's type and stores it on target. For bCbssQuery, bOperate, bReSubmit and bCancel it
 * also sets a listener that calls cbssQuery, operate, reumbit and cancel. unbind sets the same
 * fields back to null, so it belongs after bind on the same target.
 */
package com.soltalor.jk.fragment.trade2;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.soltalor.jk.R;

/**
 * T can be TradeInfoFragment or any subclass, and the fields it writes are package-private on that
 * class, which is why this binder has to sit in the same package.
 */
public class TradeInfoFragment$$ViewBinder<T extends TradeInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for all lookups; each castView or setOnClickListener acts on the view
    // found just before it.
    View view;
    view = finder.findRequiredView(source, R.id.ivLogo, "field 'ivLogo'");
    // castView casts to the declared field type, so a layout element of a different class than the
    // field expects fails at this point rather than at first use.
    target.ivLogo = finder.castView(view, R.id.ivLogo, "field 'ivLogo'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.tvSubTitle, "field 'tvSubTitle'");
    target.tvSubTitle = finder.castView(view, R.id.tvSubTitle, "field 'tvSubTitle'");
    view = finder.findRequiredView(source, R.id.llIdInfo, "field 'llIdInfo'");
    target.llIdInfo = finder.castView(view, R.id.llIdInfo, "field 'llIdInfo'");
    view = finder.findRequiredView(source, R.id.tvIdName, "field 'tvIdName'");
    target.tvIdName = finder.castView(view, R.id.tvIdName, "field 'tvIdName'");
    view = finder.findRequiredView(source, R.id.tvCardNo, "field 'tvCardNo'");
    target.tvCardNo = finder.castView(view, R.id.tvCardNo, "field 'tvCardNo'");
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
    view = finder.findRequiredView(source, R.id.tvTradeNo, "field 'tvTradeNo'");
    target.tvTradeNo = finder.castView(view, R.id.tvTradeNo, "field 'tvTradeNo'");
    view = finder.findRequiredView(source, R.id.tvTradeType, "field 'tvTradeType'");
    target.tvTradeType = finder.castView(view, R.id.tvTradeType, "field 'tvTradeType'");
    view = finder.findRequiredView(source, R.id.tvTradeStatus, "field 'tvTradeStatus'");
    target.tvTradeStatus = finder.castView(view, R.id.tvTradeStatus, "field 'tvTradeStatus'");
    view = finder.findRequiredView(source, R.id.tvTradeDate, "field 'tvTradeDate'");
    target.tvTradeDate = finder.castView(view, R.id.tvTradeDate, "field 'tvTradeDate'");
    view = finder.findRequiredView(source, R.id.tvFinishDate, "field 'tvFinishDate'");
    target.tvFinishDate = finder.castView(view, R.id.tvFinishDate, "field 'tvFinishDate'");
    view = finder.findRequiredView(source, R.id.tvCancelDate, "field 'tvCancelDate'");
    target.tvCancelDate = finder.castView(view, R.id.tvCancelDate, "field 'tvCancelDate'");
    view = finder.findRequiredView(source, R.id.tvTradePerson, "field 'tvTradePerson'");
    target.tvTradePerson = finder.castView(view, R.id.tvTradePerson, "field 'tvTradePerson'");
    view = finder.findRequiredView(source, R.id.tvRemark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tvRemark, "field 'tvRemark'");
    view = finder.findRequiredView(source, R.id.tvSendNote, "field 'tvSendNote'");
    target.tvSendNote = finder.castView(view, R.id.tvSendNote, "field 'tvSendNote'");
    view = finder.findRequiredView(source, R.id.tvTradeId, "field 'tvTradeId'");
    target.tvTradeId = finder.castView(view, R.id.tvTradeId, "field 'tvTradeId'");
    // The description names both the field and the method because this one view is both stored and
    // given a click listener.
    view = finder.findRequiredView(source, R.id.bCbssQuery, "field 'bCbssQuery' and method 'cbssQuery'");
    target.bCbssQuery = finder.castView(view, R.id.bCbssQuery, "field 'bCbssQuery'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not open
    // the query screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can capture it; the click is forwarded to the
        // fragment's handler with no argument.
        target.cbssQuery();
      }
    });
    view = finder.findRequiredView(source, R.id.tvRemarkPhone, "field 'tvRemarkPhone'");
    target.tvRemarkPhone = finder.castView(view, R.id.tvRemarkPhone, "field 'tvRemarkPhone'");
    view = finder.findRequiredView(source, R.id.tvRemarkAddr, "field 'tvRemarkAddr'");
    target.tvRemarkAddr = finder.castView(view, R.id.tvRemarkAddr, "field 'tvRemarkAddr'");
    view = finder.findRequiredView(source, R.id.tvPay, "field 'tvPay'");
    target.tvPay = finder.castView(view, R.id.tvPay, "field 'tvPay'");
    view = finder.findRequiredView(source, R.id.tvNeedPay, "field 'tvNeedPay'");
    target.tvNeedPay = finder.castView(view, R.id.tvNeedPay, "field 'tvNeedPay'");
    view = finder.findRequiredView(source, R.id.tvPayBtm, "field 'tvPayBtm'");
    target.tvPayBtm = finder.castView(view, R.id.tvPayBtm, "field 'tvPayBtm'");
    view = finder.findRequiredView(source, R.id.bOperate, "field 'bOperate' and method 'operate'");
    target.bOperate = finder.castView(view, R.id.bOperate, "field 'bOperate'");
    // Debouncing here keeps a quick double tap from running operate twice, which would start pay
    // or write-card flows twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.operate();
      }
    });
    // The description and the call use the handler name reumbit exactly as it is declared on the
    // fragment.
    view = finder.findRequiredView(source, R.id.bReSubmit, "field 'bReSubmit' and method 'reumbit'");
    target.bReSubmit = finder.castView(view, R.id.bReSubmit, "field 'bReSubmit'");
    // Same debounced forwarding as the other buttons; the confirmation dialog itself is built in
    // the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reumbit();
      }
    });
    view = finder.findRequiredView(source, R.id.bCancel, "field 'bCancel' and method 'cancel'");
    target.bCancel = finder.castView(view, R.id.bCancel, "field 'bCancel'");
    // Forwards to cancel, which shows a confirmation dialog before any request is sent.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
  }

  /**
   * Only the field references are cleared here; the click listeners set in bind are not removed
   * from their views.
   */
  @Override
  public void unbind(T target) {
    // After this point the fragment's view fields are null, so code that touches them, such as
    // showTradeInfo, must not run until bind runs again.
    target.ivLogo = null;
    target.tvTitle = null;
    target.tvSubTitle = null;
    target.llIdInfo = null;
    target.tvIdName = null;
    target.tvCardNo = null;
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
    target.tvTradeNo = null;
    target.tvTradeType = null;
    target.tvTradeStatus = null;
    target.tvTradeDate = null;
    target.tvFinishDate = null;
    target.tvCancelDate = null;
    target.tvTradePerson = null;
    target.tvRemark = null;
    target.tvSendNote = null;
    target.tvTradeId = null;
    // bCbssQuery is cleared like the plain fields even though it also carries a listener.
    target.bCbssQuery = null;
    target.tvRemarkPhone = null;
    target.tvRemarkAddr = null;
    target.tvPay = null;
    target.tvNeedPay = null;
    target.tvPayBtm = null;
    target.bOperate = null;
    target.bReSubmit = null;
    target.bCancel = null;
  }
}
