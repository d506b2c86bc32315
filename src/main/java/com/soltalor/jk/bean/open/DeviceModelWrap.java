/*
 * Response holding a list of DeviceModelBean items; getList returns null if the list was never
 * set.
 */
package com.soltalor.jk.bean.open;

import com.soltalor.jk.bean.BaseBean;

import java.util.List;

public class DeviceModelWrap extends BaseBean {

  private List<DeviceModelBean> list;

  public List<DeviceModelBean> getList() {
    return list;
  }

  public void setList(List<DeviceModelBean> list) {
    this.list = list;
  }
}
