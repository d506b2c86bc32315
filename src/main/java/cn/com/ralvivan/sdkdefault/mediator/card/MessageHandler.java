/*
 * Runs on the given Looper and turns messages into result state on NfcDeviceThread. Progress
 * messages are forwarded to the device's UI callback. The card record fills cardInfo, and the
 * photo completes the read. Unknown message codes are ignored.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.com.ralvivan.model.IdentityCard;

/**
 * NfcDeviceThread 的消息：收集身份证信息和照片，出错时记下结果码，进度转给界面
 */
class MessageHandler extends Handler {
    private final NfcDeviceThread device;

    MessageHandler(NfcDeviceThread device, Looper looper) {
        super(looper);
        this.device = device;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // 10002 sets result 2, 10003 sets result 1, and 90000001 sets result -1.
            case 10002:
                device.resultCode = 2;
                break;
            case 10003:
                device.resultCode = 1;
                break;
            case 90000001:
                device.resultCode = -1;
                break;
            case 20000002:
                if (device.callback != null) {
                    device.callback.obtainMessage(20000002, msg.obj).sendToTarget();
                }
                break;
            case 30000003:
                Session.fill(device.cardInfo, (IdentityCard) msg.obj);
                break;
            case 40000004:
                device.cardInfo.avatar = (byte[]) msg.obj;
                // The read finishes only if the record has already set cardNo, so the record
                // message must be handled before the photo message.
                if (device.cardInfo.cardNo != null) {
                    device.resultCode = 0;
                    device.finished = true;
                }
                break;
        }
    }
}
