package com.raldazo.jnlibs.ui;

/**
 * 列表项实体bean
 */

public class BaseItem {

    /**
     * 标题Label
     */
    public String label;

    /**
     * 行索引
     */
    public int index;
}
