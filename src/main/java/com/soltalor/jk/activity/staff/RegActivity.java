/*
 * Registration screen whose only work is showing a new registration fragment once its
 * pushed-activity base is created.
 */
package com.soltalor.jk.activity.staff;

import android.os.Bundle;

import com.soltalor.jk.fragment.staff.RegFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 用户注册
 */

public class RegActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        showFragment(RegFragment.newInstance());
    }
}
