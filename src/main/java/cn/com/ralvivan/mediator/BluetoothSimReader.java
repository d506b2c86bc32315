package cn.com.ralvivan.mediator;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.sdkdefault.mediator.BSimReader;

/**
 * Adapter that forwards every call to a BSimReader built in the constructor; it adds no state or
 * checks of its own.
 */
public class BluetoothSimReader implements IBluetoothSimReader {
    private Handler uiHandler;
    private BSimReader mBSimReader;
    private Context mContext;

    public BluetoothSimReader(Handler uiHandler, Context mContext) {
        this.uiHandler = uiHandler;
        this.mContext = mContext;
        // The same handler and context are handed on, so status messages from the reader reach the
        // caller's handler.
        mBSimReader = new BSimReader(uiHandler,mContext);
    }

    @Override
    public boolean registerBlueCard(String address) {
        return mBSimReader.registerBlueCard(address);
    }

    @Override
    public int InsertCard(String card_sn, String icc_id, String script) {
        return mBSimReader.InsertCard(card_sn,icc_id,script);
    }

    @Override
    public String getICCID() {
        return mBSimReader.getICCID();
    }

    @Override
    public int getCardType() {
        return mBSimReader.getCardType();
    }
}
