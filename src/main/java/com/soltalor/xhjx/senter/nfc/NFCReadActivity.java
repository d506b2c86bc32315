/*
 * Hosts the NFC ID-card reading fragment and passes to it each new intent delivered to this
 * activity while it runs. A parsed card from the fragment is returned to the starting screen as
 * the "idcard" extra with RESULT_OK, and the activity finishes.
 */
package com.soltalor.xhjx.senter.nfc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.activity.JnPushedActivity;

public class NFCReadActivity extends JnPushedActivity implements CardReadFragment.CardReadCallback {

    protected FragmentManager fragmentManager;
    protected NfcReadFragment readFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jn_frame_layout);

        readFragment = NfcReadFragment.newInstance();
        // The callback is attached before the commit, so it is in place before any card can be
        // parsed.
        readFragment.setCallback(this);

        fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.frameLayout, readFragment, "nfc_read");
        fragmentTransaction.commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The fragment ignores intents its reader does not accept as NFC, so every new intent can
        // be forwarded without a check here.
        readFragment.readCardFromIntent(intent);
    }

    @Override
    public String getSuccessButtonText() {
        return "";
    }

    @Override
    public void onCardParsed(IdCard idcard) {
        Intent intent = new Intent();
        intent.putExtra("idcard", idcard);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
