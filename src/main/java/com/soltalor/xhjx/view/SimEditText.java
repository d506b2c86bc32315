/*
 * EditText for SIM numbers whose getSimText drops every whitespace character, so "8986 0112"
 * becomes "89860112".
 */
package com.soltalor.xhjx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * SIM 卡号输入框：getSimText 返回去掉空格后的卡号
 */
public class SimEditText extends EditText {

    public SimEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getSimText() {
        // Only whitespace is removed; dashes and letters stay.
        return getText().toString().replaceAll("\\s", "");
    }
}
