package com.raldazo.jnlibs.receiver;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 推送接收：用户点开通知时按应用是否在前台分别处理附加数据，自定义消息的附加数据交给 onCustomMessage
 */
public abstract class JnJPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String extras = bundle == null ? null : bundle.getString(JPushInterface.EXTRA_EXTRA);
        if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            if (isForeground(context)) {
                onOpenedInForeground(context, extras);
            } else {
                onOpenedInBackground(context, extras);
            }
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()) && extras != null) {
            try {
                onCustomMessage(context, new JSONObject(extras));
            } catch (JSONException e) {
                com.orhanobut.logger.Logger.e("JPush custom message is not json: " + extras);
            }
        }
    }

    private boolean isForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    protected abstract void onOpenedInForeground(Context context, String extras);

    protected abstract void onOpenedInBackground(Context context, String extras);

    protected abstract void onCustomMessage(Context context, JSONObject message);
}
