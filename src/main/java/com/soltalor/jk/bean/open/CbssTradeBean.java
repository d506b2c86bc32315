/*
 * Serializable record of one order, with identifiers, customer and product details, two dates and
 * two status labels, all held as strings. The class has getters only and does no parsing, so dates
 * and labels reach the screen exactly as received, and any field absent from the data stays null.
 */
package com.soltalor.jk.bean.open;

import java.io.Serializable;

/**
 * CBSS 系统中的订单信息
 */
public class CbssTradeBean implements Serializable {

    private String tradeId;
    private String custName;
    private String serialNumber;
    private String brand;
    private String netTypeName;
    private String productName;
    /**
     * The dates are text, so a caller that compares or sorts them must parse them first.
     */
    private String acceptDate;
    private String finishDate;
    private String nextDealTagName;
    private String cancelTagName;
    private String remark;

    public String getTradeId() {
        return tradeId;
    }

    public String getCustName() {
        return custName;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getBrand() {
        return brand;
    }

    public String getNetTypeName() {
        return netTypeName;
    }

    public String getProductName() {
        return productName;
    }

    public String getAcceptDate() {
        return acceptDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public String getNextDealTagName() {
        return nextDealTagName;
    }

    public String getCancelTagName() {
        return cancelTagName;
    }

    public String getRemark() {
        return remark;
    }
}
