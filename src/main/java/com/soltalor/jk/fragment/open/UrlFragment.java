/*
 * Shows a web page, with newInstance storing the address under "url" and getUrl reading it back
 * from j().
 */
package com.soltalor.jk.fragment.open;

import android.os.Bundle;

import com.raldazo.jnlibs.fragment.JnWebFragment;

public class UrlFragment extends JnWebFragment {
    public static UrlFragment newInstance(String url) {
        UrlFragment f = new UrlFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        f.g(b);
        return f;
    }

    @Override
    public String getUrl() {
        return j().getString("url");
    }

}
