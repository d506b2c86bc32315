package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.common.SimBean;
import com.soltalor.jk.bean.open.CbssTradeWrap;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.bean.trade.TradeWrap;

/** 申请业务 */
public class TradeApi2 {

  /**
   * The ApiRequest second argument is 0 for read-only queries and 1 for actions that change a trade
   * in this class; keep that split when adding endpoints.
   */
  public static void queryTradeList(Context context, String busType, int page,
      ApiRequest.ResultCallback<TradeWrap> callback) {
    // The tag is both the endpoint path and the key cancelTradeListRequest uses, so the two
    // strings must stay identical.
    ApiRequest<TradeWrap> request = new ApiRequest<>(context, 0);
    request.setTag("getTradeListByToken.do");
    request.putParam("tradeType", busType);
    request.putIntParam("page", page);
    request.setCallback(callback);
    request.send(TradeWrap.class);
  }

  /**
   * Cancels only requests tagged "getTradeListByToken.do" for this context; other trade calls keep
   * running.
   */
  public static void cancelTradeListRequest(Context context) {
    ApiRequest.cancelRequests(context, "getTradeListByToken.do");
  }

  /**
   * Fetches one trade by number; the tag string must match cancelTradeInfoRequest exactly or
   * cancellation silently does nothing.
   */
  public static void queryTradeInfo(Context context, String tradeNo,
      ApiRequest.ResultCallback<TradeBean> callback) {
    ApiRequest<TradeBean> request = new ApiRequest<>(context, 0);
    request.setTag("getTradeInfoByNo.do");
    request.putParam("tradeNo", tradeNo);
    request.setCallback(callback);
    request.send(TradeBean.class);
  }

  public static void cancelTradeInfoRequest(Context context) {
    ApiRequest.cancelRequests(context, "getTradeInfoByNo.do");
  }

  /**
   * Uses mode 1 like the other state-changing calls; the callback receives only the BaseBean error
   * status, no trade data.
   */
  public static void cancelTrade(Context context, String tradeNo,
      ApiRequest.ResultCallback<BaseBean> callback) {
    ApiRequest<BaseBean> request = new ApiRequest<>(context, 1);
    request.setTag("cancelTrade.do");
    request.putParam("tradeNo", tradeNo);
    request.setCallback(callback);
    request.send(BaseBean.class);
  }

  public static void resendService(Context context, String tradeNo,
      ApiRequest.ResultCallback<BaseBean> callback) {
    ApiRequest<BaseBean> request = new ApiRequest<>(context, 1);
    request.setTag("doReSendService.do");
    request.putParam("tradeNo", tradeNo);
    request.setCallback(callback);
    request.send(BaseBean.class);
  }

  /**
   * The ICCID is sent under the server field name "simCardNo", not "iccId".
   */
  public static void queryImsi(Context context, String iccId, String tradeNo,
      ApiRequest.ResultCallback<SimBean> callback) {
    ApiRequest<SimBean> request = new ApiRequest<>(context, 0);
    request.setTag("getImsi.do");
    request.putParam("simCardNo", iccId);
    request.putParam("tradeNo", tradeNo);
    request.setCallback(callback);
    request.send(SimBean.class);
  }

  /**
   * Sends the IMSI back together with the same ICCID and trade number used in queryImsi, so call
   * queryImsi first and pass its result here.
   */
  public static void submitWriteCard(Context context, String iccId, String tradeNo, String imsi,
      ApiRequest.ResultCallback<BaseBean> callback) {
    ApiRequest<BaseBean> request = new ApiRequest<BaseBean>(context, 1);
    request.setTag("submitWriteCardTrade.do");
    request.putParam("simCardNo", iccId);
    request.putParam("tradeNo", tradeNo);
    request.putParam("imsi", imsi);
    request.setCallback(callback);
    request.send(BaseBean.class);
  }

  /**
   * The tag has no cancel helper, so this request cannot be cancelled by tag through this class.
   */
  public static void queryCbssTradeInfo(Context context, String tradeNo,
      ApiRequest.ResultCallback<CbssTradeWrap> callback) {
    ApiRequest<CbssTradeWrap> request = new ApiRequest<>(context, 0);
    request.setTag("getCbssTradeInfo.do");
    request.putParam("tradeNo", tradeNo);
    request.setCallback(callback);
    request.send(CbssTradeWrap.class);
  }
}
