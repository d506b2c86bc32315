/*
 * Shows a web page, with newInstance storing the address under "url" and getUrl reading it back
 * from getArguments().
 */
package com.soltalor.jk.fragment.open;

import android.os.Bundle;

import com.raldazo.jnlibs.fragment.JnWebFragment;

public class UrlFragment extends JnWebFragment {
    public static UrlFragment newInstance(String url) {
        UrlFragment f = new UrlFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        f.setArguments(b);
        return f;
    }

    @Override
    public String getUrl() {
        return getArguments().getString("url");
    }

}
