/*
 * Lazily created singleton that captures Build.VERSION.RELEASE once; getInstance is synchronized,
 * so concurrent first calls share one instance.
 */
package com.raldazo.jnlibs.net;

import android.os.Build;

/**
 * 终端设备类
 */
public class DeviceInfo {

    private static DeviceInfo instance = null;
    /***
     * 平台类型
     */
    private int version = 1;
    /***
     * 操作系统的版本
     */
    private String release;


    private DeviceInfo() {
        this.release = Build.VERSION.RELEASE;
    }


    public synchronized static DeviceInfo getInstance() {
        if (null == instance) {
            instance = new DeviceInfo();
        }
        return instance;
    }
}
