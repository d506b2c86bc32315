/*
 * Describes one SIM card resource: its card number and kind, province, city and area codes,
 * bureau, resource and warehouse codes, and a status. It extends BaseBean, so the same object can
 * also be checked through valid as a server response. All accessors simply get or set one field,
 * with no checks.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;

public class SimCardBean extends BaseBean {

  private String provinceCode;
  private String cityCode;
  /**
   * 卡号
   */
  private String simCardNo;

  /**
   * 卡类型
   */
  private String simCardKind;

  /**
   * 局向编码
   */
  private String bureauCode;

  /**
   * 卡资源类型
   */
  private String resCode;

  /**
   * 仓库编码
   */
  private String poolCode;

  /**
   * 归属地市
   */
  private String eparchyCode;

  /**
   * 状态
   */
  private int status;

  public String getProvinceCode() {
    return provinceCode;
  }

  public void setProvinceCode(String provinceCode) {
    this.provinceCode = provinceCode;
  }

  public String getCityCode() {
    return cityCode;
  }

  public void setCityCode(String cityCode) {
    this.cityCode = cityCode;
  }

  /**
   * The card number is kept as a String, so long digit runs and leading zeros survive unchanged.
   */
  public String getSimCardNo() {
    return simCardNo;
  }

  public void setSimCardNo(String simCardNo) {
    this.simCardNo = simCardNo;
  }

  public String getSimCardKind() {
    return simCardKind;
  }

  public void setSimCardKind(String simCardKind) {
    this.simCardKind = simCardKind;
  }

  public String getBureauCode() {
    return bureauCode;
  }

  public void setBureauCode(String bureauCode) {
    this.bureauCode = bureauCode;
  }

  public String getResCode() {
    return resCode;
  }

  public void setResCode(String resCode) {
    this.resCode = resCode;
  }

  public String getPoolCode() {
    return poolCode;
  }

  public void setPoolCode(String poolCode) {
    this.poolCode = poolCode;
  }

  public String getEparchyCode() {
    return eparchyCode;
  }

  public void setEparchyCode(String eparchyCode) {
    this.eparchyCode = eparchyCode;
  }

  /**
   * status reads 0 until it is set, the same as an explicit 0.
   */
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
