package com.raldazo.jnlibs.bean;

import android.content.Context;

import java.io.Serializable;

/**
 * 服务端返回结果基类：err 为 0 表示成功，desc 为服务端的说明
 */
public class JnBean implements Serializable {

    protected int err;
    protected String desc;

    public boolean valid() {
        return err == 0;
    }

    public boolean valid(Context context) {
        return valid();
    }

    public String getDesc() {
        return desc;
    }
}
