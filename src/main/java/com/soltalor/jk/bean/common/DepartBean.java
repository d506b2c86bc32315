/*
 * Serializable department code and name with getters only, so it can travel in Intent extras.
 */
package com.soltalor.jk.bean.common;

import java.io.Serializable;

/**
 * 营业部
 */
public class DepartBean implements Serializable {

    private String departCode;
    private String departName;

    public String getDepartCode() {
        return departCode;
    }

    public String getDepartName() {
        return departName;
    }
}
