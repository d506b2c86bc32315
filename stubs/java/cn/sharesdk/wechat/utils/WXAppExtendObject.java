/* Stand-in for ShareSDK's WeChat app-extend payload (a share service, not rebuilt). */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject {
    public String extInfo;
}
