/*
 * Hosts the statistics fragment; it reads no intent extras and only shows that fragment.
 */
package com.soltalor.jk.activity.personal;

import android.os.Bundle;

import com.soltalor.jk.fragment.personal.StatisticsFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class StatisticsActivity extends JnPushedActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragment(StatisticsFragment.newInstance());
	}
}
