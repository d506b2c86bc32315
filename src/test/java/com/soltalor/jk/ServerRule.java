package com.soltalor.jk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.soltalor.jk.session.UserSession;
import java.util.concurrent.Callable;
import org.junit.rules.ExternalResource;
import stub.server.ApiServer;

/** Starts the API server's stand-in on a free port, points the app at it and resets the session. */
public class ServerRule extends ExternalResource {
  public ApiServer server;

  @Override protected void before() throws Throwable {
    server = new ApiServer();
    int port = server.start(0);
    System.setProperty("jk.server.url", "http://127.0.0.1:" + port + "/app/");
    System.setProperty("jk.image.url", "http://127.0.0.1:" + port + "/image/getImage?imageId=");
    System.setProperty("umeng.update.url", "http://127.0.0.1:" + port + "/update/latest");
    UserSession.getInstance().setToken(null);
    UserSession.getInstance().setStaff(null);
    UserSession.getInstance().clear();
    // ButterKnife ignores clicks until a click's re-enable message runs; a test that ends right after
    // a click leaves it off for the next one.
    java.lang.reflect.Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
    enabled.setAccessible(true);
    enabled.setBoolean(null, true);
  }

  @Override protected void after() {
    server.stop();
  }

  /** Runs the main looper until the condition holds (network answers arrive on other threads). */
  public static void await(Callable<Boolean> condition) throws Exception {
    long end = System.currentTimeMillis() + 15000;
    while (!condition.call()) {
      if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
      shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }
}
