/*
 * Product record received as a response bean, with a code, a name, two descriptions, a remark and
 * a card tag. Its getGroupTitle returns productGroupName, which is the title GroupBuilder groups
 * products under. A product with no group name passes a null title on unchanged.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;
import com.raldazo.jnlibs.group.GroupBuilder;

/**
 * 产品（资费）：按 productGroupName 分组显示
 */
public class ProductBean extends BaseBean implements GroupBuilder.GroupItem {

    private String productCode;
    private String productName;
    private String productDesc;
    private String productDescPublic;
    private String remark;
    private String zfcardTag;
    /**
     * This field has no plain getter; only getGroupTitle exposes it.
     */
    private String productGroupName;

    public String getProductCode() {
        return productCode;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductDescPublic() {
        return productDescPublic;
    }

    public String getRemark() {
        return remark;
    }

    public String getZfcardTag() {
        return zfcardTag;
    }

    @Override
    public String getGroupTitle() {
        return productGroupName;
    }

}
