/*
 * Supplies fixed label and value tables for selection choices, plus a helper that broadcasts a
 * result under an action the caller chooses.
 */
package com.soltalor.jk.config;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public class CommonHelper {

    /**
     * Each label array lines up by index with its value array, so yesNoLabels[0] maps to 1 and
     * yesNoLabels[1] maps to 0. writeCardLabels pairs with cardTypeCodes in the same way.
     */
    public static final String[] yesNoLabels = new String[]{"是", "否"};
    public static final int[] yesNoValues = new int[]{1, 0};
    public static final String[] monthTypeLabels = new String[]{"全月", "半月", "套外"};
    public static final int[] monthTypes = new int[]{1, 2, 3};
    public static final String[] deliveryLabels = new String[]{"配送", "不配送"};
    public static final int[] deliveryValues = new int[]{1, 0};
    public static final String[] writeCardLabels = new String[]{"写卡（白卡）", "不写卡（成卡）"};
    public static final String[] cardTypeCodes = new String[]{"BK","CK"};

    /**
     * Receivers registered for the action named by key read the payload from the "result" extra.
     */
    public static void broadcastResult(Context context, Serializable result, String key) {
        Intent intent = new Intent();
        intent.setAction(key);
        intent.putExtra("result", result);
        context.sendBroadcast(intent);
    }
}
