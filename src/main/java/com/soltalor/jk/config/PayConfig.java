/*
 * Fixed payment method codes and their display titles, four entries in each array.
 */
package com.soltalor.jk.config;

/**
 * 支付方式：PAY_CODES 与 PAY_TITLES 按下标一一对应
 */
public class PayConfig {
    public static final String[] PAY_CODES = new String[]{"cash", "wx", "alipay", "qrcode"};
    public static final String[] PAY_TITLES = new String[]{"现金", "微信", "支付宝", "扫码"};
}
