/*
 * Wraps the library's NFCardReader, built once from the given Handler and Context, and forwards
 * each call to it. Callers set the server address and port, enable NFC delivery, then pass intents
 * that isNfcIntent accepts to readCardFromIntent.
 */
package com.soltalor.xhjx.senter.nfc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import cn.com.ralvivan.mediator.NFCardReader;

public class NfcCardReader {

    private Context context;
    private NFCardReader reader;

    public NfcCardReader(Context context, Handler handler) {
        this.context = context;
        reader = new NFCardReader(handler, context);
    }

    /**
     * 开启NFC读身份证功能
     *
     * @param activity 当前功能所在的Activity界面
     */
    public void enableSystemNfcMessage(Activity activity) {
        reader.EnableSystemNFCMessage();
    }

    public boolean isNfcIntent(Intent intent) {
        return reader.isNFC(intent);
    }

    /**
     * 读取身份证
     */
    public String readCardFromIntent(Intent intent) {
        // Called from NfcCardLoader's background load after isNfcIntent has accepted the intent.
        return reader.readCardWithIntent_Sync(intent);
    }

    public void setServerAddress(String address) {
        reader.setServerAddress(address);
    }

    public void setServerPort(int port) {
        reader.setServerPort(port);
    }
}
