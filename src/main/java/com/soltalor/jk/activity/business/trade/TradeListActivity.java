/*
 * Shows a trade list filtered by the trade type from the intent, under the title from the intent
 * or a fixed default when no title is given.
 */
package com.soltalor.jk.activity.business.trade;

import android.os.Bundle;

import com.soltalor.jk.fragment.trade2.TradeListFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;
import com.raldazo.jnlibs.util.StringUtil;

public class TradeListActivity extends JnPushedActivity{


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tradeType = getIntent().getStringExtra("trade_type");
        String title = getIntent().getStringExtra("title");
        if (StringUtil.isEmpty(title)) {
            setTitle("全部订单");
        } else {
            setTitle(title);
        }
        // The trade type is passed on unchecked, so a null value is handed to the fragment as-is.
        showFragment(TradeListFragment.newInstance(tradeType));
    }
}
