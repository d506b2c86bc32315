/*
 * Binds Bluetooth device infos to an ExpandableListView through the base JnListAdapter.
 * createHelper hands the base class a DeviceListLoader built from the device list. Group rows show
 * a title from groupList, and child rows show each device's name and address from childList. Both
 * lists are base-class fields, indexed by group position and then by child position.
 */
package com.soltalor.xhjx.device;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.soltalor.xhjx.R;
import com.soltalor.xhjx.devices.DeviceListLoader;
import com.soltalor.xhjx.senter.BluetoothDeviceInfo;
import com.raldazo.jnlibs.adapter.JnListAdapter;
import com.raldazo.jnlibs.bean.JnGpBean;
import com.raldazo.jnlibs.group.GroupBase;
import com.raldazo.jnlibs.ui.BaseItem;
import com.raldazo.jnlibs.ui.ListItemHolder;

import java.util.List;

public class BlueDeviceAdapter extends JnListAdapter<BluetoothDeviceInfo, JnGpBean, DeviceListLoader> {

	public BlueDeviceAdapter(Context context, ExpandableListView listView) {
		super(context, listView);
	}

	@Override
	protected DeviceListLoader createHelper(List<BluetoothDeviceInfo> list) {
		return newDeviceListLoader(list);
	}

	/**
	 * Separate factory hook, so a subclass can supply a different DeviceListLoader without
	 * overriding createHelper.
	 */
	protected DeviceListLoader newDeviceListLoader(List<BluetoothDeviceInfo> devices) {
		return new DeviceListLoader(devices);
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View conView, ViewGroup parent) {
		JnGpBean bean;
		ListItemHolder lih;
		if (conView == null) {
			conView = inflater.inflate(R.layout.jn_group, null);
		}
		bean = groupList.get(groupPosition);
		// A fresh holder is built and tagged on every call rather than reusing the recycled view's
		// tag.
		lih = new ListItemHolder();
		lih.title = (TextView) conView.findViewById(R.id.tvGpTitle);
		lih.title.setText(bean.getGpTitle());
		conView.setTag(lih);
		return conView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View conView, ViewGroup parent) {
		DeviceViewHolder dvh;
		// Holder pattern: lookups run only when a view is inflated. A recycled view is assumed to
		// carry the DeviceViewHolder set here.
		if (conView == null) {
			conView = inflater.inflate(R.layout.xh_item_blue_device, null);
			dvh = new DeviceViewHolder();
			dvh.deviceName = (TextView) conView.findViewById(R.id.tvDeviceName);
			dvh.deviceAddr = (TextView) conView.findViewById(R.id.tvDeviceAddr);
			conView.setTag(dvh);
		} else {
			dvh = (DeviceViewHolder) conView.getTag();
		}
		BluetoothDeviceInfo bdi = childList.get(groupPosition).get(childPosition);
		// Records which child the recycled view now shows.
		dvh.index = childPosition;
		dvh.deviceName.setText(bdi.getName());
		dvh.deviceAddr.setText(bdi.getAddress());
		return conView;
	}

	private class DeviceViewHolder extends BaseItem {

		public TextView deviceName;
		public TextView deviceAddr;

	}

}
