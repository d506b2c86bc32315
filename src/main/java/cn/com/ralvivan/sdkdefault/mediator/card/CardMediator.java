/*
 * Holds the state of one read through the same exchange as Session, and its static helpers act on
 * a given instance. The image is decoded through Session.decodePhoto and posted to the handler
 * that Session shares. reset clears the exchanged keys and requests, and resetState clears the
 * progress flags; a new read needs both.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.sdkdefault.connection.channel.DeviceConnection;
import cn.com.ralvivan.sdkdefault.helper.ApduHelper;

import com.senter.encryptjni.AESUtils;
import com.senter.encryptjni.RSAUtils;

/**
 * Session 的另一版本（由 ResponseHandler 使用）：reader 为读卡器链路，channel 为服务器链路，
 * keyA 为会话密钥，keyB 为加解密器。消息经同一个静态 handler 回到当前会话。
 */
class CardMediator {
    /**
     * This is the same handler object as Session.handler, so a message posted here is dispatched
     * to Session.current, not to this mediator.
     */
    static final Handler handler = Session.handler;

    final RSAUtils sessionKey = new RSAUtils();
    AESUtils keyB = new AESUtils();
    byte[] keyA;
    byte[] seed;
    byte[] otgKey;
    byte[] request;
    byte[] stageRequest;
    byte[] cardId;
    String samId = "";
    int status;
    int orderTimes;
    boolean licenseLoaded;
    boolean secondStageSent;
    boolean busy;
    BluetoothReader2 reader;
    DeviceConnection channel;
    private final Context context;

    CardMediator(Context context, BluetoothReader2 reader, DeviceConnection channel) {
        this.context = context;
        this.reader = reader;
        this.channel = channel;
    }

    static void setBusy(CardMediator mediator, boolean busy) {
        mediator.busy = busy;
    }

    static void setOrderTimes(CardMediator mediator, int orderTimes) {
        mediator.orderTimes = orderTimes;
    }

    static boolean isErrorBlock(CardMediator mediator, byte[] block) {
        // A null block and the three-byte FF FF FF reply from SimCommandHelper.receive both count
        // as errors.
        return block == null || block.length == 3 && block[0] == (byte) 0xFF && block[1] == (byte) 0xFF && block[2] == (byte) 0xFF;
    }

    /** 设备信息报文：读卡器对服务器随机数的签名 */
    static boolean prepareKeys(CardMediator mediator) {
        // Builds nothing until the reader's signature and the session key are both present.
        if (mediator.otgKey == null || mediator.keyA == null) return false;
        mediator.request = ApduHelper.buildDeviceInfo(mediator.otgKey, mediator.keyA, mediator.keyB);
        return mediator.request != null;
    }

    static void sendPicture(CardMediator mediator, byte[] wlt) {
        byte[] image = Session.decodePhoto(mediator.context, wlt);
        // A photo that fails to decode posts no message, so nothing marks the read complete.
        if (image != null) handler.obtainMessage(40000004, image).sendToTarget();
    }

    static void resetState(CardMediator mediator) {
        mediator.busy = false;
        mediator.licenseLoaded = false;
        mediator.secondStageSent = false;
    }

    byte[] decrypt(byte[] frame) {
        return ApduHelper.decryptFrame(frame, keyB, keyA);
    }

    void finishImage() {
        // Sets orderTimes to 100 to mark the image stage as done.
        orderTimes = 100;
    }

    /**
     * Clears only the keys and requests; resetState clears the flags.
     */
    void reset() {
        keyA = null;
        seed = null;
        otgKey = null;
        request = null;
        stageRequest = null;
    }
}
