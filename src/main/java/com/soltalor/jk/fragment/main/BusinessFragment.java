/*
 * A three-column home grid of business entries under a banner header. loadData fills the grid from
 * R.xml.data_home and the header from CommonApi.getBannerList. It runs in onViewCreated when a
 * staff member is in the session, and again on every user-info-changed or login-succeeded
 * broadcast. The receiver is registered in onViewCreated and unregistered in onDestroy. Tapping an
 * item starts the screen for its tag; for idcheck it first asks whether to read the card by
 * Bluetooth or NFC.
 */
package com.soltalor.jk.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.UserGuaranteeActivity;
import com.soltalor.jk.activity.business.idcheck.BTIdCheckActivity;
import com.soltalor.jk.activity.business.idcheck.NFCIdCheckActivity;
import com.soltalor.jk.activity.business.open.DeviceContractActivity;
import com.soltalor.jk.activity.business.open.PhoneNumberActivity;
import com.soltalor.jk.activity.business.zfcard.MainCardActivity;
import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.bean.main.BannerWrap;
import com.soltalor.jk.config.BannerHeader;
import com.soltalor.jk.session.UserSession;
import com.raldazo.jnlibs.adapter.ListAdapters.JnGridAdapter;
import com.raldazo.jnlibs.bean.JnItemBean;
import com.raldazo.jnlibs.fragment.JnListFragments;
import com.raldazo.jnlibs.net.ApiRequest;

public class BusinessFragment extends JnListFragments.JnGridItemFragment {
	protected BannerHeader bannerHeader;
	/**
	 * One receiver instance is created with the fragment, so register and unregister act on the
	 * same object.
	 */
	protected BusiReceiver receiver = new BusiReceiver();
	
	public static BusinessFragment newInstance() {
		return new BusinessFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	protected int getColumnCount() {
		return 3;
	}

	@Override
	protected View createHeaderView() {
		// The header is built before loadData runs, so the banner callback can always use
		// bannerHeader.
		bannerHeader = new BannerHeader(context, inflater, gridView);
		return bannerHeader.getView();
	}

	@Override
	protected void onGridItemClick(JnItemBean.GridItem item) {
		Intent intent = new Intent();
		// Tags come from the items in data_home; a tag not listed here shows the "开发中" message
		// instead of opening a screen.
		switch (item.getTag()) {
		case "open":	// 开通业务
			intent.setClass(context, PhoneNumberActivity.class);
			startActivity(intent);
			break;
		case "contract":	// 合约业务
			intent.setClass(context, DeviceContractActivity.class);
			startActivity(intent);
			break;
		case "idcheck":	// 二代证读取
			String[] others = {"蓝牙", "NFC"};
			AlertView alertView = new AlertView("请选择身份证读取方式", null, "取消",others, null,
					context, AlertView.Style.ActionSheet, new OnItemClickListener() {
						@Override
						public void onItemClick(Object o, int position) {
							// Negative positions are ignored, so only the two read methods start
							// an activity.
							if(position>-1){
								Intent intent = new Intent();
								if (position == 0) {
									intent.setClass(context, BTIdCheckActivity.class);
								}
								if (position == 1) {
									intent.setClass(context, NFCIdCheckActivity.class);
								}
								// Started without a request code, so no result comes back to this
								// fragment.
								startActivity(intent);  
							}
						}
					});
			alertView.show();  
			break;
		case "maincard":	// 主副卡管理
			intent.setClass(context, MainCardActivity.class);
			startActivity(intent);
			break;
		case "guarantee":	// 担保入网
			intent.setClass(context, UserGuaranteeActivity.class);
			startActivity(intent);
			break;
		default:
			showProgress("开发中");
			break;
		}
		
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Zero spacing lets grid cells sit directly against each other.
		gridView.setVerticalSpacing(0);
		gridView.setHorizontalSpacing(0);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.soltalor.jk.user.info.changed");
		filter.addAction("com.soltalor.jk.user.login.successed");
		// Paired with unregisterReceiver in onDestroy.
		context.registerReceiver(receiver, filter);
		// With no staff logged in, the grid stays empty until a login or user-info broadcast calls
		// loadData.
		if(UserSession.getInstance().getStaff()!=null){
			loadData();
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
	
	@Override
	protected void loadData() {
		// Any exception while loading or parsing the items is shown as a message, and the banner
		// request still runs.
		try {
			((JnGridAdapter)adapter).loadItems(JnItemBean.GridItem.class, R.xml.data_home);
			((JnGridAdapter)adapter).notifyDataSetChanged();
		} catch (Exception e) {
			showProgress(e.getMessage());
		}
		CommonApi.getBannerList(context, "GEEK", new ApiRequest.ResultCallback<BannerWrap>() {
			@Override
			public void onSuccess(BannerWrap data) {
				// bannerHeader is already set because createHeaderView ran before the data was
				// loaded.
				bannerHeader.updateBanners(data.getList());
			}

			// A failed banner request is ignored and the header keeps whatever it last showed.
			@Override
			public void onFailure(String msg) {
			}
		});
	}
	
	protected class BusiReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions reload the whole grid and the banners; other actions are ignored.
			switch (intent.getAction()) {
			case "com.soltalor.jk.user.info.changed":
				loadData();
				break;
			case "com.soltalor.jk.user.login.successed":
				loadData();
				break;
			default:
				break;
			}
			
		}
	} 
}
