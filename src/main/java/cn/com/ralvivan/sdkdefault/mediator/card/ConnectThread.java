/*
 * Opens a server connection on its own thread and feeds each received frame to
 * NfcDeviceThread.onDataReceived. The thread publishes the connection on the device, and it stops
 * when the device no longer holds this connection or when reading fails. If opening fails, the
 * device's worker handler receives 90000001.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import cn.com.ralvivan.sdkdefault.connection.channel.DeviceConnection;

/**
 * 连接解码服务器，并把收到的每个报文交给 NfcDeviceThread
 */
class ConnectThread extends Thread {
    private final NfcDeviceThread device;

    ConnectThread(NfcDeviceThread device) {
        this.device = device;
    }

    @Override
    public void run() {
        DeviceConnection connection = new DeviceConnection();
        if (!connection.open()) {
            device.workerHandler.sendEmptyMessage(90000001);
            return;
        }
        device.connection = connection;
        try {
            // Replacing or clearing device.connection ends the loop after the current frame.
            while (device.connection == connection) {
                device.onDataReceived(connection.readFrame());
            }
        } catch (Exception e) {
            // 连接被关闭（读卡完成）或服务器断开
            if (device.connection == connection && !device.finished) {
                device.workerHandler.sendEmptyMessage(90000001);
            }
        }
    }
}
