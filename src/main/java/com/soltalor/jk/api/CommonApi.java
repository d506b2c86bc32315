/*
 * Static helpers for shared endpoints: file upload, SMS code timing and sending, identity
 * verification, banners, region and branch lookups, and a pay-time check. Each builds an
 * ApiRequest with a method code, sets the endpoint path as its tag, adds parameters and a
 * callback, then starts it. The tag is also the key the cancel helpers pass to cancelRequests, so
 * both strings must stay identical. Calls started with send carry the session token, while the two
 * SMS calls use request and omit it.
 */
package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.common.DepartWrap;
import com.soltalor.jk.bean.common.EparchyWrap;
import com.soltalor.jk.bean.common.SmsBean;
import com.soltalor.jk.bean.common.UploadBean;
import com.soltalor.jk.bean.main.BannerWrap;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.bl.Uploader;
import com.raldazo.jnlibs.net.ApiRequest.ResultCallback;

import java.io.File;

/**
 *
 * 公共接口
 */
public class CommonApi {

    /**
     * 上传文件
     *
     * @param file     文件对象
     * @param listener 回调函数
     */
    public static void uploadFile(Context context, File file, Uploader.UploadListener<UploadBean> listener) {
        // This ApiRequest is never sent. It only formats the upload URL from the server base and
        // the path.
        String url = new ApiRequest<>(context, 1)
                .buildUrl(ApiRequest.serverUrl(), "uploadFile.do");
        // The file is sent under the field name img, and the reply is parsed as UploadBean before
        // it reaches the listener.
        new Uploader<UploadBean>(context)
                .upload(url, file, "img", UploadBean.class, listener);
    }

    /**
     * 获取短信验证码间隔时间
     */
    public static void sendSmsCdTime(Context context, ResultCallback<SmsBean> callback) {
        ApiRequest<SmsBean> request = new ApiRequest<SmsBean>(context, 0);
        request.setTag("sms/sendSMSCdTime.do");
        request.setCallback(callback);
        // Uses request rather than send, so no session token is attached to this call.
        request.request(SmsBean.class);
    }

    /**
     * 发送手机验证码
     *
     * @param phoneNumber 手机号码
     * @param callback    回调函数
     */
    public static void sendSmsCaptcha(Context context, String phoneNumber, ResultCallback<SmsBean> callback) {
        ApiRequest<SmsBean> request = new ApiRequest<>(context, 0);
        request.setTag("sms/sendSMSCaptcha.do");
        request.putParam("phoneNumber", phoneNumber);
        request.setCallback(callback);
        // Same path as sendSmsCdTime: no token, method code 0, and the phone number passed as
        // given.
        request.request(SmsBean.class);
    }

    /**
     * 身份校验接口
     *
     * @param bean     身份证对象
     * @param callback 回调函数
     */
    public static void verifyIdentity(Context context, IdCard bean, ResultCallback<BaseBean> callback) {
        // Method code 1, like the other calls in these files that submit data, while the lookups
        // here use 0.
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 1);
        request.setTag("identity.do");
        // Every card field is copied from the IdCard, so bean must not be null or this first
        // getter throws.
        request.putParam("cardNo", bean.getCardNo());
        request.putParam("name", bean.getName());
        request.putParam("sex", bean.getSex());
        request.putParam("ethnicity", bean.getEthnicity());
        request.putParam("birth", bean.getBirth());
        request.putParam("address", bean.getAddress());
        request.putParam("authority", bean.getAuthority());
        request.putParam("period", bean.getPeriod());
        request.putParam("dn", bean.getDn());
        request.putParam("samid", bean.getSamId());
        request.setCallback(callback);
        request.send(BaseBean.class);
    }


    /**
     * 取消身份校验接口
     */
    public static void cancelIdentity(Context context) {
        // Cancels only requests tagged exactly identity.do for this context; other calls keep
        // running.
        ApiRequest.cancelRequests(context, "identity.do");
    }

    /**
     * 获取所有广告图
     *
     * @param callback 回调函数，返回BannerWrap
     * @param bannerKind 广告类型
     */
    public static void getBannerList(Context context, String bannerKind, ResultCallback<BannerWrap> callback) {
        ApiRequest<BannerWrap> request = new ApiRequest<>(context, 0);
        request.setTag("getBannerListByBannerKind.do");
        request.putParam("bannerKind", bannerKind);
        request.setCallback(callback);
        // Through send, so the token is included; bannerKind is passed through unchecked.
        request.send(BannerWrap.class);
    }

    /**
     * 根据省份获取所有地州市
     *
     * @param provinceCode 省份编码
     * @param callback     回调函数
     */
    public static void getEparchyList(Context context, String provinceCode, ResultCallback<EparchyWrap> callback) {
        ApiRequest<EparchyWrap> request = new ApiRequest<>(context, 0);
        request.setTag("getEparchyListByProvince.do");
        request.putParam("provinceCode", provinceCode);
        request.setCallback(callback);
        // The tag string must match cancelEparchyList exactly, or that cancel does nothing.
        request.send(EparchyWrap.class);
    }

    /**
     * 取消根据省份获取所有地州市
     */
    public static void cancelEparchyList(Context context) {
        ApiRequest.cancelRequests(context, "getEparchyListByProvince.do");
    }

    /**
     * 获取营业部信息
     *
     * @param provinceCode 省份编码
     * @param eparchyCode  地州市编码
     * @param callback     回调函数
     */
    public static void getDepartList(Context context, String provinceCode, String eparchyCode,
                                     ResultCallback<DepartWrap> callback) {
        ApiRequest<DepartWrap> request = new ApiRequest<>(context, 0);
        request.setTag("getDepartListByAppTag.do");
        // Both codes are sent together; eparchyCode normally comes from a prior getEparchyList
        // result.
        request.putParam("provinceCode", provinceCode);
        request.putParam("eparchyCode", eparchyCode);
        request.setCallback(callback);
        request.send(DepartWrap.class);
    }

    /**
     * 取消营业部信息
     */
    public static void cancelDepartList(Context context) {
        ApiRequest.cancelRequests(context, "getDepartListByAppTag.do");
    }

    /**
     * 判断当前时间是否可以支付
     *
     * @param callback 回调函数
     */
    public static void checkPayTime(Context context, ResultCallback<BaseBean> callback) {
        // No parameters besides the common ones; the answer lies only in the BaseBean status.
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 0);
        request.setTag("checkPayTime.do");
        request.setCallback(callback);
        request.send(BaseBean.class);
    }
}
