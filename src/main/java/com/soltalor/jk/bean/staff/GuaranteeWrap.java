/*
 * Holds a list of GuaranteeBean objects in a BaseBean subclass. The list is stored and returned by
 * reference and is null until set.
 */
package com.soltalor.jk.bean.staff;

import com.soltalor.jk.bean.BaseBean;

import java.util.List;

public class GuaranteeWrap extends BaseBean {


    private List<GuaranteeBean> list;

    public List<GuaranteeBean> getList() {
        return list;
    }

    public void setList(List<GuaranteeBean> list) {
        this.list = list;
    }
}
