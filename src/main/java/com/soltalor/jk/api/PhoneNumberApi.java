/*
 * Server calls for the phone-number sign-up flow, parallel to DeviceContractApi but under
 * phonenumber/ paths. The flow covers product rules, bookable number lists, a SIM stock check, and
 * trade submission. Each request is tagged with its endpoint path, and the cancel helpers reuse
 * those strings. Lookups use method code 0, and submitTrade uses 1. All calls go through send, so
 * the session token is included.
 */
package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.open.NumberWrap;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.ProductWrap;
import com.soltalor.jk.bean.open.SimCardBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.raldazo.jnlibs.net.ApiRequest.ResultCallback;

/**
 *
 * 我的业务接口
 * 号码办理流程接口
 */
public class PhoneNumberApi {

    /**
     * 查询号码资费规则详细
     *
     * @param groupCode    套餐编码
     * @param serialNumber 服务号码
     * @param callback     回调函数
     */
    public static void getProductList(Context context, String groupCode, String serialNumber, ResultCallback<ProductWrap> callback) {
        ApiRequest<ProductWrap> request = new ApiRequest<ProductWrap>(context, 0);
        // Only this lookup sets request type 0 explicitly; the other lookups in this class leave
        // it at the library default.
        request.setRequestType(0);
        request.setTag("phonenumber/getProductList.do");
        request.putParam("groupCode", groupCode);
        request.putParam("serialNumber", serialNumber);
        request.setCallback(callback);
        request.send(ProductWrap.class);
    }

    /**
     * 取消查询号码资费规则详细
     */
    public static void cancelProductList(Context context) {
        ApiRequest.cancelRequests(context, "phonenumber/getProductList.do");
    }

    /**
     * 根据资费查询预约号码列表
     *
     * @param groupCode    套餐编码
     * @param keywords     服务号码
     * @param ruleId       类型
     * @param page         当前页
     * @param callback     回调函数
     */
    public static void getPhoneNumberList(Context context, String groupCode, String keywords, int ruleId, int page, ResultCallback<NumberWrap> callback) {
        ApiRequest<NumberWrap> request = new ApiRequest<>(context, 0);
        request.setTag("phonenumber/getPhoneNumberList.do");
        request.putParam("groupCode", groupCode);
        request.putParam("keywords", keywords);
        // A ruleId of 0 sends an empty string, meaning no rule filter; any other value is sent as
        // its decimal text.
        request.putParam("ruleId", ruleId == 0 ? "" : ruleId + "");
        request.putIntParam("page", page);
        request.setCallback(callback);
        request.send(NumberWrap.class);
    }

    /**
     * 取消根据资费查询预约号码列表
     */
    public static void cancelPhoneNumberList(Context context) {
        ApiRequest.cancelRequests(context, "phonenumber/getPhoneNumberList.do");
    }

    /**
     * 检查(SIM卡库存)
     *
     * @param simCardNo  SIM卡号码
     * @param groupCode  套餐编码
     * @param bureauCode 营业员地州编码
     * @param callback   回调函数
     */
    public static void checkSimCardNo(Context context, String simCardNo, String groupCode, String bureauCode, ResultCallback<SimCardBean> callback) {
        // The stock check is scoped by groupCode and the clerk's bureauCode.
        ApiRequest<SimCardBean> request = new ApiRequest<>(context, 0);
        request.setTag("phonenumber/checkSimCardNo.do");
        request.putParam("simCardNo", simCardNo);
        request.putParam("groupCode", groupCode);
        request.putParam("bureauCode", bureauCode);
        request.setCallback(callback);
        request.send(SimCardBean.class);
    }

    /**
     * 自助办理提交业务
     *
     * @param postBean     业务办理信息
     * @param callback     回调函数
     */
    public static void submitTrade(Context context, OpenBean postBean, ResultCallback<TradeBean> callback) {
        // Same field mapping as DeviceContractApi.submitTrade, but without device model or IMEI
        // parameters.
        ApiRequest<TradeBean> request = new ApiRequest<>(context, 1);
        request.setTag("phonenumber/submitTrade.do");
        if (postBean.getGroupBean() != null)
            request.putParam("groupCode", postBean.getGroupBean().getGroupCode());
        if (postBean.getProductBean() != null)
            request.putParam("productCode", postBean.getProductBean().getProductCode());
        if (postBean.getIsMainCard() != null)
            request.putIntParam("ifMainCard", postBean.getIsMainCard().value);
        if (postBean.getMainNumber() != null)
            request.putParam("mainCardSerialNumber", postBean.getMainNumber().value);
        if (postBean.getNumberBean() != null)
            request.putParam("serialNumber", postBean.getNumberBean().getSerialNumber());
        // A missing first-month choice is still sent, as 0.
        if (postBean.getFirstMonthPay() != null) {
            request.putIntParam("firstMonth", postBean.getFirstMonthPay().value);
        } else request.putIntParam("firstMonth", 0);
        if (postBean.getWritecard() != null)
            request.putParam("simCardKind", postBean.getWritecard().value);
        if (postBean.getSimCardBean() != null)
            request.putParam("simCardNo", postBean.getSimCardBean().getSimCardNo());
        if (postBean.getDelivery() != null) {
            request.putIntParam("ifPost", postBean.getDelivery().value);
            // Address details go out only when delivery is 1 and an address bean exists.
            if (postBean.getDelivery().is(1) && postBean.getAddressBean() != null) {
                request.putParam("postName", postBean.getAddressBean().getPostName());
                request.putParam("postPhone", postBean.getAddressBean().getPostPhone());
                request.putParam("postAddress", postBean.getAddressBean().getPostAddress());
            }
        }
        if (postBean.getIdCardBean() != null) {
            request.putParam("custName", postBean.getIdCardBean().getName());
            request.putParam("psptNo", postBean.getIdCardBean().getCardNo());
        }
        // These value holders are dereferenced without checks, so OpenBean must have them set
        // before submitting.
        request.putParam("signName", postBean.getSignature().value);
        request.putParam("remark", postBean.getRemark().value);
        request.putParam("contactPhone", postBean.getRemarkPhone().value);
        request.putParam("contactAddr", postBean.getRemarkAddr().value);
        request.setCallback(callback);
        request.send(TradeBean.class);
    }

}
