/*
 * Handles callbacks from the WeChat share library. A content request from WeChat relaunches this
 * app through its own launch intent. A show request displays the extInfo of an app-extend object
 * as a short toast.
 */
package com.soltalor.jk.activity.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

    @Override
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
    }

    @Override
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
        // Any other media type, or a null message or object, is ignored without feedback.
        if (msg != null && msg.mediaObject != null
                && (msg.mediaObject instanceof cn.sharesdk.wechat.utils.WXAppExtendObject)) {
            cn.sharesdk.wechat.utils.WXAppExtendObject obj = (cn.sharesdk.wechat.utils.WXAppExtendObject) msg.mediaObject;
            Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
        }
    }

}
