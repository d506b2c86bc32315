/* Stand-in for the upload client's response (xUtils ResponseInfo under its obfuscated name). */
package com.d.a.d;

public class d<T> {
    /** result */
    public final T a;

    public d(T result) {
        this.a = result;
    }
}
