/*
 * Holds a list of TradeBean records in a BaseBean subclass. The list is null until set.
 */
package com.soltalor.jk.bean.trade;

import com.soltalor.jk.bean.BaseBean;

import java.util.List;

public class TradeWrap extends BaseBean {

    private List<TradeBean> list;

    public List<TradeBean> getList() {
        return list;
    }

    public void setList(List<TradeBean> list) {
        this.list = list;
    }
}
