/*
 * EditText for phone numbers whose getPhoneText keeps only the characters 0 to 9, so
 * "186-2000-0000" becomes "18620000000".
 */
package com.soltalor.xhjx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 手机号输入框：getPhoneText 返回去掉分隔符后的数字
 */
public class PhoneEditText extends EditText {

    public PhoneEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPhoneText() {
        // Returns an empty string when the field holds no digits.
        return getText().toString().replaceAll("[^0-9]", "");
    }
}
