/*
 * Card writing fragment bound to one trade number taken from its arguments. performWrite asks the
 * server for the IMSI data of the entered card number and this trade, then starts the write. A
 * failed query re-enables writing. After a card is written, onCardWritten shows a cancellable
 * progress dialog and reports the ICCID and IMSI to the server. On success or on cancel it
 * broadcasts a trade info reload and finishes the activity.
 */
package com.soltalor.jk.fragment.trade;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.jk.bean.common.SimBean;
import com.soltalor.xhjx.senter.write.WriteCardFragment;
import com.raldazo.jnlibs.net.ApiRequest;

public class TradeFragment extends WriteCardFragment {
    protected String tradeNo;

    /**
     * The trade number is stored under "trade_no", which onCreate reads back.
     */
    public static TradeFragment newInstance(String tradeNo) {
        Bundle args = new Bundle();
        args.putString("trade_no",tradeNo);
        TradeFragment fragment = new TradeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments tradeNo stays null and is sent as such in both API calls.
        if(getArguments()!=null){
            tradeNo=getArguments().getString("trade_no");
        }
    }

    @Override
    protected void performWrite(String cardNumber) {
        TradeApi.queryImsi(context, cardNumber, tradeNo, new ApiRequest.ResultCallback<SimBean>() {

            @Override
            public void onSuccess(SimBean bean) {
                // The response's IMSI, serial number and option value are passed to startWrite in
                // that order.
                startWrite(bean.getImsi(),bean.getSerialNumber(),bean.getXoption());
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
                // Writing is re-enabled after a failed query so the user can try again.
                setWriteEnabled(true);
            }
        });
    }

    @Override
    protected void onCardWritten(String iccid, String imsi) {
        // Cancelling lets the user leave before the server answers. That broadcast carries no
        // trade_no extra, unlike the one sent on success.
        showProgressWithCancel("", new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sendBroadcast(new Intent("com.soltalor.jk.reload.trade.info"));
                finishActivity();
            }
        });

        TradeApi.submitWriteCard(context, iccid, tradeNo, imsi, new ApiRequest.ResultCallback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean bean) {
                showProgress((CharSequence) bean.getDesc());
                Intent intent=new Intent("com.soltalor.jk.reload.trade.info");
                intent.putExtra("trade_no",tradeNo);
                sendBroadcast(intent);

                finishActivity();
            }

            @Override
            public void onFailure(String error) {
                showToast(error);
            }
        });
    }

    @Override
    protected void onWriteFailed() {
        showToast("");
    }


}
