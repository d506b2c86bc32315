/*
 * Opens the trade list fragment for the trade number passed in the intent, or shows a toast and
 * closes when that number is missing or empty.
 */
package com.soltalor.jk.activity.business.trade;

import android.os.Bundle;

import com.soltalor.jk.fragment.trade2.OpenTradeListFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;
import com.raldazo.jnlibs.util.StringUtil;

public class CbssTradeInfoActivity extends JnPushedActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tradeNo = getIntent().getStringExtra("trade_no");
        if (StringUtil.isEmpty(tradeNo)) {
            showToast("订单不存在");
            finish();
            // The return keeps a finishing activity from still adding the fragment.
            return;
        }
        showFragment(OpenTradeListFragment.newInstance(tradeNo));
    }
}
