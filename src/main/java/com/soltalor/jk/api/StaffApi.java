/*
 * Staff account endpoints: login, registration, profile, password change, daily sales statistics,
 * guarantee contracts and offline guarantee submission. Each request takes its endpoint path
 * through the three-argument constructor instead of setTag, and the cancel helpers repeat that
 * string. login and register start with request, so no session token is attached. The rest use
 * send and include the token. Passwords are always passed through StringUtil.encodePassword before
 * they are put.
 */
package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.staff.GuaranteeWrap;
import com.soltalor.jk.bean.staff.LoginBean;
import com.soltalor.jk.bean.staff.RegBean;
import com.soltalor.jk.bean.staff.StaffBean;
import com.soltalor.jk.bean.staff.StatisticsBean;
import com.raldazo.jnlibs.net.ApiRequest.ResultCallback;
import com.raldazo.jnlibs.util.StringUtil;

public class StaffApi {

    /**
     * 登录
     *
     * @param loginName 登录手机号
     * @param loginPwd  密码
     * @param clientId  推送ClientId
     * @param callback  回调函数
     */
    public static void login(Context context, String loginName, String loginPwd, String clientId, ResultCallback<LoginBean> callback) {
        // The third constructor argument is the tag, and therefore the endpoint path.
        ApiRequest<LoginBean> request = new ApiRequest<>(context, 1, "doLogin.do");
        request.putParam("loginName", loginName);
        // The plain password never goes into the parameters; only its encoded form does.
        request.putParam("loginPwd", StringUtil.encodePassword(loginPwd));
        // clientId is the push-service id, sent so the server can target this device.
        request.putParam("clientId", clientId);
        request.setCallback(callback);
        // request instead of send: a token does not exist yet at login.
        request.request(LoginBean.class);
    }

    /**
     * 员工注册
     *
     * @param bean     RegBean
     */
    public static void register(Context context, RegBean bean, ResultCallback<BaseBean> callback) {
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 1, "registerStaff.do");
        request.putParam("realName", bean.getRealName());
        request.putParam("contactPhone", bean.getContactPhone());
        request.putParam("email", bean.getEmail());
        request.putParam("developerId", bean.getDeveloperId());
        request.putParam("departCode", bean.getDepartCode());
        request.putParam("provinceCode", bean.getProvinceCode());
        request.putParam("eparchyCode", bean.getEparchyCode());
        request.putParam("remark", bean.getRemark());
        // The captcha is added only when a code was entered; otherwise the field is left out.
        if (bean.getSmsCode() != null) {
            request.putParam("captcha", bean.getSmsCode());
        }
        request.setCallback(callback);
        // Registration also skips the token, since the staff member is not logged in.
        request.request(BaseBean.class);
    }

    /**
     * 获取用户信息
     */
    public static void getStaffInfo(Context context, ResultCallback<StaffBean> callback) {
        // Method code 1, even though this call only reads data.
        ApiRequest<StaffBean> request = new ApiRequest<>(context, 1, "getStaffInfo.do");
        request.setCallback(callback);
        request.send(StaffBean.class);
    }

    /**
     * 取消获取用户信息
     */
    public static void cancelStaffInfo(Context context) {
        ApiRequest.cancelRequests(context, "getStaffInfo.do");
    }

    /**
     * 修改登录密码
     *
     * @param oldPwd   旧密码
     * @param newPwd   新密码
     */
    public static void updatePassword(Context context, String oldPwd, String newPwd, ResultCallback<BaseBean> callback) {
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 1, "updateStaffPwd.do");
        request.putParam("oldPwd", StringUtil.encodePassword(oldPwd));
        request.putParam("newPwd", StringUtil.encodePassword(newPwd));
        // flag LOGIN selects the login password, as opposed to any other password kind the
        // endpoint accepts.
        request.putParam("flag", "LOGIN");
        request.setCallback(callback);
        request.send(BaseBean.class);
    }

    /**
     * 获取销售金套餐办理个数，和现金收款的金额
     *
     * @param tradeDate 交易日期
     */
    public static void getPayTradeInfo(Context context, String tradeDate, ResultCallback<StatisticsBean> callback) {
        // tradeDate is sent as given; its format must match what the server expects.
        ApiRequest<StatisticsBean> request = new ApiRequest<>(context, 0, "getPayTradeInfoByTradeDate.do");
        request.putParam("tradeDate", tradeDate);
        request.setCallback(callback);
        request.send(StatisticsBean.class);
    }

    /**
     * 取消获取销售金统计
     */
    public static void cancelPayTradeInfo(Context context) {
        // Matches the tag used in getPayTradeInfo.
        ApiRequest.cancelRequests(context, "getPayTradeInfoByTradeDate.do");
    }

    /**
     * 获取担保合约列表
     */
    public static void getGuaranteeList(Context context, ResultCallback<GuaranteeWrap> callback) {
        ApiRequest<GuaranteeWrap> request = new ApiRequest<>(context, 0, "guarantcontract/getGuarantContractList.do");
        request.setCallback(callback);
        request.send(GuaranteeWrap.class);
    }

    /**
     * 提交线下担保申请
     */
    public static void submitGuarantee(Context context, String contractCode, String custName,
                                       String psptNo, String applicationFileId, String stopPaymentNoticeFileId,
                                       String remark, ResultCallback<BaseBean> callback) {
        // The file ids are typically ids returned earlier by CommonApi.uploadFile; this call only
        // sends the ids.
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 1, "guarantcontract/submitTrade390.do");
        request.putParam("contractCode", contractCode);
        request.putParam("custName", custName);
        request.putParam("psptNo", psptNo);
        request.putParam("applicationFileId", applicationFileId);
        request.putParam("stopPaymentNoticeFileId", stopPaymentNoticeFileId);
        request.putParam("remark", remark);
        request.setCallback(callback);
        request.send(BaseBean.class);
    }

}
