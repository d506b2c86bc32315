/*
 * Mutable, Serializable delivery address made of a recipient name, a phone and an address text.
 * The setters let a form fill it piece by piece. No checks are done, so empty or null values are
 * stored and returned unchanged.
 */
package com.soltalor.jk.bean.open;

import java.io.Serializable;

/**
 * 配送地址
 */
public class AddressBean implements Serializable {

    private String postName;
    private String postPhone;
    private String postAddress;

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostPhone() {
        return postPhone;
    }

    public void setPostPhone(String postPhone) {
        this.postPhone = postPhone;
    }

    public String getPostAddress() {
        return postAddress;
    }

    public void setPostAddress(String postAddress) {
        this.postAddress = postAddress;
    }
}
