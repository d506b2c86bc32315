/*
 * Exercises the StaffApi request layer against the ApiServer that ServerRule starts fresh for each
 * test. Each test passes a Result as the callback and then blocks in ServerRule.await, which pumps
 * the main looper until the Result holds a value or an error. A login's token goes into
 * UserSession by hand so that later calls carry it. A call made with no token is checked for both
 * its error and the need-login broadcast.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import com.soltalor.jk.api.StaffApi;
import com.soltalor.jk.bean.staff.LoginBean;
import com.soltalor.jk.bean.staff.StaffBean;
import com.soltalor.jk.session.UserSession;
import com.raldazo.jnlibs.net.ApiRequest.ResultCallback;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
  @Rule public ServerRule server = new ServerRule();

  /**
   * Records whichever callback fires, so await stops on failure as well as success. A success that
   * delivers null leaves done() false, so await would run on to its 15-second timeout.
   */
  static class Result<T> implements ResultCallback<T> {
    T value;
    String error;
    public void onSuccess(T t) { value = t; }
    public void onFailure(String err) { error = err; }
    boolean done() { return value != null || error != null; }
  }

  @Test public void loginGivesATokenThatLaterCallsCarry() throws Exception {
    final Result<LoginBean> login = new Result<>();
    StaffApi.login(RuntimeEnvironment.getApplication(), "zhangsan", "123456", "", login);
    ServerRule.await(login::done);
    assertNotNull(login.value.getToken());
    assertEquals("张三", login.value.getStaff().getStaffRealName());

    // ServerRule sets the token to null before each test, so without this line getStaffInfo would
    // go out with no token, which is the case aCallWithoutTokenAsksForLogin covers.
    UserSession.getInstance().setToken(login.value.getToken());
    final Result<StaffBean> info = new Result<>();
    StaffApi.getStaffInfo(RuntimeEnvironment.getApplication(), info);
    ServerRule.await(info::done);
    assertEquals("S001", info.value.getStaffCode());
  }

  @Test public void wrongPasswordGivesTheServersMessage() throws Exception {
    final Result<LoginBean> login = new Result<>();
    StaffApi.login(RuntimeEnvironment.getApplication(), "zhangsan", "wrong", "", login);
    ServerRule.await(login::done);
    assertEquals("用户名或密码错误", login.error);
  }

  @Test public void aCallWithoutTokenAsksForLogin() throws Exception {
    final Result<StaffBean> info = new Result<>();
    StaffApi.getStaffInfo(RuntimeEnvironment.getApplication(), info);
    ServerRule.await(info::done);
    assertNotNull(info.error);
    // Only the last broadcast is checked, so other broadcasts sent earlier in the test do not
    // affect the assertion.
    List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    assertFalse(sent.isEmpty());
    assertEquals("com.soltalor.jk.user_need_login", sent.get(sent.size() - 1).getAction());
  }
}
