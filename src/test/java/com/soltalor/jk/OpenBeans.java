/*
 * Builds an OpenBean with every step of the open flow filled in, for tests that submit a trade
 * without going through the screens. Group, product and number are rows seeded on the test server
 * and parsed with Gson, so they match what the server checks later.
 */
package com.soltalor.jk;

import cn.com.ralvivan.model.IdentityCardZ;
import com.raldazo.jnlibs.bean.JnKeyValue;
import com.soltalor.jk.bean.open.GroupBean;
import com.soltalor.jk.bean.open.NumberBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.xhjx.senter.IdCard;
import com.google.gson.Gson;

/** An OpenBean as the open flow's steps fill it (the flow's first step cannot show, see OpenFragment:70). */
public class OpenBeans {
  /**
   * productCode and number choose the seeded product and number rows; the group is always G001.
   */
  static OpenBean filled(ServerRule server, String productCode, String number) {
    Gson gson = new Gson();
    OpenBean bean = new OpenBean();
    bean.setGroupBean(gson.fromJson(server.server.seedRow("groups", "groupCode", "G001"), GroupBean.class));
    bean.setProductBean(gson.fromJson(server.server.seedRow("products", "productCode", productCode), ProductBean.class));
    bean.setNumberBean(gson.fromJson(server.server.seedRow("numbers", "serialNumber", number), NumberBean.class));
    bean.setDelivery(new JnKeyValue<>("不配送", 0));
    bean.setWritecard(new JnKeyValue<>("写卡（白卡）", "BK"));
    bean.setFirstMonthPay(new JnKeyValue<>("全月", 1));
    IdentityCardZ card = new IdentityCardZ();
    card.name = "王五";
    card.cardNo = "440106199001011231";
    bean.setIdCardBean(new IdCard(card));
    // The signature value is the key of an image stored on the server just before, so the
    // submitted trade can point to it.
    server.server.images.put("sign1", new byte[]{1});
    bean.setSignature(new JnKeyValue<>("签名", "sign1"));
    bean.setRemark(new JnKeyValue<>("备注", ""));
    bean.setRemarkPhone(new JnKeyValue<>("备注电话", ""));
    bean.setRemarkAddr(new JnKeyValue<>("备注地址", ""));
    return bean;
  }
}
