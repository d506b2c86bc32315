/*
 * Splash screen that decides where the app goes after launch. It loads the stored session, and if
 * the user is logged in with auto-login on, it fetches the staff profile first. Every path ends in
 * startMainActivity, which passes the launch to the push receiver, opens MainActivity and finishes
 * this screen. The "need_login" extra tells MainActivity to broadcast a login request.
 */
package com.soltalor.jk.activity.sys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.soltalor.jk.R;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.staff.StaffBean;
import com.soltalor.jk.session.LoginStore;
import com.soltalor.jk.session.UserSession;
import com.soltalor.jk.receiver.JPushReceiver;
import com.raldazo.jnlibs.activity.JnLaunchActivity;
import com.raldazo.jnlibs.net.ApiRequest;

/**
 * 欢迎界面
 */

public class LaunchActivity extends JnLaunchActivity {

    @Bind(R.id.tvLoading)
    TextView tvLoading;

    /**
     * Created in onLaunch before any branch, so the callbacks can still add extras before it is
     * started.
     */
    Intent mainIntent;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void onLaunch(final Context context) {
        UserSession session = LoginStore.getInstance().loadSession();
        mainIntent = new Intent(context, MainActivity.class);
        //判断是否自动登录
        if (session.isLoggedIn() && session.isAutoLogin()) {
            tvLoading.setVisibility(View.VISIBLE);
            StaffApi.getStaffInfo(context, new ApiRequest.ResultCallback<StaffBean>() {
                @Override
                public void onSuccess(StaffBean data) {
                    UserSession.getInstance().setStaff(data);
                    startMainActivity();
                }

                @Override
                public void onFailure(String errMsg) {
                    // A failed profile fetch is handled like having no session, so MainActivity
                    // will open the login screen.
                    mainIntent.putExtra("need_login", true);
                    startMainActivity();
                }
            });
        } else {
            mainIntent.putExtra("need_login", true);
            startMainActivity();
        }
    }

    private void startMainActivity() {
        JPushReceiver.handleLaunchIntent(this);

        startActivity(mainIntent);
        finish();
    }
}
