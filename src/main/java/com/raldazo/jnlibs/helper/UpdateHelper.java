/*
 * Static helpers run the update check from com.umeng.update and show AlertView dialogs for the
 * result. Every check method passes an anonymous d listener to c.a and then makes one final call
 * on the context; the listener's a(code, info) acts on the code. A non-empty URL adds a button
 * that opens that URL through ACTION_VIEW; otherwise the dialog without it is shown. The callback
 * variants are gated by UpdateCallback.canCheck before anything is registered, and by shouldUpdate
 * once a result arrives.
 */
package com.raldazo.jnlibs.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.umeng.update.c;
import com.umeng.update.d;
import com.umeng.update.f;
import com.raldazo.jnlibs.R;
import com.raldazo.jnlibs.util.DownloadUtils;
import com.raldazo.jnlibs.util.StringUtil;

public class UpdateHelper {
    /**
     * 关闭友盟更新服务提供的默认功能
     */
    public static void disableUpdateFeatures() {
        c.e(false);
        c.c(false);
        c.d(false);
        c.b(false);
    }

    /**
     * 友盟更新检测
     */
    public static void checkUpdate(final Context context) {
        // Only code 0 is acted on, and every other code ends the listener with no report. The
        // callback variants instead pass codes 1 to 3 and the rest to onMessage.
        c.a(new d() {
            @Override
            public void a(int code, f info) {
                switch (code) {
                    case 0:                             //有更新
                        if (!c.b(context, info)) {   //没有忽略对话框则弹出
                            showUpdateDialog(context, info);
                        }
                        break;
                }
            }
        });
        // This method and checkUpdateWithUrl finish with c.b(context), while both callback
        // variants finish with c.a(context).
        c.b(context);
    }

    /**
     * 友盟更新检测(使用自定义升级地址)
     */
    public static void checkUpdateWithUrl(final Context context, final String autoUrl) {
        //url为空时使用默认更新对话框
        if (StringUtil.isEmpty(autoUrl)) {
            // Falls back to checkUpdate, so the dialog has no web-download button.
            checkUpdate(context);
        } else {
            c.a(new d() {
                @Override
                public void a(int code, f info) {
                    switch (code) {
                        case 0:                             //有更新
                            if (!c.b(context, info)) {   //没有忽略对话框则弹出
                                showUpdateDialogWithUrl(context, info, autoUrl);
                            }
                            break;
                    }
                }
            });
            c.b(context);
        }
    }

    //标准回调
    public interface UpdateCallback {
        //检测开关，false则不检测
        boolean canCheck();

        /**
         * Consulted with the result info before the code is looked at; returning false suppresses
         * the dialog and every onMessage text for that result.
         */
        boolean shouldUpdate(f info);

        //状态信息输出
        void onMessage(String msg);
    }

    /**
     * 自定义检测属性及自定义更新
     */
    public static void checkUpdateWithUrlAndCallback(final Context context, final String autoUrl,
                                                     final UpdateCallback updateCallback) {
        // A null callback cancels the check entirely rather than running the plain dialog flow.
        if (updateCallback == null) return;
        if (!updateCallback.canCheck()) return;

        if (StringUtil.isEmpty(autoUrl)) {
            // This path repeats the null and canCheck tests inside checkUpdateWithCallback, so
            // canCheck is called twice.
            checkUpdateWithCallback(context, updateCallback);
        } else {
            c.a(new d() {
                @Override
                public void a(int code, f info) {
                    if (!updateCallback.shouldUpdate(info)) {
                        return;
                    }
                    switch (code) {
                        case 0:                             //有更新
                            if (!c.b(context, info)) {   //没有忽略对话框则弹出
                                showUpdateDialogWithUrl(context, info, autoUrl);
                            }
                            break;
                        case 1:
                            // These texts differ from checkUpdateWithCallback, which reports 没有更新
                            // for code 1 and 超时 for code 3.
                            updateCallback.onMessage("当前为最新版本");
                            break;
                        case 2:
                            updateCallback.onMessage("没有wifi连接， 只在wifi下更新");
                            break;
                        case 3:
                            updateCallback.onMessage("操作超时");
                            break;
                        default:
                            // Any other code is reported with its number; for example, code 5
                            // gives 未知错误(code=5).
                            updateCallback.onMessage("未知错误(code=" + code + ")");
                            break;
                    }
                }
            });
            c.a(context);
        }
    }

    /**
     * 自定义检测属性
     */
    public static void checkUpdateWithCallback(final Context context, final UpdateCallback updateCallback) {
        if (updateCallback == null) return;
        if (!updateCallback.canCheck()) return;

        c.a(new d() {
            @Override
            public void a(int code, f info) {
                if (!updateCallback.shouldUpdate(info)) {
                    return;
                }
                switch (code) {
                    case 0:                             //有更新
                        if (!c.b(context, info)) {   //没有忽略对话框则弹出
                            showUpdateDialog(context, info);
                        }
                        break;
                    case 1:
                        updateCallback.onMessage("没有更新");
                        break;
                    case 2:
                        updateCallback.onMessage("没有wifi连接， 只在wifi下更新");
                        break;
                    case 3:
                        updateCallback.onMessage("超时");
                        break;
                    default:
                        updateCallback.onMessage("未知错误(code=" + code + ")");
                        break;
                }
            }
        });
        c.a(context);
    }

    //显示默认更新对话框
    private static void showUpdateDialog(final Context context, final f info) {
        // The title embeds info.c_3 and info.b becomes the dialog message; the button order in
        // btns fixes the position values handled in the switch.
        String title = "新版本 " + info.c_3 + " 已发布";
        String[] btns = new String[]{"立即更新", "忽略该版本", "稍后再说"};
        new AlertView(title, info.b, null, btns, null, context, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:         //下载
                                // info.d goes to DownloadUtils.downloadApk together with the
                                // app_name string resource.
                                DownloadUtils.downloadApk(context, info.d,
                                        context.getString(R.string.app_name));
                                break;
                            case 1:         //忽略
                                // Position 1 passes info to c.c; the check listeners test
                                // c.b(context, info) before showing a dialog.
                                c.c(context, info);
                                break;
                            case 2:         //稍后
                                break;
                        }
                    }
                }).show();
    }

    //显示自定义更新对话框
    private static void showUpdateDialogWithUrl(final Context context, final f info,
                                                final String url) {
        String title = "新版本 " + info.c_3 + " 已发布";
        // With four buttons, position 2 opens the URL and 稍后再说 moves to position 3, so the switch
        // must stay in step with this array.
        String[] btns = new String[]{"立即更新", "忽略该版本", "去网页下载", "稍后再说"};
        new AlertView(title, info.b, null, btns, null, context, AlertView.Style.Alert,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        switch (position) {
                            case 0:         //下载
                                DownloadUtils.downloadApk(context, info.d, context.getString(R.string.app_name));
                                break;
                            case 1:         //忽略
                                c.c(context, info);
                                break;
                            case 2:         //网页下载
                                // The URL is parsed as given and launched from the passed context
                                // with an ACTION_VIEW intent.
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                break;
                            case 3:         //稍后
                                break;
                        }
                    }
                }).show();
    }
}
