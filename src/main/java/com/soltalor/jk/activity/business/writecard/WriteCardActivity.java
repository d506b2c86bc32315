/*
 * Hosts the card-writing screen for one trade number. With no trade number it shows a toast and
 * closes without adding the fragment.
 */
package com.soltalor.jk.activity.business.writecard;

import android.os.Bundle;

import com.soltalor.jk.fragment.trade.TradeFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;
import com.raldazo.jnlibs.util.StringUtil;

public class WriteCardActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is set first, so it is in place even on the path that finishes at once.
        setTitle("写卡");
        String tradeNo = getIntent().getStringExtra("trade_no");
        if (StringUtil.isEmpty(tradeNo)) {
            showToast("订单无效");
            finish();
        }else {
            showFragment(TradeFragment.newInstance(tradeNo));
        }
    }
}
