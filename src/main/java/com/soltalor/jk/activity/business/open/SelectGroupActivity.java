/*
 * Opens the group picker with the GroupBean passed under the "default" extra as the current
 * choice, or null when the caller passes none.
 */
package com.soltalor.jk.activity.business.open;

import android.os.Bundle;

import com.soltalor.jk.bean.open.GroupBean;
import com.soltalor.jk.fragment.open.GroupFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class SelectGroupActivity extends JnPushedActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		showFragment(GroupFragment.newInstance((GroupBean) getIntent().getSerializableExtra("default")));
	}
}
