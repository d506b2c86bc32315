/*
 * Follows the first run with no stored session. The launch screen, after 3 seconds of looper time,
 * starts MainActivity with need_login set and finishes itself. MainActivity, built from that
 * intent, shows two pager pages and starts LoginActivity, whose form fields are then checked. The
 * second test presses back on the splash screen and destroys it, then checks that the same 3
 * seconds start nothing.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.soltalor.jk.activity.staff.LoginActivity;
import com.soltalor.jk.activity.sys.LaunchActivity;
import com.soltalor.jk.activity.sys.MainActivity;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

  @Test public void newUserIsLedFromLaunchThroughMainToTheLoginForm() {
    LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
    // Three seconds of simulated time are enough for the splash delay to pass and the next screen
    // to be started.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    Intent main = shadowOf(launch).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    assertTrue(main.getBooleanExtra("need_login", false));
    assertTrue(launch.isFinishing());

    // MainActivity is built from the started intent, so it sees the need_login extra just
    // asserted.
    MainActivity mainActivity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(2, ((android.support.v4.view.ViewPager) mainActivity.findViewById(R.id.pager)).getAdapter().getCount());
    Intent login = shadowOf(mainActivity).getNextStartedActivity();
    assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());

    LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(loginActivity.findViewById(R.id.etUname));
    assertNotNull(loginActivity.findViewById(R.id.bLogin));
  }

  @Test public void backOnTheSplashScreenStopsTheLaunch() {
    ActivityController<LaunchActivity> splash = Robolectric.buildActivity(LaunchActivity.class).setup();
    // Back is pressed first, and the full pause, stop and destroy follows, so any start the splash
    // has pending must have been cancelled by then.
    splash.get().onBackPressed();
    splash.pause().stop().destroy();
    // This is the same span that sufficed to reach MainActivity in the test above, so a null here
    // means the launch was stopped rather than not yet due.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    assertNull(shadowOf(splash.get()).getNextStartedActivity());
  }
}
