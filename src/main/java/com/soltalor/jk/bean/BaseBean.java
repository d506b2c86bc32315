/*
 * Response base that treats error 9999 as an expired session: it broadcasts an action and fails
 * validation, and otherwise defers to JnBean.
 */
package com.soltalor.jk.bean;

import android.content.Context;
import android.content.Intent;

import com.raldazo.jnlibs.bean.JnBean;

public class BaseBean extends JnBean {

  @Override
  public boolean valid(Context context) {
    // 9999：需要重新登录
    if (err == 9999) {
      Intent intent = new Intent();
      intent.setAction("com.soltalor.jk.user_need_login");
      context.sendBroadcast(intent);
      return false;
    } else {
      return super.valid();
    }
  }
}
