/*
 * Holds four trade totals as plain long fields with getters and setters: a count and a fee sum
 * each for paid and unpaid trades. Nothing here computes or checks these values.
 */
package com.soltalor.jk.bean.staff;

import com.soltalor.jk.bean.BaseBean;

public class StatisticsBean extends BaseBean {

    /**
     * Primitive longs default to 0, so a total that was never set reads as zero rather than as
     * missing.
     */
    private long noPayTradeSumFee;
    private long paidTradeSumFee;
    private long paidTradeCount;
    private long noPayTradeCount;


    public long getNoPayTradeSumFee() {
        return noPayTradeSumFee;
    }

    public void setNoPayTradeSumFee(long noPayTradeSumFee) {
        this.noPayTradeSumFee = noPayTradeSumFee;
    }

    public long getPaidTradeSumFee() {
        return paidTradeSumFee;
    }

    public void setPaidTradeSumFee(long paidTradeSumFee) {
        this.paidTradeSumFee = paidTradeSumFee;
    }

    public long getPaidTradeCount() {
        return paidTradeCount;
    }

    public void setPaidTradeCount(long paidTradeCount) {
        this.paidTradeCount = paidTradeCount;
    }

    public long getNoPayTradeCount() {
        return noPayTradeCount;
    }

    public void setNoPayTradeCount(long noPayTradeCount) {
        this.noPayTradeCount = noPayTradeCount;
    }


}
