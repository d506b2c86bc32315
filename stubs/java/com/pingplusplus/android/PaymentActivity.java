/*
 * Stand-in for the Ping++ payment screen (a billing service, not rebuilt). It takes the charge
 * from the extra Ping++ reads and always answers unpaid: pay_result "fail", nothing is charged.
 */
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
    public static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        if (getIntent().getStringExtra(EXTRA_CHARGE) == null) {
            result.putExtra("pay_result", "invalid");
        } else {
            result.putExtra("pay_result", "fail");
            result.putExtra("error_msg", "unpaid");
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
