/*
 * Payment endpoints: fetching a QR pay URL for a trade, building a QR image URL, getting Ping++
 * charge data for a channel, and finishing an offline payment with a password. The request calls
 * tag by endpoint path and start through send, so the session token is attached. getQrCodeUrl only
 * formats a URL and never sends.
 */
package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.pay.ChargeBean;
import com.soltalor.jk.bean.pay.QrPayBean;
import com.raldazo.jnlibs.net.ApiRequest.ResultCallback;
import com.raldazo.jnlibs.util.StringUtil;

/**
 * 支付相关接口
 */
public class PayApi {

    /**
     * 获取扫码支付地址
     *
     * @param tradeNo 交易编号
     * @param callback 回调函数
     */
    public static void getQrPay(Context context, String tradeNo, ResultCallback<QrPayBean> callback) {
        ApiRequest<QrPayBean> request = new ApiRequest<>(context, 0);
        request.setTag("wxpay/nativeGetPayUrl.do");
        request.putParam("tradeNo", tradeNo);
        request.setCallback(callback);
        request.send(QrPayBean.class);
    }

    /**
     * 获取二维码的URL
     *
     * @return 二维码的URL
     */
    public static String getQrCodeUrl(Context context, String qcurl) {
        // A raw ApiRequest is used only to collect the qcurl parameter into the built URL; no
        // callback or tag is needed.
        ApiRequest request = new ApiRequest(context, 0);
        request.putParam("qcurl", qcurl);
        // The result is the server base plus qrcode.do plus ?qcurl=…, formatted by ApiRequest's
        // query settings.
        return request.buildUrl(ApiRequest.serverUrl(), "qrcode.do");
    }

    /**
     * 获取PING++的支付信息
     */
    public static void getCharge(Context context, String channel, String tradeNo, ResultCallback<ChargeBean> callback) {
        ApiRequest<ChargeBean> request = new ApiRequest<>(context, 0);
        request.setTag("pingpp/getCharge.do");
        request.putParam("channel", channel);
        request.putParam("tradeNo", tradeNo);
        request.setCallback(callback);
        // channel is passed through as given; the server's Ping++ charge comes back in ChargeBean.
        request.send(ChargeBean.class);
    }

    /**
     * 取消获取PING++的支付信息
     */
    public static void cancelCharge(Context context) {
        // Must match the tag in getCharge, pingpp/getCharge.do.
        ApiRequest.cancelRequests(context, "pingpp/getCharge.do");
    }

    /**
     * 完成线下支付
     *
     * @param tradeNo  交易编号
     * @param pwd      密码
     * @param callback 回调函数
     */
    public static void finishOfflinePay(Context context, String tradeNo, String pwd, ResultCallback<BaseBean> callback) {
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 1);
        request.setTag("offlinepay/offLinePayFinish.do");
        request.putParam("tradeNo", tradeNo);
        // The password is sent only after StringUtil.encodePassword, the same transform used for
        // login passwords in StaffApi.
        request.putParam("pwd", StringUtil.encodePassword(pwd));
        request.setCallback(callback);
        request.send(BaseBean.class);
    }


}
