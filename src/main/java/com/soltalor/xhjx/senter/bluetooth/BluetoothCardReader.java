/*
 * Thin wrapper that forwards every call to the library's BluetoothReader, which is built once per
 * instance from the given Handler and Context. Callers set the server address and port, register a
 * device by address, then read.
 */
package com.soltalor.xhjx.senter.bluetooth;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.mediator.BluetoothReader;

public class BluetoothCardReader {

    private Context context;
    private BluetoothReader reader;

    public BluetoothCardReader(Context context, Handler handler) {
        this.context = context;
        reader = new BluetoothReader(handler, context);
    }

    /**
     * 读取身份证
     */
    public String readCard() {
        // Returns the card data as a string; BluetoothCardLoader calls it from its background
        // load.
        return reader.readCard_Sync();
    }

    /**
     * 注册并连接蓝牙读卡器
     */
    public boolean registerDevice(String address) {
        return reader.registerBlueCard(address);
    }

    public void unregisterDevice() {
        reader.unRegisterBlueCard();
    }

    public void setServerAddress(String address) {
        reader.setServerAddress(address);
    }

    public void setServerPort(int port) {
        reader.setServerPort(port);
    }

    public boolean isConnected() {
        return reader.isConnected();
    }

}
