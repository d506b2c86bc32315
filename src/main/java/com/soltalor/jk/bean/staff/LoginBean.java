/*
 * Login response holding a token and a staff record, both read-only. autologin is the only field
 * with a setter; it stays false until setAutologin is called.
 */
package com.soltalor.jk.bean.staff;

import com.soltalor.jk.bean.BaseBean;

/**
 * 登录结果：令牌与员工信息；autologin 由客户端设置
 */
public class LoginBean extends BaseBean {

    private String token;
    private StaffBean staff;
    private boolean autologin;

    public String getToken() {
        return token;
    }

    public StaffBean getStaff() {
        return staff;
    }

    public boolean isAutologin() {
        return autologin;
    }

    public void setAutologin(boolean autologin) {
        this.autologin = autologin;
    }
}
