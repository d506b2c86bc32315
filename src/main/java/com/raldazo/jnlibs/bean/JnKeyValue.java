package com.raldazo.jnlibs.bean;

import java.io.Serializable;

/**
 * 选项：key 为显示的文字，value 为提交的值
 */
public class JnKeyValue<V> implements Serializable {

    public String key;
    public V value;

    public JnKeyValue(String key, V value) {
        this.key = key;
        this.value = value;
    }

    public boolean is(Object value) {
        return this.value == null ? value == null : this.value.equals(value);
    }
}
