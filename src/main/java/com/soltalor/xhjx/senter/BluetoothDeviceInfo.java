package com.soltalor.xhjx.senter;

/**
 * Plain holder for a Bluetooth device's name, address and bond state.
 */
public class BluetoothDeviceInfo {
    private String name;
    private String address;
    private int bondState;

    // 12 is BluetoothDevice.BOND_BONDED
    public boolean isBonded() {
        // Any bond state other than 12 counts as not bonded, including states set while bonding is
        // still in progress.
        return bondState == 12;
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
