/*
 * Fee response that pairs a double total with a list of fee items.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;
import java.util.List;

/**
 * 业务费用：total 为合计（分），list 为各费用项
 */
public class TradeFeeWrap extends BaseBean {

    /**
     * The total is stored as received; nothing here sums it from the list.
     */
    private double total;
    private List<TradeFeeBean> list;

    public double getTotal() {
        return total;
    }

    public List<TradeFeeBean> getList() {
        return list;
    }
}
