/*
 * Routes push notification payloads to app actions. A JSON payload's "tag" value picks the action:
 * one tag broadcasts a trade-info reload and another opens the trade detail screen. Foreground
 * opens and custom messages are parsed and dispatched at once. Background opens relay the raw
 * extras string to LaunchActivity under the "extras" key, where handleLaunchIntent can read, parse
 * and dispatch it.
 */
package com.soltalor.jk.receiver;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.orhanobut.logger.Logger;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.activity.sys.LaunchActivity;
import com.raldazo.jnlibs.receiver.JnJPushReceiver;

import org.json.JSONException;
import org.json.JSONObject;

public class JPushReceiver extends JnJPushReceiver {

	/**
	 * Tags other than "10" and "11" do nothing. A missing "trade_no" is sent on as an empty
	 * string, because optString never returns null.
	 */
	public static void dispatchTag(Context context, String tag, JSONObject extras) {
		Intent intent = new Intent();
		switch(tag) {
			case "10": {
				// 刷新交易信息
				intent.setAction("com.soltalor.jk.reload.trade.info");
				intent.putExtra("trade_no", extras.optString("trade_no"));
				context.sendBroadcast(intent);
				break;
			}
			case "11":{
				// 打开交易详情
				intent = new Intent(context, TradeInfoActivity.class);
				// Starting an activity from a non-Activity context such as a receiver needs
				// FLAG_ACTIVITY_NEW_TASK.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("trade_no", extras.optString("trade_no"));
				context.startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	public static void handleLaunchIntent(Activity activity) {
		String extras = activity.getIntent().getStringExtra("extras");
		// A null or empty "extras" means the activity was not started from a push, so nothing is
		// dispatched.
		if (extras != null && !"".equals(extras)) {
			try {
				Logger.d("JPush Push OK (Launched): " + extras);
				JSONObject json = new JSONObject(extras);
				dispatchTag(activity, json.optString("tag"), json);
			} catch (JSONException e) {
				Logger.w("JPush Push Unexpected: extras is not a valid json: " + e.getMessage());
			}
		}
	}

	@Override
	protected void onOpenedInForeground(Context context, String extras) {
		try {
			Logger.d("JPush Push OK (Running): " + extras);
			JSONObject json = new JSONObject(extras);
			dispatchTag(context, json.optString("tag"), json);
		} catch (JSONException e) {
			Logger.w("JPush Push Unexpected: extras is not a valid json: " + e.getMessage());
		}
	}

	@Override
	protected void onOpenedInBackground(Context context, String extras) {
		// 在后台打开进程，以交给LaunchActivity处理后面事情
		Intent intent = new Intent(context, LaunchActivity.class);
		intent.putExtra("extras", extras);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	protected void onCustomMessage(Context context, JSONObject message) {
		try {
			// getString throws when "tag" is absent, so no dispatch happens and only a debug log
			// is written. The optString paths instead pass an empty tag, which falls to the
			// default branch.
			dispatchTag(context, message.getString("tag"), message);
		} catch (JSONException e) {
			Logger.d("doCustomMessage JSONException: " + e.getMessage());
		}
	}

}
