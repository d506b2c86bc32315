/*
 * A personal page: an expandable list of settings entries under a header that shows the staff's
 * name and role, a QR code button and shortcuts to order lists filtered by trade type. loadData
 * fills the list from R.xml.data_me and sets the subtitles for tel, about and upgrade;
 * onViewCreated always calls it. The header text is filled only when a staff member is in the
 * session. A receiver registered in onViewCreated refreshes the header on user-info-changed and
 * login-succeeded broadcasts and is unregistered in onDestroy. Logging out only sends the
 * user_need_login broadcast; this fragment does nothing further itself.
 */
package com.soltalor.jk.fragment.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.trade.TradeListActivity;
import com.soltalor.jk.activity.personal.AboutActivity;
import com.soltalor.jk.activity.personal.ModPwdActivity;
import com.soltalor.jk.activity.personal.StatisticsActivity;
import com.soltalor.jk.bean.staff.StaffBean;
import com.soltalor.jk.constant.ServiceContacts;
import com.soltalor.jk.fragment.sys.QrCodeFragment;
import com.soltalor.jk.session.UserSession;
import com.raldazo.jnlibs.adapter.ListAdapters.JnExpandableAdapter;
import com.raldazo.jnlibs.bean.JnItemBean;
import com.raldazo.jnlibs.fragment.JnListFragments;
import com.raldazo.jnlibs.helper.UpdateHelper;
import com.raldazo.jnlibs.util.ScreenUtils;

public class MeFragment extends JnListFragments.JnExpandableItemFragment {
	/**
	 * Set in createHeaderView; refreshStaffInfo writes to them, so the header must exist before it
	 * runs.
	 */
	TextView tvWelcome, tvWelcome2;
	LinearLayout llOrder, llOpenOrder,llContractOrder,llZfcardOrder,llGuaranteeOrder;
	/**
	 * Created on the first tap of the QR icon and reused after that.
	 */
	protected QrCodeFragment qrCodeFragment;
	protected MeReceiver receiver = new MeReceiver();
	
	public static MeFragment newInstance() {
		return new MeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	protected View createHeaderView() {
		// Inflated with listView as the parent but not attached, so the list adds it as a header
		// itself.
		View view = inflater.inflate(R.layout.header_me, listView, false);
		tvWelcome = (TextView) view.findViewById(R.id.tvWelcome);
		tvWelcome2 = (TextView) view.findViewById(R.id.tvWelcome2);
		view.findViewById(R.id.ivQrCode).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reusing one dialog fragment avoids creating a new one on each tap.
				if(qrCodeFragment==null){
					qrCodeFragment =QrCodeFragment.newInstance();
				}
				qrCodeFragment.show(getFragmentManager(), "qr_code");
				
			}
		});
		llOrder = (LinearLayout)view.findViewById(R.id.llOrder);
		llOpenOrder = (LinearLayout)view.findViewById(R.id.llOpenOrder);
		llContractOrder = (LinearLayout)view.findViewById(R.id.llContractOrder);
		llZfcardOrder = (LinearLayout)view.findViewById(R.id.llZfcardOrder);
		llGuaranteeOrder = (LinearLayout)view.findViewById(R.id.llGuaranteeOrder);
		llOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// No trade_type extra, so the list screen gets no type filter.
				Intent intent = new Intent(context,TradeListActivity.class);
				startActivity(intent);
			}
		});
		llOpenOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,TradeListActivity.class);
				// Each shortcut sends its own trade_type code and title under the same two extra
				// keys, for example 100 with "号卡订单".
				intent.putExtra("trade_type","100");
				intent.putExtra("title", "号卡订单");
				startActivity(intent);
			}
		});
		llContractOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,TradeListActivity.class);
				intent.putExtra("trade_type","300");
				intent.putExtra("title", "合约订单");
				startActivity(intent);
			}
		});
		llZfcardOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,TradeListActivity.class);
				intent.putExtra("trade_type","500");
				intent.putExtra("title", "主副卡订单");
				startActivity(intent);
			}
		});
		llGuaranteeOrder.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context,TradeListActivity.class);
				intent.putExtra("trade_type","390");
				intent.putExtra("title", "协议订单");
				startActivity(intent);
			}
		});
		return view;
	}

	@Override
	protected void onExItemClick(JnItemBean.ExListItem item) {
		// Tags come from the items in data_me; unmatched tags show the "开发中" message.
		switch (item.getTag()) {
		case "statistics":
			startActivity(new Intent(context, StatisticsActivity.class));
			break;
		case "modpwd":
			startActivity(new Intent(context, ModPwdActivity.class));
			break;
		case "about":
			startActivity( new Intent(context,AboutActivity.class));
			break;
		case "upgrade":
			UpdateHelper.checkUpdateWithUrlAndCallback(context, "https://updates.example/app.html", new UpdateHelper.UpdateCallback() {
				
				@Override
				public void onMessage(String message) {
					showProgress(message);
				}
				
				@Override
				public boolean shouldUpdate(com.umeng.update.f response) {
					// Hides the loading indicator and returns true for any response, so every
					// update that is found is offered.
					hideLoading();
					return true;
				}
				
				@Override
				public boolean canCheck() {
					// Shows the toast and always allows the check to run.
					showToast("检测中，请稍候");
					return true;
				}
			});
			break;
		case "tel":
			// ServiceContacts.LABELS and NUMBERS are indexed together, so the chosen position
			// picks the number for that label.
			AlertView alertView = new AlertView("客服电话", null, "取消",ServiceContacts.LABELS, null,
					context, AlertView.Style.ActionSheet, new OnItemClickListener() {
						@Override
						public void onItemClick(Object o, int position) {
							if(position>-1){
								// ACTION_CALL dials at once without a confirmation screen, and
								// Android requires the CALL_PHONE permission for it.
								Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ ServiceContacts.NUMBERS[position]));
								startActivity(callIntent); 
							}
						}
					});
			alertView.show();
			break;
		case "logout":
			// "退出" is the only extra button, so it is position 0; "不退出" cancels.
			new AlertView("提示", "是否要立即退出当前账号？", "不退出", new String[]{"退出"}, null, context, AlertView.Style.Alert, new OnItemClickListener() {
				@Override
				public void onItemClick(Object o, int position) {
					/**
					 * 0 - 退出
					 */
					if(position == 0) {
						context.sendBroadcast(new Intent("com.soltalor.jk.user_need_login"));
					}
				}
			}).show();
			break;
		default:
			showProgress("开发中");
			break;
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.soltalor.jk.user.info.changed");
		filter.addAction("com.soltalor.jk.user.login.successed");
		context.registerReceiver(receiver, filter);
		// The header text is filled only when a staff member is in the session.
		if(UserSession.getInstance().getStaff()!=null){
			refreshStaffInfo();
		}
		// Unlike the business grid, the list loads whether or not anyone is logged in.
		loadData();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiver);
	}
	
	@Override
	protected void loadData() {
		try {
			((JnExpandableAdapter)adapter).loadItems(JnItemBean.ExListItem.class, R.xml.data_me);
			((JnExpandableAdapter)adapter).setSubtitleByTag("tel", ServiceContacts.LABELS[0]);
			((JnExpandableAdapter)adapter).setSubtitleByTag("about", getString(R.string.app_name));
			((JnExpandableAdapter)adapter).setSubtitleByTag("upgrade", ScreenUtils.getVersionName(context));
			// All groups are expanded before the adapter is notified, so the list is shown fully
			// open.
			expandAllGroups();
			((JnExpandableAdapter)adapter).notifyDataSetChanged();
		} catch (Exception e) {
			showProgress(e.getMessage());
		}
	}
	
	private void refreshStaffInfo() {
		StaffBean staffBean = UserSession.getInstance().getStaff();
		// With no staff, the texts stay unchanged; a null name or role likewise keeps the previous
		// text.
		if(staffBean != null) {
			if(staffBean.getStaffRealName()!=null) {
				tvWelcome.setText(staffBean.getStaffRealName());
			}
			if(staffBean.getStaffRoleName()!=null){
				tvWelcome2.setText(staffBean.getStaffRoleName());
			}
			
		}
	}
	
	protected class MeReceiver extends BroadcastReceiver{
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Both actions refresh only the header text, not the list.
			switch (intent.getAction()) {
			case "com.soltalor.jk.user.info.changed":
				refreshStaffInfo();
				break;
			case "com.soltalor.jk.user.login.successed":
				refreshStaffInfo();
				break;
			default:
				break;
			}
			
		}
	}

}
