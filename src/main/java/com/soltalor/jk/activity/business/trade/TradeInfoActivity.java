/*
 * Shows details for a trade through one TradeInfoFragment, built from the serialized bean and
 * trade number in the intent.
 */
package com.soltalor.jk.activity.business.trade;

import android.content.Intent;
import android.os.Bundle;

import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.fragment.trade2.TradeInfoFragment;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class TradeInfoActivity extends JnPushedActivity {

    protected TradeInfoFragment tradeInfoFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String tradeNo = getIntent().getStringExtra("trade_no");
        TradeBean tradeBean = (TradeBean) getIntent().getSerializableExtra("bean");
        // The fragment is kept in a field so that later intents and activity results can reach it.
        tradeInfoFragment = TradeInfoFragment.newInstance(tradeBean,tradeNo);
        showFragment(tradeInfoFragment);
    }

    /**
     * A repeat launch reuses this screen and reloads it in place; a null or empty trade number
     * leaves the shown trade unchanged.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String tradeNo = intent.getStringExtra("trade_no");
        if (tradeInfoFragment != null && tradeNo != null && ! "".equals(tradeNo)) {
            tradeInfoFragment.loadTradeInfo(tradeNo);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded to the fragment, since results of activities it started may arrive
        // here.
        tradeInfoFragment.onActivityResult(requestCode, resultCode, data);
    }
}
