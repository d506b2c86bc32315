/*
 * Login screen that shows a fresh login fragment when created. A handled back press exits the
 * whole app instead of returning to the screen underneath.
 */
package com.soltalor.jk.activity.staff;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soltalor.jk.fragment.staff.LoginFragment;
import com.raldazo.jnlibs.activity.JnActivity;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 用户登录
 */

public class LoginActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showFragment(LoginFragment.newInstance());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return handleBackPress(keyCode, event, new JnActivity.BackPressListener() {
            @Override
            public void onBack() {
                // MainActivity's receiver answers this action by releasing the session and
                // finishing, so both screens close.
                LoginActivity.this.sendBroadcast(new Intent("com.soltalor.jk.exit.app"));
                LoginActivity.this.finish();
            }
        }) || super.onKeyDown(keyCode, event);
    }
}
