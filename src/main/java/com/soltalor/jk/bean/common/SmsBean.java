/*
 * Response holding one long count, exposed through its getter alone.
 */
package com.soltalor.jk.bean.common;

import com.soltalor.jk.bean.BaseBean;

/**
 * 短信验证码：count 为再次发送前需等待的毫秒数，0 表示无需验证码
 */
public class SmsBean extends BaseBean {

    private long count;

    public long getCount() {
        return count;
    }
}
