/*
 * Package-private forwarder that passes the same tag and message to DeviceLog.log.
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

/**
 * 读卡日志（DeviceLog 的另一个名字）
 */
class Logger {
    static void log(String tag, String message) {
        DeviceLog.log(tag, message);
    }
}
