/*
 * Shows the name and number from an ID card read and lets the user start a read or repeat it.
 * Either button opens an action sheet offering Bluetooth or NFC reading, and the chosen reader
 * activity is started through the parent fragment with request code 5020. When a 5020 result comes
 * back OK, onActivityResult reloads the card from UserSession, switches the panel to show it,
 * passes it to the callback and sends it to CommonApi.verifyIdentity. onViewCreated starts the
 * views in the no-card state.
 */
package com.soltalor.jk.fragment.idcheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.soltalor.jk.R;
import com.soltalor.jk.activity.business.idcheck.BTIdCheckActivity;
import com.soltalor.jk.activity.business.idcheck.NFCIdCheckActivity;
import com.soltalor.jk.api.CommonApi;
import com.soltalor.jk.session.UserSession;
import com.soltalor.xhjx.XhjxUtils;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.fragment.JnFragment;

public class IDCheckFragment extends JnFragment {
	@Bind(R.id.llIdInfo) LinearLayout llIdInfo;
	@Bind(R.id.ivAvatar) ImageView ivAvatar;
	@Bind(R.id.tvIdName) TextView tvIdName;
	@Bind(R.id.tvCardNo) TextView tvCardNo;
	@Bind(R.id.bIdCheck) Button bIdCheck;
	@Bind(R.id.bReCheck) Button bReCheck;
	
	/**
	 * Holds the card most recently loaded from the session, or null after a read that stored none.
	 */
	protected IdCard idCard;
	/**
	 * Optional; when null, no one is told about card reads.
	 */
	protected IdCheckCallback listener;
	public static IDCheckFragment newInstance() {
		return new IDCheckFragment();
	}
	
	public void setListener(IdCheckCallback listener) {
		this.listener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_id_check, container, false);
		// After this call the bound view fields are set, and resetViews in onViewCreated depends
		// on them.
		ButterKnife.bind(this, v);
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		resetViews();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed read leaves the panel exactly as it was.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			// 5020 must match the request code used in showReadTypeDialog.
			case 5020:	// 读取身份证的请求码
				refreshIdInfo();
				// verifyIdentity gets the card that refreshIdInfo just loaded, so these two calls
				// must stay in this order.
				CommonApi.verifyIdentity(context, idCard, null);
				break;
			default:
				break;
			}
		}
	}
	
	private void resetViews() {
		llIdInfo.setVisibility(View.GONE);
		bIdCheck.setVisibility(View.VISIBLE);
		bReCheck.setVisibility(View.GONE);
	}
	
	private void refreshIdInfo() {
		// The card comes from UserSession, not from the result Intent.
		idCard = UserSession.getInstance().getIdCard();
		// No card: the views go back to the same state resetViews sets.
		if(idCard == null) {
			llIdInfo.setVisibility(View.GONE);
			bIdCheck.setVisibility(View.VISIBLE);
			bReCheck.setVisibility(View.GONE);
		} else {
			XhjxUtils.setLabelValue(tvIdName, idCard.getName());
			XhjxUtils.setLabelValue(tvCardNo, idCard.getCardNo());
			llIdInfo.setVisibility(View.VISIBLE);
			bIdCheck.setVisibility(View.GONE);
			bReCheck.setVisibility(View.VISIBLE);
			// The callback fires only when a card is present.
			if(listener != null) {
				listener.onIdCardRead(idCard);
			}
		}
	}
	@OnClick(R.id.bIdCheck) void idCheck() {
		showReadTypeDialog();
	}
	@OnClick(R.id.bReCheck) void reCheck() {
		showReadTypeDialog();
	}
	
	public void showReadTypeDialog() {
		String[] others = {"蓝牙", "NFC"};
		AlertView alertView = new AlertView("请选择身份证读取方式", null, "取消",others, null,
				context, AlertView.Style.ActionSheet, new OnItemClickListener() {
					@Override
					public void onItemClick(Object o, int position) {
						// Negative positions are ignored, so only positions 0 and 1 of the
						// two-entry list start an activity.
						if(position>-1){
							Intent intent = new Intent();
							if (position == 0) {
								intent.setClass(context, BTIdCheckActivity.class);
							}
							if (position == 1) {
								intent.setClass(context, NFCIdCheckActivity.class);
							}
							// The activity is started from the parent fragment with request code
							// 5020.
							getParentFragment().startActivityForResult(intent, 5020);  
						}
					}
				});
		alertView.show();
	}
	
	public interface IdCheckCallback {
		void onIdCardRead(IdCard idCard);
	}

}
