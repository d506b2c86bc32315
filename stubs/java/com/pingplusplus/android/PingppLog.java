/* Stand-in for the Ping++ payment SDK's log switch (a billing service, not rebuilt). */
package com.pingplusplus.android;

public class PingppLog {
    public static boolean DEBUG = false;
}
