/*
 * Thin wrappers over System.currentTimeMillis and SimpleDateFormat; formatDate renders
 * year-month-day.
 */
package com.raldazo.jnlibs.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间日期工具类
 */
public class DateUtils {

public static long currentTimeMillis() {
        return System.currentTimeMillis();
        }

public static String format(long time, String pattern) {
        // A new formatter is made per call, since SimpleDateFormat instances are not thread-safe.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(time));
        }

public static String formatDate(long time) {
        return format(time, "yyyy-MM-dd");
        }
        }
