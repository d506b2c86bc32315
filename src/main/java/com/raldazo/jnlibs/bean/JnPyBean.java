/*
 * Abstract JnBean that stores the pinyin string PinyinGroup writes through setPy and later sorts
 * and groups by.
 */
package com.raldazo.jnlibs.bean;

import com.raldazo.jnlibs.group.PinyinGroup.PinyinItem;

public abstract class JnPyBean extends JnBean implements PinyinItem{

    private String py;

    @Override
    public String getPy() {
        return py;
    }

    @Override
    public void setPy(String py) {
        this.py = py;
    }

}
