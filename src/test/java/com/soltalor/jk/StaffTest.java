/*
 * Tests login, session restore at launch, logout, refresh, registration, the region pickers and
 * password change through the real activities, against the ApiServer that ServerRule resets for
 * each test. typeLogin drives the login screen through its fields and button. loginAs takes the
 * API path and stores the result through LoginStore and UserSession, so tests that only need a
 * session skip the login screen. Outcomes are read from the "sp_session" and "jpush_stub"
 * preferences, sent broadcasts, started-activity intents and the server's recorded tokens and
 * captchas. ServerRule.await is used wherever a network answer must arrive before the next step.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import com.soltalor.jk.activity.common.SelectDepartActivity;
import com.soltalor.jk.activity.common.SelectEparchyActivity;
import com.soltalor.jk.activity.personal.ModPwdActivity;
import com.soltalor.jk.activity.staff.LoginActivity;
import com.soltalor.jk.activity.staff.RegActivity;
import com.soltalor.jk.activity.sys.LaunchActivity;
import com.soltalor.jk.activity.sys.MainActivity;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.common.DepartBean;
import com.soltalor.jk.bean.common.EparchyBean;
import com.soltalor.jk.bean.staff.LoginBean;
import com.soltalor.jk.session.UserSession;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class StaffTest {
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();

  /**
   * Returns right after the click while the request may still be running, so callers wait on
   * isFinishing or on a message before checking the result.
   */
  private LoginActivity typeLogin(String name, String password) {
    LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    ((EditText) login.findViewById(R.id.etUname)).setText(name);
    ((EditText) login.findViewById(R.id.etUpass)).setText(password);
    login.findViewById(R.id.bLogin).performClick();
    return login;
  }

  /** Logs in through the API and stores the session as the login screen does. */
  static String loginAs(String name, String password) throws Exception {
    // A one-element array lets the anonymous callback hand its bean back to this method.
    final LoginBean[] bean = new LoginBean[1];
    // Only onSuccess is overridden; a refused login sets the error field instead, so the await
    // below would end in its 15-second timeout.
    StaffApi.login(RuntimeEnvironment.getApplication(), name, password, "", new RequestLayerTest.Result<LoginBean>() {
      @Override public void onSuccess(LoginBean b) { bean[0] = b; }
    });
    ServerRule.await(() -> bean[0] != null);
    // autologin is set before saving, and loadSession runs after saveLogin, so the session it
    // loads is the login just saved.
    bean[0].setAutologin(true);
    com.soltalor.jk.session.LoginStore.getInstance().saveLogin(bean[0]);
    com.soltalor.jk.session.LoginStore.getInstance().loadSession();
    // The staff is set directly; tests that need the launch screen to fetch the staff null it
    // again afterwards.
    UserSession.getInstance().setStaff(bean[0].getStaff());
    return bean[0].getToken();
  }

  @Test public void loginStoresTheSessionAndTheMainScreenShowsTheStaff() throws Exception {
    LoginActivity login = typeLogin("zhangsan", "123456");
    // The login screen finishing is taken as the sign of a successful login.
    ServerRule.await(login::isFinishing);
    assertFalse(app.getSharedPreferences("sp_session", 0).getString("token", "").isEmpty());
    assertTrue(app.getSharedPreferences("sp_session", 0).getBoolean("autologin", false));
    // After login the stored alias is the staff code S001, and logoutClearsTheSessionAndOpensLogin
    // checks that it is emptied again.
    assertEquals("S001", app.getSharedPreferences("jpush_stub", 0).getString("alias", ""));
    // Index 0 requires the login-success broadcast to be the first broadcast sent in this test.
    assertEquals("com.soltalor.jk.user.login.successed",
        shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Idling runs the work posted during setup, which is what fills the welcome text checked
    // below.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("张三", ((TextView) main.findViewById(R.id.tvWelcome)).getText().toString());
  }

  @Test public void wrongPasswordShowsTheServersMessageAndEmptyFieldsSendNothing() throws Exception {
    LoginActivity login = typeLogin("zhangsan", "nope");
    // The server's error text is polled from the HUD, because it only appears once the answer has
    // been handled on the main looper.
    ServerRule.await(() -> Ui.hudMessage().contains("用户名或密码错误"));
    assertFalse(login.isFinishing());

    // An empty password must not reach the server: after a second of looper time the screen is
    // still open and no token was issued. The token check also covers the wrong-password attempt
    // above, which issues none either.
    LoginActivity empty = typeLogin("zhangsan", "");
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertFalse(empty.isFinishing());
    assertTrue(server.server.tokens.isEmpty());
  }

  @Test public void storedSessionLogsInAtStartAndABadOneAsksForLogin() throws Exception {
    loginAs("zhangsan", "123456");
    // The staff is cleared so that the launch screen must fetch it with the stored token; the
    // staff-code assertion below proves that it did.
    UserSession.getInstance().setStaff(null);
    LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    ServerRule.await(launch::isFinishing);
    Intent main = shadowOf(launch).getNextStartedActivity();
    assertFalse(main.getBooleanExtra("need_login", false));
    assertEquals("S001", UserSession.getInstance().getStaff().getStaffCode());

    // The token is overwritten with one the server never issued, so the second launch must end
    // with need_login set.
    app.getSharedPreferences("sp_session", 0).edit().putString("token", "stale").apply();
    LaunchActivity again = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    ServerRule.await(again::isFinishing);
    assertTrue(shadowOf(again).getNextStartedActivity().getBooleanExtra("need_login", false));
  }

  @Test public void logoutClearsTheSessionAndOpensLogin() throws Exception {
    loginAs("zhangsan", "123456");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ExpandableListView list = (ExpandableListView) main.findViewById(R.id.eListView);
    // The logout entry is found by its title rather than by position, and the confirm dialog is
    // then answered by its button text.
    clickChild(list, "退出登录");
    Ui.clickInDialog("退出");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    // Logout must empty both the stored token and the alias.
    assertEquals("", app.getSharedPreferences("sp_session", 0).getString("token", ""));
    assertEquals("", app.getSharedPreferences("jpush_stub", 0).getString("alias", ""));
  }

  @Test public void refreshReloadsTheStaff() throws Exception {
    loginAs("zhangsan", "123456");
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // The staff is cleared after setup, so the await below only succeeds if the refresh item
    // reloads it.
    UserSession.getInstance().setStaff(null);
    main.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
    ServerRule.await(() -> UserSession.getInstance().getStaff() != null);
    assertEquals("张三", ((TextView) main.findViewById(R.id.tvWelcome)).getText().toString());
  }

  @Test public void registrationSendsTheCaptchaAndStopsAtTheBlankProvince() throws Exception {
    RegActivity reg = Robolectric.buildActivity(RegActivity.class).setup().get();
    // The SMS row is waited for rather than asserted, because it may appear only after the
    // screen's asynchronous setup has run.
    ServerRule.await(() -> reg.findViewById(R.id.llSms).isShown());
    ((EditText) reg.findViewById(R.id.etContactPhone)).setText("13800138000");
    reg.findViewById(R.id.bReqSms).performClick();
    // captchaFor stays null until the server has received the captcha request for that number.
    ServerRule.await(() -> server.server.captchaFor("13800138000") != null);
    reg.findViewById(R.id.bSelectEparchy).performClick();
    // No province has been chosen, so pressing the eparchy button must not start any activity.
    assertNull(shadowOf(reg).getNextStartedActivity());
  }

  @Test public void eparchyAndDepartPickersHandBackTheChoice() throws Exception {
    Intent intent = new Intent(app, SelectEparchyActivity.class).putExtra("province_code", "51");
    SelectEparchyActivity eparchies = Robolectric.buildActivity(SelectEparchyActivity.class, intent).setup().get();
    ListView list = (ListView) eparchies.findViewById(R.id.listView);
    // The province-51 list is expected to hold two eparchies, and its first one has region code
    // 0510.
    ServerRule.await(() -> list.getAdapter().getCount() == 2);
    list.performItemClick(null, 0, 0);
    EparchyBean eparchy = (EparchyBean) shadowOf(eparchies).getResultIntent().getSerializableExtra("result");
    assertEquals("0510", eparchy.getRegionCode());

    intent = new Intent(app, SelectDepartActivity.class).putExtra("province_code", "51").putExtra("eparchy_code", "0510");
    SelectDepartActivity departs = Robolectric.buildActivity(SelectDepartActivity.class, intent).setup().get();
    ListView departList = (ListView) departs.findViewById(R.id.listView);
    ServerRule.await(() -> departList.getAdapter().getCount() == 2);
    // Position 1 picks the second depart for eparchy 0510, which the server gives the code D0510B.
    departList.performItemClick(null, 1, 1);
    assertEquals(Activity.RESULT_OK, shadowOf(departs).getResultCode());
    assertEquals("D0510B", ((DepartBean) shadowOf(departs).getResultIntent().getSerializableExtra("result")).getDepartCode());
  }

  @Test public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
    loginAs("zhangsan", "123456");
    ModPwdActivity mod = Robolectric.buildActivity(ModPwdActivity.class).setup().get();
    ((EditText) mod.findViewById(R.id.etOldPwd)).setText("123456");
    ((EditText) mod.findViewById(R.id.etNewPwd)).setText("abcdef");
    ((EditText) mod.findViewById(R.id.etNewPwd2)).setText("abcdef");
    mod.findViewById(R.id.bChange).performClick();
    Ui.clickInDialog("立即修改");
    ServerRule.await(mod::isFinishing);
    // The old password is checked right after the click without waiting; the new password must
    // then get the login screen to finish.
    assertFalse(typeLogin("zhangsan", "123456").isFinishing());
    LoginActivity fresh = typeLogin("zhangsan", "abcdef");
    ServerRule.await(fresh::isFinishing);
  }

  /**
   * Scans every group and child for an item whose title matches. The match is converted from group
   * and child to a packed position and then to a flat list position, because performItemClick
   * takes flat positions. If no item matches, an AssertionError is thrown.
   */
  static void clickChild(ExpandableListView list, String title) {
    for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
      for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
        com.raldazo.jnlibs.bean.JnItemBean.ExListItem item =
            (com.raldazo.jnlibs.bean.JnItemBean.ExListItem) list.getExpandableListAdapter().getChild(g, c);
        if (title.equals(item.getTitle())) {
          list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
          return;
        }
      }
    }
    throw new AssertionError("no item " + title);
  }
}
