/*
 * Shows a web page whose address is stored in the fragment arguments under "url" by newInstance
 * and read back by getUrl.
 */
package com.soltalor.jk.fragment.staff;

import android.os.Bundle;

import com.raldazo.jnlibs.fragment.JnWebFragment;

public class WebFragment extends JnWebFragment {
    public static WebFragment newInstance(String url) {
        WebFragment fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public String getUrl() {
        return getArguments().getString("url");
    }
}
