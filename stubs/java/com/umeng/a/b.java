/* Stand-in for Umeng analytics' page counter (MobclickAgent under its obfuscated name): an
 * analytics service, not rebuilt; it records nothing. */
package com.umeng.a;

import android.content.Context;

public class b {
    /** onResume */
    public static void b(Context context) {
    }

    /** onPause */
    public static void a(Context context) {
    }
}
