/*
 * Holds one handset serial record: the serial itself, its model code and name, and its device
 * kind. It also carries the province, city and area codes, plus the resource group and warehouse
 * it belongs to. All fields are plain strings with simple getters and setters, none is checked or
 * given a default, and as a BaseBean it can also be validated as a response.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;

public class ImeiBean extends BaseBean {

  private String deviceKind;// 机型类别
  private String provinceCode;//省份编码
  private String cityCode;// 地市代码
  private String modelCode;// 机型代码
  private String resCode;// 串号组标识
  private String poolCode;// 仓库编码
  private String imei;// 手机串号
  private String modelName; //机型名称
  /**
   * eparchyCode is stored separately from cityCode, and nothing here keeps the two in agreement.
   */
  private String eparchyCode;//归属地市

  public String getModelName() {
    return modelName;
  }

  public void setModelName(String modelName) {
    this.modelName = modelName;
  }

  public String getDeviceKind() {
    return deviceKind;
  }

  public void setDeviceKind(String deviceKind) {
    this.deviceKind = deviceKind;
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

  public String getModelCode() {
    return modelCode;
  }

  public void setModelCode(String modelCode) {
    this.modelCode = modelCode;
  }

  public String getResCode() {
    return resCode;
  }

  public void setResCode(String resCode) {
    this.resCode = resCode;
  }

  /**
   * The serial is kept as a String, so its exact digits, length and any leading zeros are
   * preserved.
   */
  public String getImei() {
    return imei;
  }

  public void setImei(String imei) {
    this.imei = imei;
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
}
