/* Stand-in for the Umeng update answer (UpdateResponse under its obfuscated name). */
package com.umeng.update;

public class f {
    /** version */
    public String c_3;
    /** update log */
    public String b;
    /** apk path */
    public String d;
}
