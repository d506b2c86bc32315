/*
 * Stand-in for the Umeng update agent (UmengUpdateAgent under its obfuscated name). The update
 * service is not rebuilt: every check answers "no update" (code 1) to the listener, so the app's
 * own branches for that answer run.
 */
package com.umeng.update;

import android.content.Context;

public class c {
    private static d listener;

    /** setUpdateListener */
    public static void a(d updateListener) {
        listener = updateListener;
    }

    /** update */
    public static void b(Context context) {
        answer();
    }

    /** forceUpdate */
    public static void a(Context context) {
        answer();
    }

    /** isIgnore */
    public static boolean b(Context context, f info) {
        return false;
    }

    /** ignoreUpdate */
    public static void c(Context context, f info) {
    }

    public static void b(boolean value) {
    }

    public static void c(boolean value) {
    }

    public static void d(boolean value) {
    }

    public static void e(boolean value) {
    }

    private static void answer() {
        if (listener != null) {
            listener.a(1, null);
        }
    }
}
