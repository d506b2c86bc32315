package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import com.soltalor.jk.activity.personal.AboutActivity;
import com.soltalor.jk.activity.personal.StatisticsActivity;
import com.soltalor.jk.activity.personal.WebSiteActivity;
import com.soltalor.jk.activity.sys.MainActivity;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PersonalTest {
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();

  @Before public void loggedIn() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
  }

  static String text(ImageView view) throws Exception {
    java.lang.reflect.Field text = view.getDrawable().getClass().getDeclaredField("text");
    text.setAccessible(true);
    return (String) text.get(view.getDrawable());
  }

  @Test public void statisticsCountTheDaysPaidAndUnpaidTrades() throws Exception {
    StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
    ServerRule.await(() -> ((ImageView) stats.findViewById(R.id.ivPayCount)).getDrawable() != null);
    assertEquals("0", text((ImageView) stats.findViewById(R.id.ivPayCount)));

    stats.findViewById(R.id.bSelectDate).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    picker.updateDate(2016, 11, 1);
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    ServerRule.await(() -> "2".equals(text((ImageView) stats.findViewById(R.id.ivPayCount))));
    assertEquals("2016-12-01", ((TextView) stats.findViewById(R.id.tvTitle)).getText().toString());
    assertEquals("220.00", text((ImageView) stats.findViewById(R.id.ivPayCash)));
    assertEquals("1", text((ImageView) stats.findViewById(R.id.ivNoPayCount)));
    assertEquals("110.00", text((ImageView) stats.findViewById(R.id.ivNoPayCash)));
  }

  @Test public void aboutOpensTheCompanySite() {
    AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    about.findViewById(R.id.bWebSite).performClick();
    Intent intent = shadowOf(about).getNextStartedActivity();
    WebSiteActivity site = Robolectric.buildActivity(WebSiteActivity.class, intent).setup().get();
    String url = shadowOf((WebView) site.findViewById(R.id.webView)).getLastLoadedUrl();
    assertTrue(url, url.startsWith("http://www.company.example?t="));
  }

  @Test public void updateCheckSaysTheAppIsNewest() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    StaffTest.clickChild((ExpandableListView) main.findViewById(R.id.eListView), "检查更新");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("当前为最新版本", Ui.hudMessage());
  }
}
