/*
 * Public entry point for reading an identity card through NFC, backed by one NfcDeviceThread. The
 * caller enables foreground NFC dispatch, uses isNFC to filter incoming intents, and passes a
 * matching intent to readCardWithIntent_Sync. The address and port setters write DeviceConnection
 * statics, which every reader shares.
 */
package cn.com.ralvivan.mediator;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.ralvivan.sdkdefault.connection.channel.DeviceConnection;
import cn.com.ralvivan.sdkdefault.mediator.card.NfcDeviceThread;

/**
 * NFC 身份证读卡：NfcDeviceThread 的对外接口
 */
public class NFCardReader {

    public enum READER_STATUS {
        IDLE, READING, FINISHED
    }

    private final NfcDeviceThread device;

    public NFCardReader(Handler handler, Context context) {
        device = new NfcDeviceThread(handler, context);
    }

    public boolean EnableSystemNFCMessage() {
        return device.enableNfcForeground();
    }

    public boolean isNFC(Intent intent) {
        return NfcDeviceThread.isNfcIntent(intent);
    }

    /**
     * Blocks the calling thread until NfcDeviceThread returns a result, so it should not run on
     * the UI thread.
     */
    public String readCardWithIntent_Sync(Intent intent) {
        return device.readCard(intent);
    }

    public void setServerAddress(String address) {
        DeviceConnection.setServerAddress(address);
    }

    public void setServerPort(int port) {
        DeviceConnection.setServerPort(port);
    }
}
