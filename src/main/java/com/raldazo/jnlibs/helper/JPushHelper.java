/*
 * Static wrappers around JPushInterface. init sets logging on or off, initializes the SDK and then
 * sets a nightly silence window. The setAlias overloads register an alias with tags and only log
 * the outcome. clearAlias and the two-argument setAlias both go through the three-argument form.
 */
package com.raldazo.jnlibs.helper;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送相关
 */
public class JPushHelper {
    /**
     * 初始化
     *
     * @param isDebug 是否调试模式(输出控制台日志)
     */
    public static void init(Context context, boolean isDebug) {
        // 设置开启日志，发布时请关闭日志
        JPushInterface.setDebugMode(isDebug);
        // 初始化 JPush
        JPushInterface.init(context);
        //免打扰时段，晚上23:00至早上5:00不允许任何推送
        JPushInterface.setSilenceTime(context, 23, 0, 5, 0);
    }

    /**
     * 设置别名和标签
     *
     * @param alias 别名
     * @param tags  标签（可选）
     */
    public static void setAlias(final Context context, String alias, Set<String> tags) {
        // The result is only logged: code 0 logs the alias and tags at debug level, any other code
        // logs the code as an error, and nothing is returned to the caller.
        JPushInterface.setAliasAndTags(context, alias, tags, new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                switch (code) {
                    case 0:
                        com.orhanobut.logger.Logger.d("JPush OK: alias = " + alias + "; tag = " + tags.toString());
                        break;
                    default:
                        com.orhanobut.logger.Logger.e("JPush Failed : errorCode = " + code);
                        break;
                }
            }
        });
    }

    /**
     * 缩减版，设置别名，不设置标签
     *
     * @param alias 别名
     */
    public static void setAlias(Context context, String alias) {
        // An empty set is passed rather than null.
        setAlias(context, alias, new HashSet<String>());
    }

    /**
     * 获取用于服务端推送信息的registration ID
     *
     * @return registration ID
     */
    public static String getRegistrationId(Context context) {
        return JPushInterface.getRegistrationID(context);
    }

    /**
     * 清除别名
     */
    public static void clearAlias(Context context) {
        // Reuses the three-argument setAlias with an empty alias and no tags.
        setAlias(context, "", new HashSet<String>());
    }
}
