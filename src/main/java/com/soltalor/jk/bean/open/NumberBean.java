/*
 * Describes one phone number on offer: its serial number, segment, fee, resource and pool codes,
 * and rule id. It also holds the allowed product-level range, minimum rent, bureau and area codes,
 * and a status. It implements Serializable instead of extending BaseBean. It appears both as an
 * element of a NumberWrap list and as the numberBean field of an OpenBean.
 */
package com.soltalor.jk.bean.open;

import java.io.Serializable;

public class NumberBean implements Serializable {

  private String provinceCode;
  private String cityCode;

  /**
   * fee is a double, so decimal amounts are binary approximations, and sums or equality checks can
   * show rounding error.
   */
  private double fee;
  private String segment;
  private String resCode;
  private String poolCode;
  private String ruleId;
  private String serialNumber;
  /**
   * minRent and the two product-level bounds are strings, so any numeric comparison, such as
   * checking a level against min and max, needs the caller to parse them first.
   */
  private String minRent;//最低低消
  private String minProdLevel;//最小入网等级
  private String maxProdLevel;//最大入网等级
  /**
   * 局向编码
   */
  private String bureauCode;

  /**
   * 归属地市
   */
  private String eparchyCode;

  /**
   * 状态
   */
  private int status;

  public String getSerialNumber() {
    return serialNumber;
  }

  public void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  public String getMinRent() {
    return minRent;
  }

  public void setMinRent(String minRent) {
    this.minRent = minRent;
  }

  public String getMinProdLevel() {
    return minProdLevel;
  }

  public void setMinProdLevel(String minProdLevel) {
    this.minProdLevel = minProdLevel;
  }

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

  public double getFee() {
    return fee;
  }

  public void setFee(double fee) {
    this.fee = fee;
  }

  public String getSegment() {
    return segment;
  }

  public void setSegment(String segment) {
    this.segment = segment;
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

  public String getRuleId() {
    return ruleId;
  }

  public void setRuleId(String ruleId) {
    this.ruleId = ruleId;
  }

  public String getMaxProdLevel() {
    return maxProdLevel;
  }

  public void setMaxProdLevel(String maxProdLevel) {
    this.maxProdLevel = maxProdLevel;
  }

  public String getEparchyCode() {
    return eparchyCode;
  }

  public void setEparchyCode(String eparchyCode) {
    this.eparchyCode = eparchyCode;
  }

  /**
   * status is an int that reads 0 when never set, which cannot be told apart from an explicit 0.
   */
  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getBureauCode() {
    return bureauCode;
  }

  public void setBureauCode(String bureauCode) {
    this.bureauCode = bureauCode;
  }
}
