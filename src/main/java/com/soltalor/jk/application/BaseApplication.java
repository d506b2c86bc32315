/*
 * At app start, runs the library's own setup, then initialises the login store, push with a false
 * flag, and the Volley folder geek/volley. It also turns off the update features. Logging is
 * reported as disabled.
 */
package com.soltalor.jk.application;

import com.soltalor.jk.session.LoginStore;
import com.raldazo.jnlibs.application.JnApplication;
import com.raldazo.jnlibs.helper.JPushHelper;
import com.raldazo.jnlibs.helper.UpdateHelper;
import com.raldazo.jnlibs.net.VolleyManager;

/**
 * 用于初始化各种对象，配置
 */
public class BaseApplication extends JnApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        LoginStore.getInstance().init(context);
        JPushHelper.init(context, false);
        UpdateHelper.disableUpdateFeatures();
        VolleyManager.getInstance(context).setFolder("geek/volley");
    }

    @Override
    public boolean isLogEnabled() {
        return false;
    }

}
