/*
 * Serializable device model whose getGroupTitle returns the brand name rather than the model name.
 * GroupBuilder therefore receives the brand as each model's group title.
 */
package com.soltalor.jk.bean.open;

import com.raldazo.jnlibs.group.GroupBuilder;
import java.io.Serializable;

/**
 * 终端机型：按品牌分组显示
 */
public class DeviceModelBean implements Serializable, GroupBuilder.GroupItem {

    private String modelCode;
    private String modelName;
    private String brandName;

    public String getModelCode() {
        return modelCode;
    }

    public String getModelName() {
        return modelName;
    }

    @Override
    public String getGroupTitle() {
        return brandName;
    }

}
