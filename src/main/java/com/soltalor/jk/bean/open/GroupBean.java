/*
 * Group record with a code, a name and a region code. It overrides getGroupTitle from the JnPyBean
 * base so that the title used for grouping is the group's own name.
 */
package com.soltalor.jk.bean.open;

import com.raldazo.jnlibs.bean.JnPyBean;

/**
 * 套餐（集团）：按名称拼音首字母分组
 */
public class GroupBean extends JnPyBean {

    private String groupCode;
    private String groupName;
    private String eparchyCode;

    public String getGroupCode() {
        return groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getEparchyCode() {
        return eparchyCode;
    }

    @Override
    public String getGroupTitle() {
        return groupName;
    }

}
