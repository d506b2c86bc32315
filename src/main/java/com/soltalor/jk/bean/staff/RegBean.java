/*
 * Mutable form holder for a staff registration: personal and contact details, department, province
 * and region codes, a remark and an SMS code. Unlike most beans here it is not Serializable, so it
 * cannot go into an Intent extra as it is. The setters do no validation or trimming, so empty or
 * null input is stored exactly as given. Any checks on the phone, the email or the code must
 * therefore be made by the caller before the form is submitted.
 */
package com.soltalor.jk.bean.staff;

/**
 * 员工注册信息
 */
public class RegBean {

    private String realName;
    private String contactPhone;
    private String email;
    private String developerId;
    private String departCode;
    private String provinceCode;
    private String eparchyCode;
    private String remark;
    private String smsCode;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getDeveloperId() {
        return developerId;
    }

    public void setDeveloperId(String developerId) {
        this.developerId = developerId;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getEparchyCode() {
        return eparchyCode;
    }

    public void setEparchyCode(String eparchyCode) {
        this.eparchyCode = eparchyCode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSmsCode() {
        return smsCode;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
