/*
 * Opens a number picker for the given group code, chooses the fragment by the open kind extra, and
 * passes on the "default" NumberBean.
 */
package com.soltalor.jk.activity.business.open;

import android.os.Bundle;

import com.soltalor.jk.bean.open.NumberBean;
import com.soltalor.jk.fragment.open.devicecontract.LookupNumberFragment;
import com.soltalor.jk.fragment.open.phonenumber.AltNumberFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class SelectNumberActivity extends JnPushedActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String openKind = getIntent().getStringExtra("open_kind");
		String groupCode = getIntent().getStringExtra("group_code");
		NumberBean numberBean = (NumberBean) getIntent().getSerializableExtra("default");
		// "300" is the code DeviceContractActivity reports as its open kind; every other value,
		// including a missing extra, falls through to AltNumberFragment.
		if ("300".equals(openKind))
			showFragment(LookupNumberFragment.newInstance(groupCode, numberBean));
		else
			showFragment(AltNumberFragment.newInstance(groupCode, numberBean));
	}
}
