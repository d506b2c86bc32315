/*
 * Base for a user session kept in the private "sp_session" SharedPreferences, with subclasses
 * implementing load and save. init(context) must run before clear, because clear dereferences
 * prefs.
 */
package com.raldazo.jnlibs.net;

import android.content.Context;
import android.content.SharedPreferences;

import com.raldazo.jnlibs.bean.JnBean;

/**
 * 用户会话基类
 */
public abstract class SessionPrefs<T extends ExtraData, T2 extends JnBean> {

    protected SharedPreferences prefs;

    public SessionPrefs() {
        super();
    }

    public void init(Context context) {
        prefs = context.getSharedPreferences("sp_session", Context.MODE_PRIVATE);
    }

    /**
     * 从存储中读出会话
     */
    public abstract T loadSession();

    /**
     * 保存登录结果
     */
    public abstract void saveLogin(T2 data);

    /**
     * 清空会话数据
     */
    public void clear() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.clear();
        // apply writes to disk asynchronously, while the in-memory preferences are cleared at
        // once.
        editor.apply();
    }
}
