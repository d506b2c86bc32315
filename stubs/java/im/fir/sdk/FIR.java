/* Stand-in for the fir.im crash and release SDK (a service, not rebuilt): it keeps nothing. */
package im.fir.sdk;

import android.app.Application;

public class FIR {
    public static void init(Application application) {
    }

    public static void removeAllCustomizeValue() {
    }
}
