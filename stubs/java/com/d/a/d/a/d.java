/* Stand-in for the upload client's callback (xUtils RequestCallBack under its obfuscated name). */
package com.d.a.d.a;

public abstract class d<T> {
    /** onStart */
    public void b() {
    }

    /** onLoading(total, current, isUploading) */
    public void a(long total, long current, boolean isUploading) {
    }

    /** onSuccess */
    public abstract void a(com.d.a.d.d<T> responseInfo);

    /** onFailure */
    public abstract void a(com.d.a.c.b error, String msg);
}
