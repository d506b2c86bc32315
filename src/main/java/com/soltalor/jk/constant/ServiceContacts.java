/*
 * One customer service entry: a display label and the number that is dialled for it.
 */
package com.soltalor.jk.constant;

/**
 * 客服电话：LABELS 与 NUMBERS 按下标一一对应
 */
public class ServiceContacts {
    public static final String[] LABELS = new String[]{"客服热线 10010"};
    public static final String[] NUMBERS = new String[]{"10010"};
}
