/*
 * Hosts the main card fragment; it reads nothing from the intent and only shows that fragment.
 */
package com.soltalor.jk.activity.business.zfcard;

import android.os.Bundle;

import com.soltalor.jk.fragment.business.MainCardFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class MainCardActivity extends JnPushedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(MainCardFragment.newInstance());
    }
}
