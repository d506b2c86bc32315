/*
 * Fragment that shows a JnProgressWebView and loads the URL from getUrl() when it is neither null
 * nor empty. The default getUrl returns null, so nothing loads unless a subclass overrides it. Web
 * settings are applied in onViewCreated, which runs after onCreateView has already started the
 * load.
 */
package com.raldazo.jnlibs.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.view.JnProgressWebView;

public class JnWebFragment extends JnFragment {
    protected JnProgressWebView webView;
    protected View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.jn_web, null);
        webView = (JnProgressWebView) rootView.findViewById(R.id.webView);
        if (getUrl() != null && !"".equals(getUrl())) {
            webView.loadUrl(getUrl());
        }
        return rootView;
    }

    public String getUrl() {
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebSettings();
    }

    /**
     * Turns on JavaScript, pinch zoom with the built-in controls, and a wide viewport with
     * overview mode so pages are laid out at full width and scaled to fit.
     */
    protected void initWebSettings() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
    }
}
