/*
 * Generic screen that inflates a fixed layout and takes its title from the intent's "title" extra.
 */
package com.soltalor.jk.activity.sys;

import android.os.Bundle;

import com.soltalor.jk.R;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class DevActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_dev);
        String title = getIntent().getStringExtra("title");
        // A missing or empty extra keeps the activity's existing title.
        setTitle(title == null || "".equals(title) ? getTitle() : title);
    }
}
