/*
 * Stand-in for the Umeng update agent (UmengUpdateAgent under its obfuscated name). A check asks
 * the update service (system property umeng.update.url; the API server's stand-in serves it) for
 * the latest release and compares its versionCode with the app's: newer answers code 0 with the
 * release, same or older code 1, no answer code 3. The listener hears it on the main thread. An
 * ignored version is kept in the app's preferences.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class c {
    private static final String PREFERENCES = "umeng_update";
    private static d listener;

    /** setUpdateListener */
    public static void a(d updateListener) {
        listener = updateListener;
    }

    /** update */
    public static void b(Context context) {
        check(context);
    }

    /** forceUpdate */
    public static void a(Context context) {
        check(context);
    }

    /** isIgnore */
    public static boolean b(Context context, f info) {
        return info != null && info.c_3 != null
                && info.c_3.equals(context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString("ignore", null));
    }

    /** ignoreUpdate */
    public static void c(Context context, f info) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString("ignore", info.c_3).apply();
    }

    public static void b(boolean value) {
    }

    public static void c(boolean value) {
    }

    public static void d(boolean value) {
    }

    public static void e(boolean value) {
    }

    private static void check(final Context context) {
        final d target = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                int code = 3;
                f info = null;
                try {
                    JSONObject latest = new JSONObject(fetch(System.getProperty("umeng.update.url", "https://update.umeng.example/latest")));
                    int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    code = 1;
                    if (latest.getInt("versionCode") > versionCode) {
                        code = 0;
                        info = new f();
                        info.c_3 = latest.getString("version");
                        info.b = latest.optString("log");
                        info.d = latest.getString("path");
                    }
                } catch (Exception e) {
                    code = 3;
                }
                final int answer = code;
                final f release = info;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (target != null) {
                            target.a(answer, release);
                        }
                    }
                });
            }
        }).start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
