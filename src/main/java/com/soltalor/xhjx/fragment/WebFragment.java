/*
 * Shows one page in the base class's WebView. The URL comes from the arguments set by newInstance,
 * and a null or empty one closes the host activity with a toast. Links open inside the same
 * WebView, and each page's title becomes the fragment title.
 */
package com.soltalor.xhjx.fragment;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raldazo.jnlibs.fragment.JnWebFragment;
import com.raldazo.jnlibs.util.DateUtils;

public class WebFragment extends JnWebFragment {

	protected String url;

	public static WebFragment newInstance(String url) {
		WebFragment fragment = new WebFragment();
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be built through newInstance, since getArguments() would otherwise be
		// null here.
		url = getArguments().getString("url");
		if (url == null || "".equals(url)) {
			showToast("地址无效");
			finishActivity();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Appends the current millisecond count as a "t" query parameter, so each load requests a
		// distinct URL such as "page.html?t=" followed by that count.
		String params = "?t=" + DateUtils.currentTimeMillis();
		webView.loadUrl(url + params);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {
				// Returning false lets the WebView load the link itself instead of handing it to
				// another app.
				return false;
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				WebFragment.this.setTitle(title);
			}
		});
	}

}
