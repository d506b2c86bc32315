/*
 * Base activity whose empty initActionBar override skips all action bar setup.
 */
package com.soltalor.jk.activity.sys;

import com.raldazo.jnlibs.activity.JnActivity;

/**
 * 此类去除ActionBar
 */

public class BaseActivity extends JnActivity {

    @Override
    protected void initActionBar() {

    }
}
