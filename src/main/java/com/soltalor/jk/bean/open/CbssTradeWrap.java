/*
 * Response holding a list of CbssTradeBean items; getList returns null if the list was never set.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;

import java.util.List;

public class CbssTradeWrap extends BaseBean{

    private List<CbssTradeBean> list;

    public List<CbssTradeBean> getList() {
        return list;
    }

    public void setList(List<CbssTradeBean> list) {
        this.list = list;
    }
}
