/*
 * Exercises the trade list, trade details, cancel and resend, the CBSS query and the pay pages
 * against ApiServer's seeded trades, with a session made before each test. openTrade opens the
 * details for a trade number and waits until the title shows its status. status reads that title
 * back. Tests change the server's trade JSON directly to steer later answers, and they read a
 * trade's status field from that JSON to check what the server recorded.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.pingplusplus.android.PaymentActivity;
import com.soltalor.jk.activity.business.trade.CbssTradeInfoActivity;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.activity.business.trade.TradeListActivity;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.fragment.pay.CashPayFragment;
import com.soltalor.jk.fragment.trade2.TradeInfoFragment;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TradeTest {
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();

  @Before public void loggedIn() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
  }

  private TradeInfoActivity openTrade(String tradeNo) throws Exception {
    Intent intent = new Intent(app, TradeInfoActivity.class).putExtra("trade_no", tradeNo);
    TradeInfoActivity info = Robolectric.buildActivity(TradeInfoActivity.class, intent).setup().get();
    // The title stays empty until the detail answer arrives, so any text means the trade has
    // loaded.
    ServerRule.await(() -> ((TextView) info.findViewById(R.id.tvTitle)).getText().length() > 0);
    return info;
  }

  private static String status(Activity info) {
    return ((TextView) info.findViewById(R.id.tvTitle)).getText().toString();
  }

  @Test public void theListOpensATradeWhoseDetailsShow() throws Exception {
    TradeListActivity list = Robolectric.buildActivity(TradeListActivity.class, new Intent(app, TradeListActivity.class)).setup().get();
    ListView listView = (ListView) list.findViewById(R.id.listView);
    // At least three seeded trades must be listed, and position 0 must then open T201612010003.
    ServerRule.await(() -> listView.getAdapter().getCount() >= 3);
    listView.performItemClick(null, 0, 0);
    // The list opens the details for a result, so the intent is taken from the for-result queue.
    Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
    assertEquals("T201612010003", open.getStringExtra("trade_no"));

    TradeInfoActivity info = openTrade("T201612010003");
    assertEquals("待写卡", status(info));
    assertEquals("写卡", ((TextView) info.findViewById(R.id.bOperate)).getText().toString());
    assertTrue(((TextView) info.findViewById(R.id.tvIdName)).getText().toString().contains("王五"));
  }

  @Test public void theListListensOnceForReloadsAfterItsViewIsRebuilt() throws Exception {
    TradeListActivity list = Robolectric.buildActivity(TradeListActivity.class, new Intent(app, TradeListActivity.class)).setup().get();
    Fragment trades = list.getSupportFragmentManager().getFragments().get(0);
    // Detaching and reattaching rebuilds the fragment's view. Exactly one receiver for the reload
    // action afterwards shows that rebuilding neither dropped nor doubled its registration.
    list.getSupportFragmentManager().beginTransaction().detach(trades).commit();
    list.getSupportFragmentManager().executePendingTransactions();
    list.getSupportFragmentManager().beginTransaction().attach(trades).commit();
    list.getSupportFragmentManager().executePendingTransactions();
    int listening = 0;
    for (ShadowApplication.Wrapper receiver : shadowOf((Application) app).getRegisteredReceivers()) {
      if (receiver.getIntentFilter().hasAction("com.soltalor.jk.reload.trade.list")) listening++;
    }
    assertEquals(1, listening);
  }

  @Test public void aReloadHidesTheMainCardRowsTheTradeNoLongerHas() throws Exception {
    // The third seeded trade is the one opened below; it is given main-card data so that the
    // main-card rows start out visible.
    JsonObject attr = server.server.trades.get(2).getAsJsonObject("attrMap");
    attr.addProperty("ifMainCard", "1");
    attr.addProperty("mainCardSerialNumber", "18620099999");
    TradeInfoActivity info = openTrade("T201612010003");
    assertEquals(View.VISIBLE, info.findViewById(R.id.tvMainNumber).getVisibility());
    // The server copy is changed after the screen has loaded. The reload broadcast for this trade
    // number makes the screen fetch it again, and the main-card rows must then hide.
    attr.addProperty("ifMainCard", "0");
    attr.remove("mainCardSerialNumber");
    info.sendBroadcast(new Intent("com.soltalor.jk.reload.trade.info").putExtra("trade_no", "T201612010003"));
    ServerRule.await(() -> info.findViewById(R.id.tvMainNumber).getVisibility() == View.GONE);
    assertEquals(View.GONE, info.findViewById(R.id.tvIsMainCard).getVisibility());
  }

  @Test public void cancelAndResendMoveTheStatusOn() throws Exception {
    // Cancelling the unpaid trade and resending the failed one each take the confirm dialog's
    // button. Each await waits until the status title changes to its new value.
    TradeInfoActivity unpaid = openTrade("T201612010002");
    unpaid.findViewById(R.id.bCancel).performClick();
    Ui.clickInDialog("立即撤销");
    ServerRule.await(() -> status(unpaid).equals("已撤销"));

    TradeInfoActivity failed = openTrade("T201612010001");
    failed.findViewById(R.id.bReSubmit).performClick();
    Ui.clickInDialog("立即重发");
    ServerRule.await(() -> status(failed).equals("开通中"));
  }

  @Test public void cbssQueryListsTheCbssTrade() throws Exception {
    TradeInfoActivity info = openTrade("T201612010001");
    info.findViewById(R.id.bCbssQuery).performClick();
    Intent intent = shadowOf(info).getNextStartedActivity();
    CbssTradeInfoActivity cbss = Robolectric.buildActivity(CbssTradeInfoActivity.class, intent).setup().get();
    ListView listView = (ListView) cbss.findViewById(R.id.listView);
    ServerRule.await(() -> listView.getAdapter().getCount() >= 1);
    // Row 0's view is built through the adapter to read the CBSS trade id that the server answered
    // with.
    assertEquals("511620161201000001", ((TextView) listView.getAdapter().getView(0, null, listView).findViewById(R.id.tvTradeId)).getText().toString());
  }

  private DialogFragment openPay(TradeInfoActivity info) throws Exception {
    info.findViewById(R.id.bOperate).performClick();
    // The pay dialog is added under the tag "go_pay" once the operate action has gone through, so
    // it is awaited rather than looked up at once.
    ServerRule.await(() -> info.getSupportFragmentManager().findFragmentByTag("go_pay") != null);
    return (DialogFragment) info.getSupportFragmentManager().findFragmentByTag("go_pay");
  }

  /** The pay page at this position of PayConfig.PAY_CODES (cash, wx, alipay, qrcode). */
  private static Fragment page(DialogFragment pay, int index) {
    // Idling after setCurrentItem lets the pager attach the selected page before callers use its
    // view.
    ViewPager pager = (ViewPager) pay.getDialog().findViewById(R.id.pager);
    pager.setCurrentItem(index);
    shadowOf(Looper.getMainLooper()).idle();
    return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
  }

  @Test public void cashPaymentNeedsTheStaffPasswordAndMovesTheTradeOn() throws Exception {
    TradeInfoActivity info = openTrade("T201612010002");
    DialogFragment pay = openPay(info);
    Fragment cash = page(pay, 0);
    assertTrue(cash instanceof CashPayFragment);
    ((EditText) cash.getView().findViewById(R.id.etPassword)).setText("wrong");
    cash.getView().findViewById(R.id.bPay).performClick();
    // the refusal closes the "提交中" box with a toast of the server's message
    ServerRule.await(() -> !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    assertEquals("10", server.server.trades.get(1).get("status").getAsString());
    ((EditText) cash.getView().findViewById(R.id.etPassword)).setText("123456");
    cash.getView().findViewById(R.id.bPay).performClick();
    // With the right password the payment goes through, and the trade moves on to the next status.
    ServerRule.await(() -> status(info).equals("开通中"));
  }

  @Test public void qrCodePageShowsThePayCode() throws Exception {
    TradeInfoActivity info = openTrade("T201612010002");
    Fragment qr = page(openPay(info), 3);
    // The QR page is done once its image view holds a drawable; await fails if that does not
    // happen within its timeout.
    ServerRule.await(() -> ((android.widget.ImageView) qr.getView().findViewById(R.id.ivQrCode)).getDrawable() != null);
  }

  @Test public void pingppAnswersUnpaidAndTheAppSaysSo() throws Exception {
    TradeInfoActivity info = openTrade("T201612010002");
    DialogFragment pay = openPay(info);
    Fragment wx = page(pay, 1);
    wx.getView().findViewById(R.id.bPay).performClick();
    // Paying on page 1 starts WXPayEntryActivity for a result. The PaymentActivity built from that
    // intent supplies the result code and intent that are fed back to the details screen.
    ServerRule.await(() -> shadowOf(info).peekNextStartedActivityForResult() != null);
    org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(info).getNextStartedActivityForResult();
    assertEquals("com.soltalor.jk.wxapi.WXPayEntryActivity", started.intent.getComponent().getClassName());
    PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
    shadowOf(info).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
    // After that answer the server status is still "10" and the pay dialog has been removed.
    assertEquals("10", server.server.trades.get(1).get("status").getAsString());
    assertTrue(info.getSupportFragmentManager().findFragmentByTag("go_pay") == null);
  }
}
