/* Stand-in for the Umeng update listener (UmengUpdateListener under its obfuscated name). */
package com.umeng.update;

public interface d {
    /** onUpdateReturned: 0 update, 1 no update, 2 no wifi, 3 timeout */
    void a(int code, f info);
}
