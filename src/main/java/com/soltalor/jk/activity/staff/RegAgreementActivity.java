/*
 * Shows the registration service agreement: it sets a fixed screen title, then displays a web
 * fragment inside the pushed-activity frame.
 */
package com.soltalor.jk.activity.staff;

import android.os.Bundle;

import com.soltalor.jk.fragment.staff.WebFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 注册时的协议
 */

public class RegAgreementActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setTitle("中国联通客户入网服务协议");
        showFragment(WebFragment.newInstance(""));
    }
}
