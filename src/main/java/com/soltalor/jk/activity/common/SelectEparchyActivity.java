/*
 * Shows the eparchy list for the province code from the intent; a missing code is passed to the
 * fragment as null.
 */
package com.soltalor.jk.activity.common;

import android.os.Bundle;

import com.soltalor.jk.fragment.common.EparchyListFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class SelectEparchyActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(EparchyListFragment.newInstance(getIntent().getStringExtra("province_code")));
    }
}
