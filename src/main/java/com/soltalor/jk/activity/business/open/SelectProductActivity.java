/*
 * Opens a product picker for the given group code and number serial, chooses the fragment by the
 * open kind extra, and passes on the "default" ProductBean as the current choice.
 */
package com.soltalor.jk.activity.business.open;

import android.os.Bundle;

import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.fragment.open.devicecontract.LookupProductFragment;
import com.soltalor.jk.fragment.open.phonenumber.AltProductFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class SelectProductActivity extends JnPushedActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String openKind = getIntent().getStringExtra("open_kind");
		String groupCode = getIntent().getStringExtra("group_code");
		String numberSerial = getIntent().getStringExtra("serial_number");
		ProductBean productBean = (ProductBean) getIntent().getSerializableExtra("default");
		// Only "300", the open kind code that DeviceContractActivity reports, selects the lookup
		// fragment; any other or missing value uses AltProductFragment.
		if ("300".equals(openKind))
			showFragment(LookupProductFragment.newInstance(groupCode, numberSerial, productBean));
		else
			showFragment(AltProductFragment.newInstance(groupCode, numberSerial, productBean));
	}
}
