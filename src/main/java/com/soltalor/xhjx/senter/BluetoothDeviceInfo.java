package com.soltalor.xhjx.senter;

import android.bluetooth.BluetoothDevice;

/**
 * Plain holder for a Bluetooth device's name, address and bond state.
 */
public class BluetoothDeviceInfo {
    private String name;
    private String address;
    private int bondState;

    public boolean isBonded() {
        // Any other bond state counts as not bonded, including states set while bonding is
        // still in progress.
        return bondState == BluetoothDevice.BOND_BONDED;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBondState(int bondState) {
        this.bondState = bondState;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
