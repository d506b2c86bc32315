/*
 * One fee line of a trade: an amount held as a double, plus a fee item code and its display name.
 */
package com.soltalor.jk.bean.open;

import java.io.Serializable;

public class TradeFeeBean implements Serializable {

  /**
   * As a double, the total of several fees may show small rounding errors.
   */
  private double fee;//费用
  private String feeItemName;//费用名称
  private String feeItem;//费用项目

  public double getFee() {
    return fee;
  }

  public void setFee(double fee) {
    this.fee = fee;
  }

  public String getFeeItemName() {
    return feeItemName;
  }

  public void setFeeItemName(String feeItemName) {
    this.feeItemName = feeItemName;
  }

  public String getFeeItem() {
    return feeItem;
  }

  public void setFeeItem(String feeItem) {
    this.feeItem = feeItem;
  }
}
