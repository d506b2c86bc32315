/*
 * Tests push handling and a few small screens, without a server. push() broadcasts a JPush intent
 * to the app's own package and idles the looper so the receiver runs. appIs() sets the importance
 * of the single running process, and the two push tests use it to show that an opened notification
 * starts LaunchActivity in one case and the trade screen in the other. The rest check the WeChat
 * entry, the demo form and the dev screen's title.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import cn.jpush.android.api.JPushInterface;
import com.soltalor.jk.activity.business.demo.DemoActivity;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.activity.sys.DevActivity;
import com.soltalor.jk.activity.sys.LaunchActivity;
import com.soltalor.jk.activity.wxapi.WXEntryActivity;
import java.util.Collections;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PushAndOthersTest {
  private final Context app = RuntimeEnvironment.getApplication();

  private void push(String action, String extras) {
    // Category and package aim the broadcast at the app's own receiver; the extras are JSON with
    // tag and trade_no.
    app.sendBroadcast(new Intent(action).addCategory("com.soltalor.jk").setPackage("com.soltalor.jk")
        .putExtra(JPushInterface.EXTRA_EXTRA, extras));
    shadowOf(Looper.getMainLooper()).idle();
  }

  private Intent lastBroadcast() {
    List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    // Returns the newest broadcast; get throws if none was sent.
    return sent.get(sent.size() - 1);
  }

  private void appIs(int importance) {
    ActivityManager.RunningAppProcessInfo self = new ActivityManager.RunningAppProcessInfo();
    self.processName = app.getPackageName();
    self.importance = importance;
    // The shadow ActivityManager then reports only this process, with the given importance.
    shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(self));
  }

  @Test public void aNotificationOpenedInTheBackgroundStartsTheAppWhichReloadsTheTrade() {
    appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
    // With the app cached, opening a tag 10 notification starts LaunchActivity.
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"tag\":\"10\",\"trade_no\":\"T1\"}");
    Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LaunchActivity.class.getName(), launch.getComponent().getClassName());
    Robolectric.buildActivity(LaunchActivity.class, launch).setup();
    // Three seconds of looper time let the launch screen run its delayed steps, after which it
    // broadcasts the trade reload for T1.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    assertEquals("com.soltalor.jk.reload.trade.info", lastBroadcast().getAction());
    assertEquals("T1", lastBroadcast().getStringExtra("trade_no"));
  }

  @Test public void inTheForegroundTagElevenOpensTheTradeAndCustomMessagesReloadIt() {
    appIs(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
    // In the foreground, tag 11 opens the trade screen directly, while a custom message with tag
    // 10 only broadcasts a reload.
    push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"tag\":\"11\",\"trade_no\":\"T2\"}");
    Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(TradeInfoActivity.class.getName(), open.getComponent().getClassName());
    assertEquals("T2", open.getStringExtra("trade_no"));

    push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"tag\":\"10\",\"trade_no\":\"T3\"}");
    assertEquals("T3", lastBroadcast().getStringExtra("trade_no"));
  }

  @Test public void weChatMessagesShowTheirInfoOrLaunchTheApp() {
    Intent show = new Intent(app, WXEntryActivity.class).putExtra("wx_ext_info", "来自微信");
    // With wx_ext_info the entry screen shows it as a toast; without extras it starts
    // LaunchActivity.
    Robolectric.buildActivity(WXEntryActivity.class, show).setup();
    assertEquals("来自微信", ShadowToast.getTextOfLatestToast());
    WXEntryActivity get = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
    assertEquals(LaunchActivity.class.getName(), shadowOf(get).getNextStartedActivity().getComponent().getClassName());
  }

  @Test public void demoFormShowsItsRowsAndKeepsChangedValues() {
    DemoActivity demo = Robolectric.buildActivity(DemoActivity.class).setup().get();
    ListView list = (ListView) demo.findViewById(R.id.listView);
    assertEquals(7, list.getAdapter().getCount());
    // Row 6's view holds a checkbox as its second child, and checking it sets the value of the
    // item at 6 to TRUE.
    CheckBox check = (CheckBox) ((android.view.ViewGroup) list.getAdapter().getView(6, null, list)).getChildAt(1);
    check.setChecked(true);
    com.quemb.qmbform.b.i row = (com.quemb.qmbform.b.i) list.getAdapter().getItem(6);
    assertEquals(Boolean.TRUE, row.getValue().getValue());
  }

  @Test public void devScreenTakesItsTitle() {
    Intent intent = new Intent(app, DevActivity.class).putExtra("title", "调试");
    // The title extra becomes the activity title.
    assertEquals("调试", Robolectric.buildActivity(DevActivity.class, intent).setup().get().getTitle().toString());
  }
}
