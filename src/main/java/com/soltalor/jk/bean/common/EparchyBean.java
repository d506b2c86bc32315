/*
 * Serializable region code and name with getters only; EparchyAdapter shows regionName.
 */
package com.soltalor.jk.bean.common;

import java.io.Serializable;

/**
 * 地州市
 */
public class EparchyBean implements Serializable {

    private String regionCode;
    private String regionName;

    public String getRegionCode() {
        return regionCode;
    }

    public String getRegionName() {
        return regionName;
    }
}
