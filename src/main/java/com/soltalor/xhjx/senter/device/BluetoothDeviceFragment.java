/*
 * Scans for nearby Bluetooth devices and returns the one the user taps to the starting screen.
 * loadData starts discovery; the broadcast receiver adds each newly found device to the list,
 * skipping addresses already seen, and updates the title when discovery ends. Tapping a device
 * sets RESULT_OK with its name and address under the EXTRA_ keys and finishes; leaving any other
 * way keeps RESULT_CANCELED. The scan menu item restarts discovery, and onDestroy cancels it and
 * unregisters the receiver.
 */
package com.soltalor.xhjx.senter.device;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.device.BlueDeviceAdapter;
import com.soltalor.xhjx.senter.BluetoothDeviceInfo;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.fragment.JnExpandableFragment;

import java.util.ArrayList;
import java.util.List;

public class BluetoothDeviceFragment extends JnExpandableFragment {

    /**
     * These keys are read back by BluetoothReadFragment.onActivityResult.
     */
    public static String EXTRA_DEVICE_NAME = "device_name";
    public static String EXTRA_DEVICE_ADDRESS = "device_address";

    private List<BluetoothDeviceInfo> devices;
    /**
     * Kept parallel to devices and holds only addresses, so repeated reports of one device can be
     * detected with indexOf.
     */
    private List<String> addresses;
    private BluetoothAdapter bluetoothAdapter;

    @Override
    protected JnListAdapter createAdapter() {
        return this.newDeviceAdapter();
    }

    public static BluetoothDeviceFragment newInstance() {
        return new BluetoothDeviceFragment();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                BluetoothDeviceInfo deviceInfo = new BluetoothDeviceInfo();
                deviceInfo.setName(device.getName());
                deviceInfo.setAddress(device.getAddress());
                deviceInfo.setBondState(device.getBondState());

                // Discovery can report the same device more than once; only its first report is
                // added, after which the whole list is pushed to the adapter again and every group
                // is expanded so the new entry shows.
                if (addresses.indexOf(device.getAddress()) == -1) {
                    devices.add(deviceInfo);
                    addresses.add(device.getAddress());
                    adapter.setItems(devices);
                    adapter.notifyDataSetChanged();

                    expandAllGroups();
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                // Hides the progress indicator switched on in loadData; the title then tells
                // whether the scan found any devices.
                activity.setProgressBarIndeterminateVisibility(false);

                if (devices.size() == 0) {
                    setTitle("没有找到设备");
                } else {
                    setTitle("");
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTitle(R.string.scan_bluetooth_devices);
        setHasOptionsMenu(true);
        // Set first so the caller sees a cancelled result unless a device is tapped.
        setResultCode(Activity.RESULT_CANCELED);

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered for both actions it handles.
        registerReceiver(receiver, filter);
        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(receiver, filter);

        // Created before loadData runs below, since it clears them.
        devices = new ArrayList<>();
        addresses = new ArrayList<>();

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped entry is looked up in the adapter's child lists by group and child
                // position, not in devices.
                BluetoothDeviceInfo deviceInfo = ((BlueDeviceAdapter) adapter).getChildList().get(groupPosition).get(childPosition);

                Intent intent = new Intent();
                intent.putExtra(EXTRA_DEVICE_NAME, deviceInfo.getName());
                intent.putExtra(EXTRA_DEVICE_ADDRESS, deviceInfo.getAddress());
                setResult(Activity.RESULT_OK, intent);
                finishActivity();

                return true;
            }
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getDefaultAdapter returns null on hardware without Bluetooth; the screen then closes
        // without starting a scan.
        if (bluetoothAdapter == null) {
            showProgress("当前设备不支持蓝牙");
            finishActivity();
        } else {
            setupHeader(false);
            loadData();
        }
    }

    protected BlueDeviceAdapter newDeviceAdapter() {
        return new BlueDeviceAdapter(context, listView);
    }

    @Override
    protected void loadData() {
        activity.setProgressBarIndeterminateVisibility(true);
        setTitle("");
        // A scan already in progress is cancelled before a new one starts, and the lists are
        // cleared so a rescan from the menu starts empty.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }

        devices.clear();
        addresses.clear();
        // Results arrive later through the receiver, not from this call.
        bluetoothAdapter.startDiscovery();
    }

    //创建右上角menu
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_blue_device, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    //监听右上角menu被点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_scan) {
            loadData();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // make sure we're no longer doing device discovery.
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }

        // Matches the registration made in onViewCreated.
        unregisterReceiver(receiver);
    }
}
