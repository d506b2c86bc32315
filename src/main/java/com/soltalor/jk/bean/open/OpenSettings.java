/*
 * Carries preset choices for an opening flow: a group and a product, each with a flag saying
 * whether it is fixed. The flags are plain booleans that default to false, so nothing counts as
 * fixed unless it is set explicitly.
 */
package com.soltalor.jk.bean.open;

import java.io.Serializable;

public class OpenSettings implements Serializable{

    private boolean groupFixed;
    private boolean productFixed;

    private GroupBean groupBean;
    private ProductBean productBean;

    public boolean isGroupFixed() {
        return groupFixed;
    }

    public void setGroupFixed(boolean groupFixed) {
        this.groupFixed = groupFixed;
    }

    public boolean isProductFixed() {
        return productFixed;
    }

    public void setProductFixed(boolean productFixed) {
        this.productFixed = productFixed;
    }

    public GroupBean getGroupBean() {
        return groupBean;
    }

    public void setGroupBean(GroupBean groupBean) {
        this.groupBean = groupBean;
    }

    public ProductBean getProductBean() {
        return productBean;
    }

    public void setProductBean(ProductBean productBean) {
        this.productBean = productBean;
    }
}
