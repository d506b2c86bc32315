/*
 * Writes debug logs through android.util.Log. String.valueOf turns a null message into the text
 * "null".
 */
package cn.com.ralvivan.sdkdefault.mediator.card;

import android.util.Log;

/**
 * 读卡日志
 */
public class DeviceLog {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
