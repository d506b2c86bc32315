/*
 * Lazily created singleton that persists the login token and the auto-login flag in the inherited
 * preferences. loadSession copies them into the shared UserSession, with "" as the default token
 * and true as the default flag. saveLogin writes both with apply, which updates memory at once and
 * writes to disk in the background.
 */
package com.soltalor.jk.session;

import android.content.SharedPreferences;

import com.soltalor.jk.bean.staff.LoginBean;
import com.raldazo.jnlibs.net.SessionPrefs;

public class LoginStore extends SessionPrefs<UserSession, LoginBean> {

    private static LoginStore instance=null;

    public static synchronized LoginStore getInstance() {
        if(instance==null){
            instance=new LoginStore();
        }
        return instance;
    }

    @Override
    public UserSession loadSession() {
        UserSession session=UserSession.getInstance();
        session.setToken(prefs.getString("token",""));
        session.setAutoLogin(prefs.getBoolean("autologin",true));
        return session;
    }

	@Override
	public void saveLogin(LoginBean data) {
		final SharedPreferences.Editor editPrefs = prefs.edit();
		editPrefs.putString("token",data.getToken());
        editPrefs.putBoolean("autologin",data.isAutologin());
		editPrefs.apply();
	}
}
