/*
 * Response carrying one payment URL string.
 */
package com.soltalor.jk.bean.pay;

import com.soltalor.jk.bean.BaseBean;

/**
 * 扫码支付地址
 */
public class QrPayBean extends BaseBean {

    private String payUrl;

    public String getPayUrl() {
        return payUrl;
    }
}
