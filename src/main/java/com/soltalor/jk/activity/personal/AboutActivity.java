/*
 * Hosts the about fragment; it reads no intent extras and only shows that fragment.
 */
package com.soltalor.jk.activity.personal;

import android.os.Bundle;

import com.soltalor.jk.fragment.personal.AboutFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class AboutActivity extends JnPushedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(AboutFragment.newInstance());
    }
}
