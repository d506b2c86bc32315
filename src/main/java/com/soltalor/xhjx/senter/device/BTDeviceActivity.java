/*
 * Opens the Bluetooth device list screen; the fragment it shows sets the result returned to the
 * caller.
 */
package com.soltalor.xhjx.senter.device;

import android.os.Bundle;

import com.raldazo.jnlibs.activity.JnPushedActivity;

public class BTDeviceActivity extends JnPushedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showFragment(BluetoothDeviceFragment.newInstance());
    }
}
