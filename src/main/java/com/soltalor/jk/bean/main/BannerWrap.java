/*
 * Response that wraps the banner list and returns the list as held, which is null if none was set.
 */
package com.soltalor.jk.bean.main;

import com.soltalor.jk.bean.BaseBean;
import java.util.List;

/**
 * 广告图列表
 */
public class BannerWrap extends BaseBean {

    private List<BannerBean> list;

    public List<BannerBean> getList() {
        return list;
    }
}
