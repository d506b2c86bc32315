/*
 * Response that wraps a list of GroupBean and returns the list as held, without a copy.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;
import java.util.List;

/**
 * 套餐列表
 */
public class GroupWrap extends BaseBean {

    private List<GroupBean> list;

    public List<GroupBean> getList() {
        return list;
    }
}
