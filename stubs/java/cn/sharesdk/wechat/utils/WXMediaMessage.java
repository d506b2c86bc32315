/* Stand-in for ShareSDK's WeChat message (a sign-in/share service, not rebuilt). */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public Object mediaObject;
}
