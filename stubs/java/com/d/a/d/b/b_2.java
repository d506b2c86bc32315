/* Stand-in for the upload client's request type (xUtils HttpRequest under its obfuscated name). */
package com.d.a.d.b;

public class b_2 {
    /** HttpMethod */
    public enum a_2 {
        POST
    }
}
