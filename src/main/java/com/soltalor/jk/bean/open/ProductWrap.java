/*
 * Response that wraps the list of ProductBean records and returns it as held, without a copy.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;
import java.util.List;

/**
 * 产品列表
 */
public class ProductWrap extends BaseBean {

    private List<ProductBean> list;

    public List<ProductBean> getList() {
        return list;
    }
}
