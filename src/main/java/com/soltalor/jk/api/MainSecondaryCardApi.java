/*
 * Two static helpers build and send server requests for the main/secondary card business: one
 * checks a main-card serial number, the other submits the trade with a remark. Each one sets a
 * distinct tag string and puts the serial number as a param. When an ID card is given, each also
 * adds the holder's name and card number. The parsed result goes to the caller's callback as a
 * BaseBean or a TradeBean.
 */
package com.soltalor.jk.api;

import android.content.Context;

import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.xhjx.senter.IdCard;

public class MainSecondaryCardApi {

    /**
     * 检查主卡号码是否可办理主副卡业务
     */
    public static void checkMainCardSerial(Context context, String serialNumber, IdCard idCard,
                                      ApiRequest.ResultCallback<BaseBean> callback) {
        ApiRequest<BaseBean> request = new ApiRequest<>(context, 0);
        request.setTag("mainsecondarycard/checkMainCardSerialNumber.do");
        request.putParam("serialNumber", serialNumber);
        // With a null idCard, the custName and psptNo params are left out entirely rather than
        // sent empty.
        if (idCard != null) {
            request.putParam("custName", idCard.getName());
            request.putParam("psptNo", idCard.getCardNo());
        }
        request.setCallback(callback);
        request.send(BaseBean.class);
    }

    /**
     * 提交主副卡业务
     */
    public static void submitMainSecondaryTrade(Context context, String serialNumber, IdCard idCard, String remark,
                                                ApiRequest.ResultCallback<TradeBean> callback) {
        ApiRequest<TradeBean> request = new ApiRequest<>(context, 1);
        request.setTag("mainsecondarycard/submitTrade500.do");
        request.putParam("serialNumber", serialNumber);
        request.putParam("remark", remark);
        if (idCard != null) {
            request.putParam("custName", idCard.getName());
            request.putParam("psptNo", idCard.getCardNo());
        }
        request.setCallback(callback);
        request.send(TradeBean.class);
    }
}
