/*
 * Queues an APK download with the system DownloadManager into the public Downloads folder. The
 * returned download id is then recorded in shared preferences.
 */
package com.raldazo.jnlibs.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;

/**
 * 下载工具类
 */
public class DownloadUtils {

    public static void downloadApk(Context context, String apkUrl, String title) {
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(apkUrl);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        // The file name is the current epoch millis plus ".apk", so downloads made at different
        // milliseconds get distinct names.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, DateUtils.currentTimeMillis() + ".apk");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        request.setTitle(title);
        long requestId = downloadManager.enqueue(request);
        SharedPreferences idPreferences = context.getSharedPreferences("jn_download_sp", Context.MODE_PRIVATE);
        // The id is stored under "reference" in "jn_download_sp". Each call overwrites it, so only
        // the latest download's id is kept.
        idPreferences.edit().putLong("reference", requestId).apply();
    }
}
