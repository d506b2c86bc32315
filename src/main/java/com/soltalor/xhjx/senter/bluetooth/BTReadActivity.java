/*
 * Hosts the Bluetooth ID-card reading fragment in a single frame layout and acts as its callback.
 * When the fragment reports a parsed card, the activity returns it to the screen that started it
 * as the "idcard" extra with RESULT_OK and then closes. Until that happens, no result is set here.
 */
package com.soltalor.xhjx.senter.bluetooth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class BTReadActivity extends JnPushedActivity implements CardReadFragment.CardReadCallback {

    protected FragmentManager fragmentManager;
    protected BluetoothReadFragment readFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jn_frame_layout);

        readFragment = BluetoothReadFragment.newInstance();
        // The callback is attached before the transaction is committed, so the fragment already
        // holds it when a read finishes.
        readFragment.setCallback(this);

        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, readFragment, "blue_read");
        fragmentTransaction.commit();
    }

    @Override
    public String getSuccessButtonText() {
        return "";
    }

    @Override
    public void onCardParsed(IdCard idcard) {
        Intent intent = new Intent();
        // The key "idcard" is what the starting screen must use to take the card back out of the
        // result.
        intent.putExtra("idcard", idcard);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
