/* Stand-in for the logger the framework calls under this name: it hands on to the served
 * orhanobut Logger. */
package com.logging.core;

public class Logger {
    public static void debug(String message) {
        com.orhanobut.logger.Logger.d(String.valueOf(message));
    }

    public static void error(String message) {
        com.orhanobut.logger.Logger.e(String.valueOf(message));
    }
}
