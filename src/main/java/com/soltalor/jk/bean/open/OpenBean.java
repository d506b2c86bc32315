/*
 * Collects the choices of one opening flow in a single object. It holds the ID card, group,
 * number, product, handset model and serial, SIM card and address. It also holds several options
 * as JnKeyValue pairs: open kind, delivery, card writing, signature, payment, first-month
 * prestore, main/secondary status, the linked main number and the remarks. Each setter only
 * replaces its field, so the object fills up step by step, and any part not yet chosen stays null.
 * toString turns the whole object into JSON.
 */
package com.soltalor.jk.bean.open;

import com.google.gson.Gson;
import com.soltalor.jk.bean.BaseBean;
import com.soltalor.xhjx.senter.IdCard;
import com.raldazo.jnlibs.bean.JnKeyValue;

public class OpenBean extends BaseBean {

  private JnKeyValue<String> openKind;// 开户类型

  private IdCard idCardBean;
  private GroupBean groupBean;
  private NumberBean numberBean;
  private ProductBean productBean;
  private DeviceModelBean deviceModelBean;
  private ImeiBean imeiBean;
  /**
   * delivery, firstMonthPay and isMainCard carry Integer values, while every other option pair
   * carries a String; reading a value with the wrong type will fail.
   */
  private JnKeyValue<Integer> delivery;//是否邮寄
  private JnKeyValue<String> writecard;//是否写卡
  private SimCardBean simCardBean;

  private JnKeyValue<String> signature;
  private JnKeyValue<String> needPay;
  private JnKeyValue<Integer> firstMonthPay;// 首月是否预存
  /**
   * The main/secondary flag and the linked main-card number are separate fields that nothing here
   * ties together, so a caller that sets one must keep the other consistent.
   */
  private JnKeyValue<Integer> isMainCard;//号卡类型：是否主副卡
  private JnKeyValue<String> mainNumber;//要关联的主卡号码

  /**
   * The address is a full bean, while the mailing choice lives separately in delivery.
   */
  private AddressBean addressBean;

  private JnKeyValue<String> remark;//备注
  private JnKeyValue<String> remarkPhone;//备注手机内容
  private JnKeyValue<String> remarkAddr;//备注地址内容

  public JnKeyValue<String> getSignature() {
    return signature;
  }

  public void setSignature(JnKeyValue<String> signature) {
    this.signature = signature;
  }

  public JnKeyValue<String> getNeedPay() {
    return needPay;
  }

  public void setNeedPay(JnKeyValue<String> needPay) {
    this.needPay = needPay;
  }

  public JnKeyValue<Integer> getFirstMonthPay() {
    return firstMonthPay;
  }

  public void setFirstMonthPay(JnKeyValue<Integer> firstMonthPay) {
    this.firstMonthPay = firstMonthPay;
  }

  public JnKeyValue<Integer> getIsMainCard() {
    return isMainCard;
  }

  public void setIsMainCard(JnKeyValue<Integer> isMainCard) {
    this.isMainCard = isMainCard;
  }

  public JnKeyValue<String> getMainNumber() {
    return mainNumber;
  }

  public void setMainNumber(JnKeyValue<String> mainNumber) {
    this.mainNumber = mainNumber;
  }

  public JnKeyValue<String> getOpenKind() {
    return openKind;
  }

  public void setOpenKind(JnKeyValue<String> openKind) {
    this.openKind = openKind;
  }

  public IdCard getIdCardBean() {
    return idCardBean;
  }

  public void setIdCardBean(IdCard idCardBean) {
    this.idCardBean = idCardBean;
  }

  public GroupBean getGroupBean() {
    return groupBean;
  }

  public void setGroupBean(GroupBean groupBean) {
    this.groupBean = groupBean;
  }

  public NumberBean getNumberBean() {
    return numberBean;
  }

  public void setNumberBean(NumberBean numberBean) {
    this.numberBean = numberBean;
  }

  public ProductBean getProductBean() {
    return productBean;
  }

  public void setProductBean(ProductBean productBean) {
    this.productBean = productBean;
  }

  public DeviceModelBean getDeviceModelBean() {
    return deviceModelBean;
  }

  public void setDeviceModelBean(DeviceModelBean deviceModelBean) {
    this.deviceModelBean = deviceModelBean;
  }

  public ImeiBean getImeiBean() {
    return imeiBean;
  }

  public void setImeiBean(ImeiBean imeiBean) {
    this.imeiBean = imeiBean;
  }

  public JnKeyValue<Integer> getDelivery() {
    return delivery;
  }

  public void setDelivery(JnKeyValue<Integer> delivery) {
    this.delivery = delivery;
  }

  public JnKeyValue<String> getWritecard() {
    return writecard;
  }

  public void setWritecard(JnKeyValue<String> writecard) {
    this.writecard = writecard;
  }

  public SimCardBean getSimCardBean() {
    return simCardBean;
  }

  public void setSimCardBean(SimCardBean simCardBean) {
    this.simCardBean = simCardBean;
  }

  public AddressBean getAddressBean() {
    return addressBean;
  }

  public void setAddressBean(AddressBean addressBean) {
    this.addressBean = addressBean;
  }

  public JnKeyValue<String> getRemark() {
    return remark;
  }

  public void setRemark(JnKeyValue<String> remark) {
    this.remark = remark;
  }

  public JnKeyValue<String> getRemarkPhone() {
    return remarkPhone;
  }

  public void setRemarkPhone(JnKeyValue<String> remarkPhone) {
    this.remarkPhone = remarkPhone;
  }

  public JnKeyValue<String> getRemarkAddr() {
    return remarkAddr;
  }

  public void setRemarkAddr(JnKeyValue<String> remarkAddr) {
    this.remarkAddr = remarkAddr;
  }

  @Override
  public String toString() {
    // A new Gson instance is built on each call. By default Gson writes each non-null field and
    // nests the inner beans, including the IdCard with its personal details. The string can
    // therefore be long and should be logged with that in mind.
    return new Gson().toJson(this);
  }
}
