package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.open.GroupWrap;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.open.TradeFeeWrap;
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
        ApiRequest<TradeFeeWrap> request = new ApiRequest<>(context, 0);
        if (bean.getIdCardBean() != null)
            request.putParam("realName", bean.getIdCardBean().getName());
        if (bean.getGroupBean() != null)
            request.putParam("eparchyCode", bean.getGroupBean().getEparchyCode());
        if (bean.getNumberBean() != null)
            request.putParam("serialNumber", bean.getNumberBean().getSerialNumber());
        if (bean.getProductBean() != null)
            request.putParam("productName", bean.getProductBean().getProductName());
        return request.buildUrl(ApiRequest.serverUrl(), "submittradeprotocol.do");
    }

    /**
     * 根据Token获取套餐信息列表
     *
     * @param callback 回调函数，返回GroupWrap
     */
    public static void getGroupList(Context context, ResultCallback<GroupWrap> callback) {
        ApiRequest<GroupWrap> request = new ApiRequest<>(context, 0);
        request.setTag("getGroupInfoListByToken.do");
        request.setCallback(callback);
        request.send(GroupWrap.class);
    }

    /**
     * 取消根据Token获取套餐信息列表
     */
    public static void cancelGroupList(Context context) {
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
        request.request(ProductBean.class);
    }

}
