package com.raldazo.jnlibs.bl;

import android.content.Context;

import com.json.core.JsonConverter;
import com.json.core.JsonConverterBuilder;

/**
 * 业务逻辑类基类
 */
public class JnBl {
    protected Context context;
    protected JsonConverter jsonParser;

    public JnBl(Context context) {
        this.context = context;
        this.jsonParser = new JsonConverterBuilder().create();
    }
}
