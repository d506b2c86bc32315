/*
 * Covers the personal screens: daily statistics, the about page's website link, and the update
 * check reached from the me tab. Statistics show their figures as drawables, so text() reads the
 * string back out of each drawable by reflection. checkUpdate clicks the update row and waits for
 * a new dialog. The update test changes the server's latestRelease between calls to move from no
 * update to an offered one, then downloads it, opens the web page, and ignores one version until a
 * newer one appears.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
    // getDeclaredField looks only in the drawable's own class, so this throws for drawables
    // without a text field of their own.
    java.lang.reflect.Field text = view.getDrawable().getClass().getDeclaredField("text");
    text.setAccessible(true);
    return (String) text.get(view.getDrawable());
  }

  @Test public void statisticsCountTheDaysPaidAndUnpaidTrades() throws Exception {
    StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
    ServerRule.await(() -> ((ImageView) stats.findViewById(R.id.ivPayCount)).getDrawable() != null);
    // Today's paid count starts at 0.
    assertEquals("0", text((ImageView) stats.findViewById(R.id.ivPayCount)));

    stats.findViewById(R.id.bSelectDate).performClick();
    DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months count from 0, so month 11 is December, which the title shows as
    // 2016-12-01.
    picker.updateDate(2016, 11, 1);
    picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
    // For that day the server reports two paid trades worth 220.00 and one unpaid trade worth
    // 110.00.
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
    // The URL carries a t= query value, so only its prefix is compared.
    assertTrue(url, url.startsWith("http://www.company.example?t="));
  }

  /** Me → 检查更新; answers the dialog shown once the update service has answered. */
  private static Dialog checkUpdate(MainActivity main, boolean dialogExpected) throws Exception {
    // Keeps the current latest dialog so a newly shown one can be told apart from it.
    Dialog before = ShadowDialog.getLatestDialog();
    StaffTest.clickChild((ExpandableListView) main.findViewById(R.id.eListView), "检查更新");
    long end = System.currentTimeMillis() + 1000;
    // When no dialog is expected, the wait gives up after about one second, and the method then
    // returns null.
    ServerRule.await(() -> ShadowDialog.getLatestDialog() != before || !dialogExpected && System.currentTimeMillis() > end);
    return ShadowDialog.getLatestDialog() == before ? null : ShadowDialog.getLatestDialog();
  }

  @Test public void updateCheckOffersANewerReleaseUntilItIsIgnored() throws Exception {
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    checkUpdate(main, true);
    assertEquals("当前为最新版本", Ui.hudMessage());

    // Raising versionCode to 2 makes the server offer release 1.1 with this log and APK path.
    server.server.latestRelease.addProperty("versionCode", 2);
    server.server.latestRelease.addProperty("version", "1.1");
    server.server.latestRelease.addProperty("log", "修复写卡问题");
    server.server.latestRelease.addProperty("path", "https://updates.example/jk-1.1.apk");
    checkUpdate(main, true);
    assertTrue(Ui.hudMessage(), Ui.hudMessage().startsWith("新版本 1.1 已发布修复写卡问题"));
    Ui.clickInDialog("立即更新");
    // The download's reference is kept in jn_download_sp, which links the click to the
    // DownloadManager request for the APK URL.
    long download = app.getSharedPreferences("jn_download_sp", 0).getLong("reference", -1);
    DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
    assertEquals(Uri.parse("https://updates.example/jk-1.1.apk"), shadowOf(shadowOf(downloads).getRequest(download)).getUri());

    checkUpdate(main, true);
    Ui.clickInDialog("去网页下载");
    assertEquals(Uri.parse("https://updates.example/app.html"), shadowOf(main).getNextStartedActivity().getData());

    checkUpdate(main, true);
    Ui.clickInDialog("忽略该版本");
    // After 1.1 is ignored, the next check shows no dialog, but a higher versionCode of 3 is
    // offered again.
    assertNull(checkUpdate(main, false));

    server.server.latestRelease.addProperty("versionCode", 3);
    server.server.latestRelease.addProperty("version", "1.2");
    checkUpdate(main, true);
    assertTrue(Ui.hudMessage().startsWith("新版本 1.2 已发布"));
  }
}
