/*
 * Lets the user pick a Bluetooth card reader and read an ID card through it. The chosen device's
 * name and address are kept in shared preferences, shown on screen, and replaced by the result of
 * BTDeviceActivity. Pressing the read button runs a BluetoothCardLoader under loader id 0, which
 * connects to the reader if needed and reads in the background; its string result goes to
 * handleCardData from the base class. Once a card with a name has been read, the same button
 * passes it to the callback instead of reading again.
 */
package com.soltalor.xhjx.senter.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.senter.CardReadFragment;
import com.soltalor.xhjx.senter.device.BTDeviceActivity;
import com.soltalor.xhjx.senter.device.BluetoothDeviceFragment;

public class BluetoothReadFragment extends CardReadFragment {

    protected String deviceName;
    protected String deviceAddress;
    /**
     * Created lazily on the first read and reused afterwards, so the server settings are applied
     * only once.
     */
    protected BluetoothCardReader cardReader;
    protected SharedPreferences prefs;

    public static BluetoothReadFragment newInstance() {
        return new BluetoothReadFragment();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setTitle(R.string.read_idcard_by_bluetooth);
        tipView.setText(R.string.tip_of_read_idcard_by_bluetooth);

        prefs = context.getSharedPreferences("sp_blue_device", Context.MODE_PRIVATE);

        // Missing keys give empty strings, which the check below treats as no device chosen yet.
        deviceName = prefs.getString("name", "");
        deviceAddress = prefs.getString("address", "");

        if ("".equals(deviceAddress)) {
            deviceNameView.setText("");
            deviceAddrView.setText("-");
        } else {
            deviceNameView.setText(deviceName);
            deviceAddrView.setText(deviceAddress);
        }

        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads when nothing has been parsed yet or the parsed card has an empty name;
                // otherwise hands the card over, e.g. a second press after a successful read
                // returns the card instead of reading again.
                if (cardInfo == null || "".equals(cardInfo.getName())) {
                    startReading();
                } else {
                    if (callback != null) {
                        callback.onCardParsed(cardInfo);
                    }
                }
            }
        });

        selectDeviceButton.setVisibility(View.VISIBLE);
        selectDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceList();
            }
        });
    }

    private void startReading() {
        // A loader left from an earlier read is stopped first; further down it is destroyed and
        // this method calls itself once, and that second pass finds no loader and creates a fresh
        // one bound to the current address and reader.
        Loader<String> loader = getLoaderManager().getLoader(0);
        if (loader != null && loader.isStarted()) {
            loader.stopLoading();
        }

        // Without an address there is nothing to connect to, so the device list opens instead and
        // no loader is started.
        if (deviceAddress == null || "".equals(deviceAddress)) {
            openDeviceList();
            showTip("");
            return;
        }

        if (cardReader == null) {
            cardReader = new BluetoothCardReader(context, handler);
            cardReader.setServerAddress("senter-online.cn");
            cardReader.setServerPort(10002);
        }

        readButton.setText("");
        readButton.setEnabled(false);
        showTip("准备中，请稍候");

        if (loader == null) {
            getLoaderManager().initLoader(0, null, new LoaderManager.LoaderCallbacks<String>() {

                @Override
                public Loader<String> onCreateLoader(int id, Bundle args) {
                    // The address and reader are captured when the loader is created, so a device
                    // picked later only takes effect once the next read destroys the old loader.
                    return new BluetoothCardLoader(context, deviceAddress, cardReader);
                }

                @Override
                public void onLoadFinished(Loader<String> loader, String data) {
                    handleCardData(data);
                }

                @Override
                public void onLoaderReset(Loader<String> loader) {

                }
            });
        } else {
            getLoaderManager().destroyLoader(0);
            startReading();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the request code used by openDeviceList.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            deviceName = data.getExtras().getString(BluetoothDeviceFragment.EXTRA_DEVICE_NAME);
            deviceAddress = data.getExtras().getString(BluetoothDeviceFragment.EXTRA_DEVICE_ADDRESS);

            if (deviceAddress == null) {
                showProgress("");
            } else if (!deviceAddress.matches("")) {
                showProgress("设备地址不正确");
            } else {
                deviceNameView.setText(deviceName);
                deviceAddrView.setText(deviceAddress);

                // Stored under the same keys onViewCreated reads, so the chosen reader is shown
                // again the next time the fragment is created.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("name", deviceName);
                editor.putString("address", deviceAddress);
                editor.apply();
            }
        }
    }

    private void openDeviceList() {
        Intent intent = new Intent(context, BTDeviceActivity.class);
        startActivityForResult(intent, 101);
    }

    public static class BluetoothCardLoader extends AsyncTaskLoader<String> {

        protected Context context;
        protected BluetoothCardReader reader;
        protected String address;

        public BluetoothCardLoader(Context context, String address, BluetoothCardReader reader) {
            super(context);
            this.context = context;
            this.address = address;
            this.reader = reader;
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // Forces a load each time loading starts, because the loader keeps no cached result to
            // deliver instead.
            forceLoad();
        }

        @Override
        public String loadInBackground() {
            return readCard();
        }

        public String readCard() {
            // Registers the device only when the reader is not already connected; a failed
            // registration yields null, which is passed on to handleCardData like any other
            // result.
            if (!reader.isConnected() && !reader.registerDevice(address)) {
                return null;
            }
            return reader.readCard();
        }

        @Override
        protected void onReset() {
            super.onReset();

            // Resetting the loader, which destroyLoader does, disconnects the reader, so the next
            // read registers the device again.
            reader.unregisterDevice();
        }
    }
}
