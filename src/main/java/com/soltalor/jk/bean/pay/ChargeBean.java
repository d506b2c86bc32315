/*
 * Response carrying one charge string, read through its only getter.
 */
package com.soltalor.jk.bean.pay;

import com.soltalor.jk.bean.BaseBean;

/**
 * Ping++ 支付凭据（JSON 字符串，原样交给支付页面）
 */
public class ChargeBean extends BaseBean {

    private String charge;

    public String getCharge() {
        return charge;
    }
}
