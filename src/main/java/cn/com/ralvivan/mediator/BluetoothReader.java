/*
 * Public entry point for reading an identity card through a Bluetooth reader. Every method
 * delegates to one Session. The server address and port setters write static fields of
 * DeviceConnection, so they affect every reader in the process and must be called before
 * readCard_Sync opens its server connection.
 */
package cn.com.ralvivan.mediator;

import android.content.Context;
import android.os.Handler;

import cn.com.ralvivan.sdkdefault.connection.channel.DeviceConnection;
import cn.com.ralvivan.sdkdefault.mediator.card.Session;

/**
 * 蓝牙身份证读卡器：连接读卡器，经解码服务器读出身份证
 */
public class BluetoothReader {
    private final Session session;

    public BluetoothReader(Handler uiHandler, Context context) {
        session = new Session(uiHandler, context);
    }

    /**
     * Session.connect first closes any earlier reader link, so calling this twice leaves only the
     * newest reader open.
     */
    public boolean registerBlueCard(String address) {
        return session.connect(address);
    }

    public void unRegisterBlueCard() {
        session.close();
    }

    public boolean isConnected() {
        return session.isConnected();
    }

    /** 阻塞读卡：成功时为身份证信息的 JSON，失败时为结果码 */
    public String readCard_Sync() {
        return session.readCard();
    }

    public void setServerAddress(String address) {
        DeviceConnection.setServerAddress(address);
    }

    public void setServerPort(int port) {
        DeviceConnection.setServerPort(port);
    }
}
