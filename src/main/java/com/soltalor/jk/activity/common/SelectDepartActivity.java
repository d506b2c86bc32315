/*
 * Shows the department list for the province and eparchy codes taken from the intent. Both codes
 * go to the fragment unchecked, so a missing extra arrives there as null.
 */
package com.soltalor.jk.activity.common;

import android.os.Bundle;

import com.soltalor.jk.fragment.common.DepartListFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class SelectDepartActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(DepartListFragment.newInstance(
                getIntent().getStringExtra("province_code"),
                getIntent().getStringExtra("eparchy_code")
        ));
    }
}
