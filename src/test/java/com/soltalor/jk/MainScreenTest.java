/*
 * Exercises the main screen after login: the home grid's tiles, a banner whose web page links into
 * the number-opening flow, the me tab's orders, hotline and QR code, and the double back press
 * that exits. Each test starts from a MainActivity built and idled in loggedIn, and waits with
 * ServerRule.await wherever content comes from the server.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import com.soltalor.jk.activity.business.idcheck.BTIdCheckActivity;
import com.soltalor.jk.activity.business.main.BannerInfoActivity;
import com.soltalor.jk.activity.business.open.PhoneNumberActivity;
import com.soltalor.jk.activity.business.trade.TradeListActivity;
import com.soltalor.jk.activity.sys.MainActivity;
import com.soltalor.jk.bean.main.BannerBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.OpenSettings;
import com.soltalor.jk.session.UserSession;
import java.time.Duration;
import java.util.HashMap;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
  @Rule public ServerRule server = new ServerRule();
  private MainActivity main;

  @Before public void loggedIn() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Runs tasks posted during setup so the screen's views and first requests are in place.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void homeTilesOpenTheirScreens() throws Exception {
    GridView grid = (GridView) main.findViewById(R.id.gridView);
    // Tiles come from the server, so the test waits for at least five before clicking by position.
    ServerRule.await(() -> grid.getAdapter().getCount() >= 5);
    grid.performItemClick(null, 3, 0);
    assertEquals(PhoneNumberActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    // Tile 5 first asks in a dialog which reader to use, and picking 蓝牙 starts the Bluetooth ID
    // check.
    grid.performItemClick(null, 5, 2);
    Ui.clickInDialog("蓝牙");
    assertEquals(BTIdCheckActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void aBannerLinkToAProductOpensTheFlowWithThatProductFixed() throws Exception {
    ViewPager banners = (ViewPager) main.findViewById(R.id.asViewPager);
    ServerRule.await(() -> banners.getAdapter().getCount() == 2);
    // Pages are matched through each child's BannerHolder tag, so only the page labelled "0" is
    // clicked, whatever its place in the pager.
    for (int i = 0; i < banners.getChildCount(); i++) {
      if ("0".equals(((com.soltalor.jk.adapter.main.BannerAdapter.BannerHolder) banners.getChildAt(i).getTag()).label)) {
        banners.getChildAt(i).performClick();
      }
    }
    Intent info = shadowOf(main).getNextStartedActivity();
    BannerBean banner = (BannerBean) info.getSerializableExtra("banner");
    assertEquals("HTML", banner.getBannerType());

    BannerInfoActivity page = Robolectric.buildActivity(BannerInfoActivity.class, info).setup().get();
    WebView web = (WebView) page.findViewById(R.id.webView);
    // A number-page link without productCode is not overridden and opens no dialog.
    assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.company.example/app/phonenumber"));
    assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    // With productCode=P100 the page finishes and starts the number screen with P100 fixed as the
    // product.
    shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.company.example/app/phonenumber?productCode=P100");
    ServerRule.await(page::isFinishing);
    Intent open = shadowOf(page).getNextStartedActivity();
    assertEquals(PhoneNumberActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("P100", ((OpenBean) open.getSerializableExtra("data")).getProductBean().getProductCode());
    assertTrue(((OpenSettings) open.getSerializableExtra("settings")).isProductFixed());
  }

  @Test public void meTabOpensOrdersCallsServiceAndShowsTheQrCode() throws Exception {
    main.findViewById(R.id.llContractOrder).performClick();
    Intent orders = shadowOf(main).getNextStartedActivity();
    assertEquals(TradeListActivity.class.getName(), orders.getComponent().getClassName());
    assertEquals("300", orders.getStringExtra("trade_type"));

    // The hotline row opens a dialog, and its entry starts an ACTION_CALL to the number it shows.
    StaffTest.clickChild((ExpandableListView) main.findViewById(R.id.eListView), "客服电话");
    Ui.clickInDialog("客服热线 10010");
    Intent call = shadowOf(main).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    assertEquals("tel:10010", call.getData().toString());

    main.findViewById(R.id.ivQrCode).performClick();
    // The QR code dialog is a fragment, so the looper must run its transaction before
    // findFragmentByTag can return it.
    shadowOf(Looper.getMainLooper()).idle();
    android.support.v4.app.DialogFragment qr =
        (android.support.v4.app.DialogFragment) main.getSupportFragmentManager().findFragmentByTag("qr_code");
    qr.getDialog().findViewById(R.id.bShare).performClick();
    java.io.File album = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "SoltaLor");
    // Sharing saves exactly one file into the SoltaLor folder on external storage.
    assertEquals(1, album.list().length);
  }

  @Test public void backTwiceExits() {
    // A card in the session shows that exiting clears it.
    UserSession.getInstance().put("id_card_bean", "card");
    KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    // With 500 ms between them, the second back press counts as the repeat that finishes the
    // activity.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.isFinishing());
    assertEquals(null, UserSession.getInstance().get("id_card_bean"));
  }
}
