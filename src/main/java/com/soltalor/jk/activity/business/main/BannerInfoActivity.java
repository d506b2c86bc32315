/*
 * Shows a banner's web page in a pushed activity, titled from the BannerBean that the caller must
 * pass under the "banner" extra.
 */
package com.soltalor.jk.activity.business.main;

import android.os.Bundle;

import com.soltalor.jk.bean.main.BannerBean;
import com.soltalor.jk.fragment.main.BannerWebFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class BannerInfoActivity extends JnPushedActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		BannerBean bannerBean = (BannerBean) getIntent().getSerializableExtra("banner");
		setTitle(bannerBean.getBannerTitle());
		showFragment(BannerWebFragment.newInstance(bannerBean));
	}
}
