/*
 * Tag, title and icon resource for each of the two main tabs, held as public arrays of equal
 * length.
 */
package com.soltalor.jk.config;

import com.soltalor.jk.R;

/**
 * 主界面标签页：三个数组按下标一一对应
 */
public class TabConfig {
    public static final String[] tabTags = new String[]{"Home", "Me"};
    public static final CharSequence[] tabTitles = new CharSequence[]{"首页", "我的"};
    public static final int[] tabIcons = new int[]{R.mipmap.ic_tab_home, R.mipmap.ic_tab_me};
}
