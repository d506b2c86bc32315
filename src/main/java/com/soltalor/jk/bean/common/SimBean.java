/*
 * Response for card writing with three string fields; it has no setters, so the app only reads the
 * values it receives.
 */
package com.soltalor.jk.bean.common;

import com.soltalor.jk.bean.BaseBean;

/**
 * 写卡数据：IMSI、号码与写卡脚本
 */
public class SimBean extends BaseBean {

    private String imsi;
    private String serialNumber;
    private String xoption;

    public String getImsi() {
        return imsi;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getXoption() {
        return xoption;
    }
}
