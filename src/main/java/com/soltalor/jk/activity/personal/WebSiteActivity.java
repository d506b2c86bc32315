/*
 * Shows a web fragment that loads one fixed site address; it reads nothing from the intent.
 */
package com.soltalor.jk.activity.personal;

import android.os.Bundle;

import com.soltalor.xhjx.fragment.WebFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class WebSiteActivity extends JnPushedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(WebFragment.newInstance("http://www.company.example"));
    }
}
