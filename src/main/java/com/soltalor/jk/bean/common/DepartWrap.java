/*
 * Response holding a list of DepartBean items; getList returns null if the list was never set.
 */
package com.soltalor.jk.bean.common;

import com.soltalor.jk.bean.BaseBean;

import java.util.List;

public class DepartWrap extends BaseBean {

    private List<DepartBean> list;

    public List<DepartBean> getList() {
        return list;
    }

    public void setList(List<DepartBean> list) {
        this.list = list;
    }
}
