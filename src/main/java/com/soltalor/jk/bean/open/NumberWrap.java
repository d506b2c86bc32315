/*
 * Response wrapping a list of NumberBean entries; the list stays null unless it is set.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;

import java.util.List;

public class NumberWrap extends BaseBean {

  private List<NumberBean> list;

  public List<NumberBean> getList() {
    return list;
  }

  public void setList(List<NumberBean> list) {
    this.list = list;
  }
}
