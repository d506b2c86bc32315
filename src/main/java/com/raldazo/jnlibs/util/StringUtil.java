package com.raldazo.jnlibs.util;

import java.security.MessageDigest;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtil {

    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(String value) {
        return value == null || value.length() == 0;
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * 11位大陆手机号
     */
    public static boolean isMobile(String value) {
        return value != null && MOBILE.matcher(value).matches();
    }

    /**
     * 密码不以明文传输：UTF-8 字节的 MD5，32位小写十六进制
     */
    public static String encodePassword(String password) {
        if (password == null) password = "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
