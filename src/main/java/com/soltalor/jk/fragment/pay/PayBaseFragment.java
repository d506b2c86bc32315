/*
 * Shared base for the payment pages. It holds the trade read from the "bean" argument and offers
 * two broadcasts: one asks listeners to reload this trade by its number, the other asks them to
 * close the payment dialog.
 */
package com.soltalor.jk.fragment.pay;

import android.content.Intent;
import android.os.Bundle;

import com.soltalor.jk.bean.trade.TradeBean;
import com.raldazo.jnlibs.fragment.JnFragment;

public abstract class PayBaseFragment extends JnFragment {

    protected TradeBean trade;

    /**
     * Needs trade to be set; the trade number is sent as the "trade_no" extra.
     */
    protected void reloadTradeInfo() {
        Intent intent = new Intent("com.soltalor.jk.reload.trade.info");
        intent.putExtra("trade_no", trade.getTradeNo());
        sendBroadcast(intent);
    }

    protected void dismissPayDialog() {
        sendBroadcast(new Intent("com.soltalor.jk.dismiss.pay.dialog"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            trade = (TradeBean) getArguments().getSerializable("bean");
        }
    }
}
