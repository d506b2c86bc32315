/*
 * Static wrapper that removes all custom values from the FIR SDK.
 */
package com.raldazo.jnlibs.helper;

import im.fir.sdk.FIR;

/**
 * Fir相关辅助类
 */
public class FirHelper {
    /**
     * 清除发布时的统计动态变量
     */
    public static void clearCustomValues(){
        FIR.removeAllCustomizeValue();
    }
}
