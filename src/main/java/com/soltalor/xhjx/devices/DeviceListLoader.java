/*
 * Sorts Bluetooth device entries into two display groups for a grouped list: bonded devices first,
 * then all the others. rebuild walks the inherited item list, drops entries whose name does not
 * contain a non-empty filter, and then appends both groups along with one header for each.
 */
package com.soltalor.xhjx.devices;

import com.soltalor.xhjx.senter.BluetoothDeviceInfo;
import com.raldazo.jnlibs.group.GroupBase;
import com.raldazo.jnlibs.bean.JnGpBean;

import java.util.ArrayList;
import java.util.List;

public class DeviceListLoader extends GroupBase<BluetoothDeviceInfo, JnGpBean> {

    public DeviceListLoader(List<BluetoothDeviceInfo> dataList) {
        super(dataList);
    }

    @Override
    public void rebuild() {
        clearLists();
        List<BluetoothDeviceInfo> bonded = new ArrayList<>();
        List<BluetoothDeviceInfo> unbond = new ArrayList<>();
        for (BluetoothDeviceInfo info : items) {
            // A null or empty filter keeps every item; otherwise matching is a case-sensitive
            // substring test on the name.
            if (filter != null && !"".equals(filter)) {
                // Filter items by device name
                if (!info.getName().contains(filter)) continue;
            }
            if (info.isBonded())
                bonded.add(info);
            else
                unbond.add(info);
        }

        // Both groups are appended even when empty, so there are always two groups to pair with
        // the two headers below.
        groups.add(bonded);
        groups.add(unbond);

        // Header order must match group order: index 0 is the paired-devices header, index 1 the
        // other-available-devices header.
        headers.add(new JnGpBean("已配对的设备"));
        headers.add(new JnGpBean("其他可用的设备"));

    }
}
