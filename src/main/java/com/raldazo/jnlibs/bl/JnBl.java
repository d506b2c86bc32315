package com.raldazo.jnlibs.bl;

import android.content.Context;

import com.google.gson.Gson;

/**
 * 业务逻辑类基类
 */
public class JnBl {
    protected Context context;
    protected Gson jsonParser;

    public JnBl(Context context) {
        this.context = context;
        this.jsonParser = new Gson();
    }
}
