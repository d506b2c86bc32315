/*
 * Reads a Bluetooth SIM card's ICCID and type, then writes it. The chosen reader's name and
 * address are kept in shared preferences, restored in onViewCreated, and replaced when the device
 * picker returns a well-formed address. Reading and writing each run on a background
 * AsyncTaskLoader, ids 1 and 2, over one BluetoothSimReader built on the base handler. Their
 * onLoadFinished callbacks set the status text and decide which buttons are enabled. Subclasses
 * implement performWrite, which the confirm dialog starts, use startWrite to run the write itself,
 * and get the outcome through onCardWritten or onWriteFailed.
 */
package com.soltalor.xhjx.senter.write;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.ralvivan.mediator.BluetoothSimReader;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.xhjx.R;
import com.soltalor.xhjx.XhjxUtils;
import com.soltalor.xhjx.senter.BaseReaderFragment;
import com.soltalor.xhjx.senter.device.BTDeviceActivity;
import com.soltalor.xhjx.senter.device.BluetoothDeviceFragment;
import com.raldazo.jnlibs.util.StringUtil;

public abstract class WriteCardFragment extends BaseReaderFragment {

    /**
     * Shared by both loaders and constructed with the base handler, so it must be created after
     * that handler exists.
     */
    private BluetoothSimReader simReader;
    private String selectedAddress;
    private String selectedName;
    /**
     * ICCID from the last successful read. writeCard will not start until it is set, and it is
     * passed to onCardWritten.
     */
    private String selectedIccid;
    private SharedPreferences prefs;

    private TextView infoView;
    private TextView iccidView;
    private TextView simTypeView;
    private TextView deviceNameView;
    private TextView deviceAddrView;
    private Button selectDeviceButton;
    private Button readButton;
    private Button writeButton;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super must run first, because it creates the handler that the reader is constructed
        // with.
        super.onViewCreated(view, savedInstanceState);

        simReader = new BluetoothSimReader(handler, context);

        // The name and address keys hold the last valid device picked in onActivityResult.
        prefs = context.getSharedPreferences("sp_blue_device", Context.MODE_PRIVATE);

        selectedName = prefs.getString("name", "");
        selectedAddress = prefs.getString("address", "");

        // An empty stored address means no device has been saved yet.
        if (!"".equals(selectedAddress)) {
            deviceNameView.setText(selectedName);
            deviceAddrView.setText(selectedAddress);
        } else {
            deviceNameView.setText("未选择设备");
            deviceAddrView.setText("-");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 蓝牙设备选择返回
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            selectedName = data.getExtras().getString(BluetoothDeviceFragment.EXTRA_DEVICE_NAME);
            selectedAddress = data.getExtras().getString(BluetoothDeviceFragment.EXTRA_DEVICE_ADDRESS);
            // The address must be six two-digit hex pairs joined by colons, in upper or lower
            // case; only then is it shown and saved.
            if (!selectedAddress.matches("([0-9a-fA-F][0-9a-fA-F]:){5}([0-9a-fA-F][0-9a-fA-F])")) {
                showProgress("设备地址不正确");
            } else {
                deviceNameView.setText(selectedName);
                deviceAddrView.setText(selectedAddress);

                final SharedPreferences.Editor editor = prefs.edit();
                editor.putString("name", selectedName);
                editor.putString("address", selectedAddress);
                // apply writes in the background, but the fields above are already updated, so the
                // next read or write uses the new device at once.
                editor.apply();
            }
        }
    }

    @Override
    protected void showTip(String info) {
        infoView.setText(info);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.xh_fragment_write_card;
    }

    @Override
    protected void initViews(View view) {
        infoView = (TextView) view.findViewById(R.id.tvInfo);
        iccidView = (TextView) view.findViewById(R.id.tvIccid);
        simTypeView = (TextView) view.findViewById(R.id.tvSimType);
        deviceNameView = (TextView) view.findViewById(R.id.tvDeviceName);
        deviceAddrView = (TextView) view.findViewById(R.id.tvDeviceAddr);
        selectDeviceButton = (Button) view.findViewById(R.id.bSelectDevice);
        readButton = (Button) view.findViewById(R.id.bRead);
        writeButton = (Button) view.findViewById(R.id.bWrite);

        selectDeviceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDeviceSelector();
            }
        });
        readButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readCard();
            }
        });
        writeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                writeCard();
            }
        });
    }

    void openDeviceSelector() {
        final Intent selectDevice = new Intent(context, BTDeviceActivity.class);
        startActivityForResult(selectDevice, 101);
    }

    void readCard() {
        // Id 1 is the read loader; one that is still running is stopped before a new read starts.
        final Loader<CardInfo> loader = getLoaderManager().getLoader(1);
        if (loader != null && loader.isStarted()) {
            loader.stopLoading();
        }

        // With no saved or picked address, the picker opens instead of a read starting.
        if (selectedAddress != null && !"".equals(selectedAddress)) {
            showTip("正在读取卡号...");
            // The read button stays disabled until onLoadFinished re-enables it.
            setReadEnabled(false);
            if (loader == null) {
                getLoaderManager().initLoader(1, null, new LoaderManager.LoaderCallbacks<CardInfo>() {
                    @Override
                    public Loader<CardInfo> onCreateLoader(int id, Bundle args) {
                        // The address is captured when the loader is created; a later read makes a
                        // new loader, so it reaches the device chosen by then.
                        return new CardReadLoader(context, simReader, selectedAddress);
                    }

                    @Override
                    public void onLoadFinished(Loader<CardInfo> loader, CardInfo data) {
                        // readCardInfo leaves cardType at -1 when registerBlueCard fails, so this
                        // branch covers both a missing result and a failed registration.
                        if (data == null || data.getCardType() == -1) {
                            showStatus("读卡失败");
                            setReadEnabled(true);
                            setWriteEnabled(false);
                        } else {
                            //显示读取到的ICCID
                            selectedIccid = data.getIccid();
                            iccidView.setText(XhjxUtils.formatCardNo(selectedIccid));
                            //显示卡类型
                            switch (data.getCardType()) {
                                case 0:
                                    simTypeView.setText("卡类型：白卡");
                                    setWriteEnabled(true);
                                    break;
                                case 1:
                                    simTypeView.setText("卡类型：成卡");
                                    setWriteEnabled(false);
                                    break;
                                default:
                                    simTypeView.setText("卡类型：未知");
                                    setWriteEnabled(false);
                                    break;
                            }

                            showStatus("读卡成功");
                            setReadEnabled(true);
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<CardInfo> loader) {

                    }
                });
            } else {
                // Destroying the loader and then recursing makes the second call see getLoader(1)
                // return null and take the create branch, so the recursion is only one level deep.
                getLoaderManager().destroyLoader(1);
                readCard();
            }
        } else {
            //未选设备
            openDeviceSelector();
            showProgress("请选择蓝牙设备，再读卡!");
        }
    }

    void writeCard() {
        // A card must have been read successfully before a write can be confirmed.
        if (StringUtil.isEmpty(selectedIccid)) {
            showProgress("请选择读取卡号");
        } else {
            AlertView alertView = new AlertView("确认写卡", "是否要立即写卡？", "暂不写卡", new String[]{"立即写卡"}, null, this.context,
                    AlertView.Style.Alert, new OnItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Only position 0, the single entry in the other-buttons array, starts the
                    // write.
                    if (position == 0) {
                        // The write button is disabled here; the write loader's onLoadFinished is
                        // where it is re-enabled.
                        setWriteEnabled(false);
                        showTip("准备中，请稍候");
                        performWrite(selectedIccid);
                    }
                }
            });
            alertView.show();
        }
    }

    /**
     * Card-specific arguments go through the Bundle, because onCreateLoader reads them from there
     * and not from this call; a later write replaces the loader, so its own arguments are used.
     */
    protected void startWrite(String imsi, String number, String js) {
        // Id 2 is the write loader, kept separate from the read loader so the two do not replace
        // each other.
        final Loader<Integer> loader = getLoaderManager().getLoader(2);
        if (loader != null && loader.isStarted()) {
            loader.stopLoading();
        }

        // Without a device address, the picker opens instead of a write starting.
        if (selectedAddress != null && !"".equals(selectedAddress)) {
            showTip("正在写卡中...");

            if (loader == null) {
                Bundle args = new Bundle();
                args.putString("imsi", imsi);
                args.putString("number", number);
                args.putString("js", js);
                getLoaderManager().initLoader(2, args, new LoaderManager.LoaderCallbacks<Integer>() {
                    @Override
                    public Loader<Integer> onCreateLoader(int id, Bundle args) {
                        return new CardWriteLoader(context, simReader, selectedAddress,
                                args.getString("imsi"),
                                args.getString("number"),
                                args.getString("js"));
                    }

                    @Override
                    public void onLoadFinished(Loader<Integer> loader, Integer data) {
                        // Null means registerBlueCard failed in insertCard, so no write was
                        // attempted.
                        if (data == null) {
                            showStatus("写卡失败");
                            onWriteFailed();
                            setWriteEnabled(true);
                        } else {
                            // Result codes: 1 is success, 0 is failure and 3 is an unrecognised
                            // card. Any other value gets no status and only re-enables the write
                            // button.
                            switch (data) {
                                case 0:
                                    showStatus("写卡失败!");
                                    onWriteFailed();
                                    break;

                                case 3:
                                    showStatus("不识别的卡!");
                                    onWriteFailed();
                                    break;

                                case 1:
                                    showStatus("写卡成功!");
                                    // imsi comes from the startWrite call that created these
                                    // callbacks, which is the same call whose Bundle built the
                                    // loader.
                                    onCardWritten(selectedIccid, imsi);

                                    break;

                                default:
                                    break;
                            }
                            setWriteEnabled(true);
                        }
                    }

                    @Override
                    public void onLoaderReset(Loader<Integer> loader) {

                    }
                });
            } else {
                // Same destroy-and-recurse step as in readCard, so the new write gets a fresh
                // loader with this call's Bundle.
                getLoaderManager().destroyLoader(2);
                startWrite(imsi, number, js);
            }

        } else {
            //未选设备
            openDeviceSelector();
            showProgress("请选择蓝牙设备，再读卡!");
        }

    }

    protected void setReadEnabled(boolean enable) {
        readButton.setEnabled(enable);
    }

    protected void setWriteEnabled(boolean enable) {
        writeButton.setEnabled(enable);
    }

    protected abstract void performWrite(String iccid);

    protected abstract void onCardWritten(String iccid, String imsi);

    protected abstract void onWriteFailed();

    private static class CardInfo {
        // -1 marks a card that could not be read
        private int cardType = -1;
        private String iccid;

        public String getIccid() {
            return iccid;
        }

        public void setIccid(String iccid) {
            this.iccid = iccid;
        }

        public int getCardType() {
            return cardType;
        }

        public void setCardType(int cardType) {
            this.cardType = cardType;
        }
    }

    /**
     * Registers the device and queries ICCID and card type off the main thread, reading against
     * the address it was created with.
     */
    private static class CardReadLoader extends AsyncTaskLoader<CardInfo> {
        private BluetoothSimReader simReader;
        private String address;

        public CardReadLoader(Context context, BluetoothSimReader simReader, String address) {
            super(context);
            this.simReader = simReader;
            this.address = address;
        }

        @Override
        public CardInfo loadInBackground() {
            return readCardInfo();
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            // forceLoad is needed because AsyncTaskLoader does not start loadInBackground by
            // itself when loading starts.
            forceLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
        }

        public CardInfo readCardInfo() {
            final CardInfo info = new CardInfo();
            // If registration fails, the CardInfo keeps cardType -1 and a null ICCID, which
            // onLoadFinished treats as a failed read.
            if (simReader.registerBlueCard(address)) {
                info.setIccid(simReader.getICCID());
                info.setCardType(simReader.getCardType());
            }
            return info;
        }
    }

    /**
     * Registers the device and then writes the given imsi, number and js in the background; the
     * Integer result feeds the switch in startWrite.
     */
    private static class CardWriteLoader extends AsyncTaskLoader<Integer> {
        private BluetoothSimReader simReader;
        private String address;
        private String imsi, number, js;

        public CardWriteLoader(Context context, BluetoothSimReader simReader, String address,
                               String imsi, String number, String js) {
            super(context);
            this.simReader = simReader;
            this.address = address;
            this.imsi = imsi;
            this.number = number;
            this.js = js;
        }

        @Override
        public Integer loadInBackground() {
            return insertCard();
        }

        @Override
        protected void onStartLoading() {
            super.onStartLoading();
            forceLoad();
        }

        @Override
        protected void onReset() {
            super.onReset();
        }

        public Integer insertCard() {
            // Returns null when registration fails; otherwise it returns InsertCard's result code,
            // which onLoadFinished interprets.
            return simReader.registerBlueCard(address) ? simReader.InsertCard(imsi, number, js) : null;
        }

    }
}
