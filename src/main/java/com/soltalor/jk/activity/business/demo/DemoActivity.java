/*
 * Shows a FormSampleFragment as the only content of a pushed activity as soon as it is created.
 */
package com.soltalor.jk.activity.business.demo;

import android.os.Bundle;

import com.soltalor.jk.fragment.FormSampleFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class DemoActivity extends JnPushedActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showFragment(new FormSampleFragment());
	}
}
