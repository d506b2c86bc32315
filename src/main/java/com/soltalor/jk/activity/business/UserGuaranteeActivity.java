/*
 * Hosts the guarantee sign-up screen as one fragment and hands every activity result on to it, so
 * results for requests this activity started reach the fragment that handles them.
 */
package com.soltalor.jk.activity.business;

import android.content.Intent;
import android.os.Bundle;

import com.soltalor.jk.fragment.business.UserGuaranteeFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

/**
 * 担保入网：选图结果由本界面转交给 UserGuaranteeFragment
 */
public class UserGuaranteeActivity extends JnPushedActivity {

    protected UserGuaranteeFragment guaranteeFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The field is set here, before any result can arrive, because onActivityResult below uses
        // it.
        guaranteeFragment = UserGuaranteeFragment.newInstance();
        showFragment(guaranteeFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result is passed on unchanged, after the superclass has handled it.
        guaranteeFragment.onActivityResult(requestCode, resultCode, data);
    }
}
