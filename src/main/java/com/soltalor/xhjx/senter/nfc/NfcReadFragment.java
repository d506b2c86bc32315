/*
 * Reads an ID card from an NFC tag. The reader is created with its server settings when the view
 * is made and re-enabled on each resume; the hosting activity passes new intents to
 * readCardFromIntent, which runs an NfcCardLoader under loader id 1 and hands the result to
 * handleCardData. While NFC is off, the address view and read button open the system NFC settings;
 * once it is on, the button returns the parsed card to the callback.
 */
package com.soltalor.xhjx.senter.nfc;

import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;

public class NfcReadFragment extends CardReadFragment {

    protected NfcAdapter nfcAdapter;
    protected NfcCardReader cardReader;

    public static NfcReadFragment newInstance() {
        return new NfcReadFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.read_idcard_by_nfc);
        tipView.setText(R.string.tip_of_read_idcard_by_nfc);

        // 初始化NFC
        nfcAdapter = NfcAdapter.getDefaultAdapter(context);

        // Only created when absent; after a successful read sets it to null, a recreated view
        // builds a new one.
        if (cardReader == null) {
            cardReader = new NfcCardReader(context, handler);
            cardReader.setServerAddress("senter-online.cn");
            cardReader.setServerPort(10002);
        }

        deviceNameView.setText("");
        deviceAddrView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNfcSettings();
            }
        });

        updateNfcState();

        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With NFC off the button opens settings; with it on the button returns cardInfo
                // to the callback, and with no NFC hardware a press does nothing.
                if (nfcAdapter != null) {
                    if (!nfcAdapter.isEnabled()) {
                        openNfcSettings();
                    } else {
                        // 成功返回了
                        if (callback != null) {
                            callback.onCardParsed(cardInfo);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once a successful read has cleared cardReader, resuming neither re-enables NFC delivery
        // nor refreshes the NFC state.
        if (cardReader != null) {
            // 重置NFC读取卡的功能
            cardReader.enableSystemNfcMessage(activity);

            updateNfcState();
        }

    }

    public void readCardFromIntent(final Intent intent) {
        // Returns when the reader is gone after a successful read or when the intent is not an NFC
        // one, e.g. an ordinary launch intent.
        if (cardReader == null || !cardReader.isNfcIntent(intent)) {
            return;
        }

        // A running read is stopped and destroyed so that initLoader below builds a new loader for
        // this intent rather than reusing the old one.
        Loader<String> loader = getLoaderManager().getLoader(1);
        if (loader != null && loader.isStarted()) {
            loader.stopLoading();
            getLoaderManager().destroyLoader(1);
        }

        readButton.setText("");
        readButton.setEnabled(false);
        showTip("准备中，请稍候");

        getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<String>() {
            @Override
            public Loader<String> onCreateLoader(int id, Bundle args) {
                return new NfcCardLoader(context, intent, cardReader);
            }

            @Override
            public void onLoadFinished(Loader<String> loader, String data) {
                // A result of "1" is not handled, so the button stays disabled as set above; any
                // other result goes to handleCardData, and when that reports success the reader is
                // dropped so later tag intents are ignored.
                if (!"1".equals(data)) {
                    if (handleCardData(data)) {
                        cardReader = null;
                    }
                }
            }

            @Override
            public void onLoaderReset(Loader<String> loader) {

            }
        });
    }

    private void updateNfcState() {
        if (nfcAdapter != null) {
            // With NFC on the button is disabled, because reading starts from a tag intent rather
            // than a press; with NFC off it stays enabled so a press opens settings.
            if (nfcAdapter.isEnabled()) {
                readButton.setEnabled(false);
                readButton.setText("");

                deviceAddrView.setText("");
                deviceAddrView.setTextColor(getResources().getColor(R.color.green));
            } else {
                readButton.setEnabled(true);
                readButton.setText("");

                deviceAddrView.setText("");
                deviceAddrView.setTextColor(getResources().getColor(R.color.gray));
            }
        }
    }

    /**
     * 打开NFC设置界面
     */
    private void openNfcSettings() {
        Intent intent = new Intent(Settings.ACTION_NFC_SETTINGS);
        // Started with NEW_TASK so the settings screen opens in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public static class NfcCardLoader extends AsyncTaskLoader<String> {

        protected Context context;
        protected NfcCardReader reader;
        protected Intent intent;

        public NfcCardLoader(Context context, Intent intent, NfcCardReader reader) {
            super(context);
            this.context = context;
            this.intent = intent;
            this.reader = reader;
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            forceLoad();
        }

        @Override
        public String loadInBackground() {
            return readCard();
        }

        public String readCard() {
            // The intent is checked again here; a rejected one yields null, which onLoadFinished
            // passes to handleCardData.
            if (reader.isNfcIntent(intent)) {
                return reader.readCardFromIntent(intent);
            }
            return null;
        }

        @Override
        protected void onReset() {
            super.onReset();
        }
    }
}
