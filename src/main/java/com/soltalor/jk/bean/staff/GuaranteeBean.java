/*
 * Serializable agreement code and name, so a chosen agreement can be passed through Intent extras.
 */
package com.soltalor.jk.bean.staff;

import java.io.Serializable;

/**
 * 担保协议
 */
public class GuaranteeBean implements Serializable {

    private String contractCode;
    private String contractName;

    public String getContractCode() {
        return contractCode;
    }

    public String getContractName() {
        return contractName;
    }
}
