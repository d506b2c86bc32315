/*
 * Wraps each trade-related server call as a static helper that builds an ApiRequest, fills its
 * parameters, sets a callback and sends it, naming the class the result is parsed into. Each
 * sending method sets a string tag, and its paired cancel method passes the same literal to
 * ApiRequest.cancelRequests, so the two strings must change together. getTradeProtocolUrl is the
 * exception: it sends nothing and only returns a URL built from an OpenBean. No state is kept
 * between calls, because each method makes a fresh request bound to the given Context.
 */
package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.common.SimBean;
import com.soltalor.jk.bean.open.CbssTradeWrap;
import com.soltalor.jk.bean.open.GroupWrap;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.open.TradeFeeWrap;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.bean.trade.TradeWrap;
import com.raldazo.jnlibs.net.ApiRequest.ResultCallback;

/**
 *
 * 业务接口
 */
public class TradeApi {

    /**
     * 获取业务协议地址
     *
     * @param bean     预约业务存储类
     */
    public static String getTradeProtocolUrl(Context context, OpenBean bean) {
        // The request is used only to gather query parameters and build a URL, so no tag or
        // callback is set. bean itself must be non-null, since it is dereferenced before any
        // check.
        ApiRequest<TradeFeeWrap> request = new ApiRequest<>(context, 0);
        // Each sub-bean is optional, and a null one just leaves its parameter out. An OpenBean
        // with only a number bean set gives a URL that carries serialNumber alone.
        if (bean.getIdCardBean() != null)
            request.putParam("realName", bean.getIdCardBean().getName());
        if (bean.getGroupBean() != null)
            request.putParam("eparchyCode", bean.getGroupBean().getEparchyCode());
        if (bean.getNumberBean() != null)
            request.putParam("serialNumber", bean.getNumberBean().getSerialNumber());
        if (bean.getProductBean() != null)
            request.putParam("productName", bean.getProductBean().getProductName());
        // Joins the server base address, the endpoint name and the parameters put above into one
        // URL string.
        return request.buildUrl(ApiRequest.serverUrl(), "submittradeprotocol.do");
    }

    /**
     * 根据Token获取套餐信息列表
     *
     * @param callback 回调函数，返回GroupWrap
     */
    public static void getGroupList(Context context, ResultCallback<GroupWrap> callback) {
        ApiRequest<GroupWrap> request = new ApiRequest<>(context, 0);
        // cancelGroupList uses this same literal. The callback receives a GroupWrap parsed from
        // the response.
        request.setTag("getGroupInfoListByToken.do");
        request.setCallback(callback);
        request.send(GroupWrap.class);
    }

    /**
     * 取消根据Token获取套餐信息列表
     */
    public static void cancelGroupList(Context context) {
        // The literal matches the tag set in getGroupList, and renaming either one without the
        // other breaks the pairing.
        ApiRequest.cancelRequests(context, "getGroupInfoListByToken.do");
    }

    /**
     * 计算业务费用
     *
     * @param productCode  终端规则编码
     * @param serialNumber 服务号码
     * @param callback     回调函数
     */
    public static void calcTradeFee(Context context, String productCode, String serialNumber, ResultCallback<TradeFeeWrap> callback) {
        ApiRequest<TradeFeeWrap> request = new ApiRequest<>(context, 0);
        // cancelTradeFee uses this tag. productCode and serialNumber are passed on exactly as
        // given.
        request.setTag("calcTradeFee.do");
        request.putParam("productCode", productCode);
        request.putParam("serialNumber", serialNumber);
        request.setCallback(callback);
        request.send(TradeFeeWrap.class);
    }

    /**
     * 取消计算业务费用
     */
    public static void cancelTradeFee(Context context) {
        ApiRequest.cancelRequests(context, "calcTradeFee.do");
    }

    /**
     * 根据产品编码获取产品基础信息
     *
     * @param productCode 终端规则编码
     * @param callback    回调函数
     */
    public static void getProductInfo(Context context, String productCode, ResultCallback<ProductBean> callback) {
        ApiRequest<ProductBean> request = new ApiRequest<>(context, 0);
        request.setTag("getProductInfoByProductCode.do");
        request.putParam("productCode", productCode);
        request.setCallback(callback);
        // Unlike the other calls here, this one calls request() rather than send(), and no cancel
        // helper in this class uses its tag.
        request.request(ProductBean.class);
    }

    // 申请业务

    /**
     * The ApiRequest second argument is 0 for read-only queries and 1 for actions that change a trade
     * in this class; keep that split when adding endpoints.
     */
    public static void queryTradeList(Context context, String busType, int page,
            ApiRequest.ResultCallback<TradeWrap> callback) {
        ApiRequest<TradeWrap> request = new ApiRequest<>(context, 0);
        request.setTag("getTradeListByToken.do");
        request.putParam("tradeType", busType);
        // The page is added through putIntParam, while busType is sent under the key tradeType
        // rather than busType.
        request.putIntParam("page", page);
        request.setCallback(callback);
        request.send(TradeWrap.class);
    }

    /**
     * queryTradeList sets this same tag whatever busType and page are, so the tag does not tell
     * one page or type apart from another.
     */
    public static void cancelTradeListRequest(Context context) {
        ApiRequest.cancelRequests(context, "getTradeListByToken.do");
    }

    public static void queryTradeInfo(Context context, String tradeNo,
            ApiRequest.ResultCallback<TradeBean> callback) {
        ApiRequest<TradeBean> request = new ApiRequest<>(context, 0);
        request.setTag("getTradeInfoByNo.do");
        request.putParam("tradeNo", tradeNo);
        request.setCallback(callback);
        request.send(TradeBean.class);
    }

    /**
     * It is paired with queryTradeInfo through the tag getTradeInfoByNo.do.
     */
    public static void cancelTradeInfoRequest(Context context) {
        ApiRequest.cancelRequests(context, "getTradeInfoByNo.do");
    }

    /**
     * It sends tradeNo to cancelTrade.do and parses the reply only as a BaseBean. No helper here
     * cancels this request.
     */
    public static void cancelTrade(Context context, String tradeNo,
            ApiRequest.ResultCallback<BaseBean> callback) {
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 1);
        request.setTag("cancelTrade.do");
        request.putParam("tradeNo", tradeNo);
        request.setCallback(callback);
        request.send(BaseBean.class);
    }

    /**
     * It takes the same single tradeNo parameter as cancelTrade and likewise expects only a
     * BaseBean back.
     */
    public static void resendService(Context context, String tradeNo,
            ApiRequest.ResultCallback<BaseBean> callback) {
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 1);
        request.setTag("doReSendService.do");
        request.putParam("tradeNo", tradeNo);
        request.setCallback(callback);
        request.send(BaseBean.class);
    }

    public static void queryImsi(Context context, String iccId, String tradeNo,
            ApiRequest.ResultCallback<SimBean> callback) {
        ApiRequest<SimBean> request = new ApiRequest<>(context, 0);
        request.setTag("getImsi.do");
        // The iccId argument is sent under the key simCardNo, the same key that submitWriteCard
        // uses.
        request.putParam("simCardNo", iccId);
        request.putParam("tradeNo", tradeNo);
        request.setCallback(callback);
        request.send(SimBean.class);
    }

    /**
     * It sends iccId and tradeNo under the same keys as queryImsi, together with the given imsi.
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

    public static void queryCbssTradeInfo(Context context, String tradeNo,
            ApiRequest.ResultCallback<CbssTradeWrap> callback) {
        // This is a lookup by tradeNo whose result is parsed as a CbssTradeWrap. No cancel helper
        // in this class refers to its tag.
        ApiRequest<CbssTradeWrap> request = new ApiRequest<>(context, 0);
        request.setTag("getCbssTradeInfo.do");
        request.putParam("tradeNo", tradeNo);
        request.setCallback(callback);
        request.send(CbssTradeWrap.class);
    }
}
