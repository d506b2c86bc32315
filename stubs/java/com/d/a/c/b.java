/* Stand-in for the upload client's HTTP exception (xUtils HttpException under its obfuscated
 * name, not served). */
package com.d.a.c;

public class b extends Exception {
    private final int code;

    public b(int code, String message) {
        super(message);
        this.code = code;
    }

    /** getExceptionCode */
    public int a() {
        return code;
    }
}
