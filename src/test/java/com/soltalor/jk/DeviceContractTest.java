/*
 * Robolectric tests of the device contract flow against the test server from ServerRule, each
 * starting from a login. They cover the model picker and the IMEI check for stocked, mismatched
 * and unknown IMEIs. They also check a contract trade, after which its IMEI cannot be used again,
 * and the two-page product pager. API calls report through RequestLayerTest.Result, whose done
 * state is awaited before its value or error is read.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ExpandableListView;
import com.google.gson.Gson;
import com.raldazo.jnlibs.bean.JnKeyValue;
import com.soltalor.jk.activity.business.open.SelectDeviceModelActivity;
import com.soltalor.jk.activity.business.open.SelectProductPagerActivity;
import com.soltalor.jk.api.DeviceContractApi;
import com.soltalor.jk.bean.open.DeviceModelBean;
import com.soltalor.jk.bean.open.ImeiBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.trade.TradeBean;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DeviceContractTest {
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();

  @Before public void loggedIn() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
  }

  @Test public void deviceModelPickerGroupsByBrandAndHandsBackTheModel() throws Exception {
    // Takes product P300 from the server's seeded products table and turns it into the ProductBean
    // passed to the picker.
    ProductBean product = new Gson().fromJson(server.server.seedRow("products", "productCode", "P300"), ProductBean.class);
    Intent intent = new Intent(app, SelectDeviceModelActivity.class).putExtra("product", product);
    SelectDeviceModelActivity picker = Robolectric.buildActivity(SelectDeviceModelActivity.class, intent).setup().get();
    ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.eListView);
    // The list fills asynchronously, so the test waits until both brand groups exist; group 0
    // holds two models.
    ServerRule.await(() -> list.getExpandableListAdapter().getGroupCount() == 2);
    assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));
    // Expands group 1 and clicks its first child with OpenFlowTest.child; the picker then returns
    // the chosen model in the "result" extra.
    list.expandGroup(1);
    OpenFlowTest.child(list, 1, 0);
    DeviceModelBean model = (DeviceModelBean) shadowOf(picker).getResultIntent().getSerializableExtra("result");
    assertEquals("小米 5S", model.getModelName());
  }

  @Test public void imeiCheckAnswersTheModelOrRefusesWhatIsNotStocked() throws Exception {
    RequestLayerTest.Result<ImeiBean> stocked = new RequestLayerTest.Result<>();
    // A stocked IMEI checked against a matching product answers with its model.
    DeviceContractApi.checkDeviceImei(app, "861234567890003", "P300", stocked);
    ServerRule.await(stocked::done);
    assertEquals("小米 5S", stocked.value.getModelName());

    RequestLayerTest.Result<ImeiBean> wrongModel = new RequestLayerTest.Result<>();
    // An IMEI checked against a product it does not fit is refused with its own message.
    DeviceContractApi.checkDeviceImei(app, "861234567890001", "P301", wrongModel);
    ServerRule.await(wrongModel::done);
    assertEquals("该终端不适用于所选产品", wrongModel.error);

    RequestLayerTest.Result<ImeiBean> unknown = new RequestLayerTest.Result<>();
    // An IMEI that is not in stock is refused with a different message.
    DeviceContractApi.checkDeviceImei(app, "860000000000000", "P300", unknown);
    ServerRule.await(unknown::done);
    assertEquals("串号不在库存中或已使用", unknown.error);
  }

  @Test public void contractTradeTakesTheImeiOutOfStock() throws Exception {
    RequestLayerTest.Result<ImeiBean> imei = new RequestLayerTest.Result<>();
    DeviceContractApi.checkDeviceImei(app, "861234567890002", "P300", imei);
    ServerRule.await(imei::done);
    // Builds a filled OpenBean for P300 and number 18620005678 with OpenBeans, then attaches the
    // IMEI that was just checked.
    OpenBean bean = OpenBeans.filled(server, "P300", "18620005678");
    bean.setImeiBean(imei.value);
    RequestLayerTest.Result<TradeBean> trade = new RequestLayerTest.Result<>();
    DeviceContractApi.submitTrade(app, bean, trade);
    ServerRule.await(trade::done);
    // The returned trade has type 300 and carries the model of the checked device.
    assertEquals("300", trade.value.getTradeType());
    assertEquals("华为 P9", trade.value.getDeviceInfo().getModelName());

    RequestLayerTest.Result<ImeiBean> used = new RequestLayerTest.Result<>();
    // Checking the same IMEI again now fails as not in stock or already used, which shows that the
    // trade took it out of stock.
    DeviceContractApi.checkDeviceImei(app, "861234567890002", "P300", used);
    ServerRule.await(used::done);
    assertEquals("串号不在库存中或已使用", used.error);
  }

  @Test public void productPagerShowsBothPages() throws Exception {
    // The extras set the open kind 300 and the group code G001 for the pager.
    Intent intent = new Intent(app, SelectProductPagerActivity.class).putExtra("open_kind", "300").putExtra("group_code", "G001");
    SelectProductPagerActivity pager = Robolectric.buildActivity(SelectProductPagerActivity.class, intent).setup().get();
    ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
    assertEquals(2, viewPager.getAdapter().getCount());
    // The public-product button moves the pager to page 1 and changes the title to
    // select_product_pub.
    pager.findViewById(R.id.bPubProduct).performClick();
    assertEquals(1, viewPager.getCurrentItem());
    assertEquals(pager.getString(R.string.select_product_pub), pager.getTitle().toString());
  }
}
