/*
 * Shows a banner's web page and turns links whose last path segment is phonenumber or
 * devicecontract into native screens. newInstance stores the banner as a serialized argument and
 * onCreate reads it back. onViewCreated loads the banner URL with a time parameter and installs a
 * WebViewClient that sends each navigation through handleUrl and dispatchUrl. A matching link that
 * carries a productCode query parameter triggers a product lookup. On success, the matching
 * activity starts with the product fixed, and the hosting activity is finished.
 */
package com.soltalor.jk.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soltalor.jk.activity.business.open.DeviceContractActivity;
import com.soltalor.jk.activity.business.open.PhoneNumberActivity;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.main.BannerBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.OpenSettings;
import com.soltalor.jk.bean.open.ProductBean;
import com.raldazo.jnlibs.fragment.JnWebFragment;
import com.raldazo.jnlibs.net.ApiRequest;
import com.raldazo.jnlibs.util.DateUtils;

import java.util.List;

public class BannerWebFragment extends JnWebFragment {
	private BannerBean banner;
	
	public static BannerWebFragment newInstance(BannerBean banner) {
		BannerWebFragment fragment = new BannerWebFragment();
		Bundle bundle = new Bundle();
		// The "banner" key must match the one read in onCreate.
		bundle.putSerializable("banner", banner);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Arguments always exist when the fragment was made by newInstance; any other construction
		// leaves banner unset.
		banner = (BannerBean) getArguments().getSerializable("banner");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The current time as ?t= makes every load a distinct URL, so a cached copy is not reused.
		webView.loadUrl(banner.getBannerUrl() + "?t=" + DateUtils.currentTimeMillis());
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from loading the URL itself; false lets it
				// navigate normally.
				return handleUrl(url);
			}
		});
	}
	
	protected boolean handleUrl(String url) {
		Uri uri = Uri.parse(url);
		List<String> segments = uri.getPathSegments();
		if(segments.isEmpty()) {
			return false;
		}
		// For example, ".../open/phonenumber?productCode=P1" gives "phonenumber".
		String endPath = segments.get(segments.size() - 1);
		return dispatchUrl(endPath, uri); 
	}
	
	protected boolean dispatchUrl(String endPath, Uri uri) {
		// Unknown end paths stay false, so the page navigates as usual.
		boolean handled = false;
		switch(endPath) {
		case "phonenumber":
			handled = openPhoneNumber(endPath, uri);
			break;
		case "devicecontract":
			handled = openDeviceContract(endPath, uri);
			break;
		default:
			break;
		}
		return handled;
	}
	
	private boolean openPhoneNumber(String endPath, Uri uri) {
		// Loading is shown before the check and hidden again when productCode is missing, so a
		// false result leaves no spinner behind.
		activity.showLoading();
		String productCode = uri.getQueryParameter("productCode");
		if(productCode != null) {
			openProduct(endPath, productCode);
			return true;
		} else {
			activity.hideLoading();
			return false;
		}
	}
	
	private boolean openDeviceContract(String endPath, Uri uri) {
		activity.showLoading();
		String productCode = uri.getQueryParameter("productCode");
		if(productCode != null) {
			openProduct(endPath, productCode);
			return true;
		} else {
			activity.hideLoading();
			return false;
		}
	}
	
	private void openProduct(final String endPath, String productCode) {
		activity.showLoading();
		TradeApi.getProductInfo(context, productCode, new ApiRequest.ResultCallback<ProductBean>() {
			@Override
			public void onSuccess(ProductBean data) {
				OpenSettings settings = new OpenSettings();
				// Marks the product as preset, since the link chose it.
				settings.setProductFixed(true);
				OpenBean bean = new OpenBean();
				bean.setProductBean(data);
				Intent intent = new Intent();
				// endPath picks the screen and uses the same strings as dispatchUrl.
				if("phonenumber".equals(endPath)) {
					intent.setClass(context, PhoneNumberActivity.class);
				} else if("devicecontract".equals(endPath)) {
					intent.setClass(context, DeviceContractActivity.class);
				}
				intent.putExtra("data", bean);
				intent.putExtra("settings", settings);
				startActivity(intent);
				hideLoading();
				// Finishing the host activity closes the banner page once the target screen has
				// started.
				finishActivity();
			}
			@Override
			public void onFailure(String msg) {
				showProgress(msg);
			}
		});
	}
	

}
