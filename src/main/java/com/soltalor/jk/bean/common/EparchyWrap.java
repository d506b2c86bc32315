/*
 * Response holding a list of EparchyBean items; getList returns null if the list was never set.
 */
package com.soltalor.jk.bean.common;

import com.soltalor.jk.bean.BaseBean;

import java.util.List;

public class EparchyWrap extends BaseBean {

    private List<EparchyBean> list;

    public List<EparchyBean> getList() {
        return list;
    }

    public void setList(List<EparchyBean> list) {
        this.list = list;
    }
}
