/*
 * Opens a device model picker for the ProductBean passed under "product" and preselects the
 * DeviceModelBean passed under "default". Either extra may be absent, and the fragment then
 * receives null.
 */
package com.soltalor.jk.activity.business.open;

import android.os.Bundle;

import com.soltalor.jk.bean.open.DeviceModelBean;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.fragment.open.DeviceModelPickFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class SelectDeviceModelActivity extends JnPushedActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DeviceModelBean modelBean = (DeviceModelBean) getIntent().getSerializableExtra("default");
		showFragment(DeviceModelPickFragment.newInstance((ProductBean) getIntent().getSerializableExtra("product"), modelBean));
	}
}
