/*
 * Simple GroupHeader that holds a title and an index, which the grouping classes set on the
 * headers they create.
 */
package com.raldazo.jnlibs.bean;

import com.raldazo.jnlibs.group.GroupBase.GroupHeader;

public class JnGpBean implements GroupHeader{

    private String title;
    private int index;

    /**
     * The grouping classes create headers with headerClass.newInstance(), so this no-argument
     * constructor is required.
     */
    public JnGpBean(){}

    public JnGpBean(String title) {
        this.title = title;
    }

    @Override
    public String getGpTitle() {
        return title;
    }

    @Override
    public void setGpTitle(String title) {
        this.title = title;
    }

    public int getGpIndex() {
        return index;
    }

    @Override
    public void setGpIndex(int index) {
        this.index = index;
    }
}
