/*
 * Key-value holder for arbitrary objects whose HashMap is created on the first put. get returns
 * null before that, and clear empties the map without discarding it.
 */
package com.raldazo.jnlibs.net;

import java.util.HashMap;

/**
 * 系统额外数据保存类
 */

public class ExtraData {

    protected HashMap<String, Object> extras;


    /***
     * 额外数据取值
     */
    public Object get(String key) {
        return extras != null ? extras.get(key) : null;
    }


    /***
     * 额外数据存值
     */
    public void put(String key, Object value) {
        if (extras == null) {
            extras = new HashMap<String, Object>();
        }
        extras.put(key, value);
    }

    /***
     * 清空额外数据
     */
    public void clear() {
        if (extras != null) {
            extras.clear();
        }
    }
}
