package cn.com.ralvivan.mediator;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.sdkdefault.bluetooth.BluetoothSimCard;

/**
 * Adapter that forwards every call to a BluetoothSimCard built in the constructor; it adds no state or
 * checks of its own.
 */
public class BluetoothSimReader implements IBluetoothSimReader {
    private Handler uiHandler;
    private BluetoothSimCard mBSimReader;
    private Context mContext;

    public BluetoothSimReader(Handler uiHandler, Context mContext) {
        this.uiHandler = uiHandler;
        this.mContext = mContext;
        // The same handler and context are handed on, so status messages from the reader reach the
        // caller's handler.
        mBSimReader = new BluetoothSimCard(uiHandler,mContext);
    }

    @Override
    public boolean registerBlueCard(String address) {
        return mBSimReader.connect(address);
    }

    @Override
    public int InsertCard(String imsi, String dialNumber, String script) {
        return mBSimReader.runWriteScript(imsi,dialNumber,script);
    }

    @Override
    public String getICCID() {
        return mBSimReader.readCardId();
    }

    @Override
    public int getCardType() {
        return mBSimReader.getCardType();
    }
}
