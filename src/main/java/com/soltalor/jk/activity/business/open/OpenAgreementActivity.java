/*
 * Shows an agreement page under a fixed title and loads the URL passed in the "url" extra into a
 * UrlFragment.
 */
package com.soltalor.jk.activity.business.open;

import android.os.Bundle;

import com.soltalor.jk.fragment.open.UrlFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class OpenAgreementActivity extends JnPushedActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setTitle("中国联通客户入网服务协议");
		showFragment(UrlFragment.newInstance(getIntent().getStringExtra("url")));
	}
}
