/*
 * A launcher for manual runs. It starts ApiServer and CardServer on free ports and sets system
 * properties with their addresses. It then follows the app's launch intent through up to 10
 * activities, building each one, running start.seconds of looper time and taking the next intent
 * it started. The last activity's decor view is drawn into a bitmap and written to
 * target/start.png.
 */
package com.soltalor.jk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import stub.server.ApiServer;
import stub.server.CardServer;

/**
 * Not a test: starts the stand-ins of the API server and of the ID card decoding server, then the app
 * under Robolectric pointed at them; follows each activity it starts and saves the last screen to
 * target/start.png. Run with: mvn -q test -Dtest=StartApp [-Dstart.seconds=5]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
  @Test public void start() throws Exception {
    // Defaults to 5 seconds when start.seconds is not set.
    long seconds = Long.getLong("start.seconds", 5);
    int port = new ApiServer().start(0);
    System.setProperty("jk.server.url", "http://127.0.0.1:" + port + "/app/");
    System.setProperty("jk.image.url", "http://127.0.0.1:" + port + "/image/getImage?imageId=");
    System.setProperty("umeng.update.url", "http://127.0.0.1:" + port + "/update/latest");
    System.out.println("START: API server on http://127.0.0.1:" + port + "/app/");
    System.setProperty("cardserver.address", "127.0.0.1:" + new CardServer().start(0));
    System.out.println("START: card decoding server on " + System.getProperty("cardserver.address"));
    Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    Activity current = null;
    // The loop ends when an activity starts nothing, or after 10 hops, so screens that keep
    // starting each other cannot loop forever.
    for (int hop = 0; intent != null && hop < 10; hop++) {
      Class<? extends Activity> cls =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      current = Robolectric.buildActivity(cls, intent).setup().get();
      System.out.println("START: launched " + cls.getName());
      // idleFor advances simulated time, so work posted with a delay, such as a splash timer, runs
      // within the span.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
      // getNextStartedActivity also consumes the intent, so each started intent is followed only
      // once.
      intent = shadowOf(current).getNextStartedActivity();
    }
    System.out.println("START: on screen: " + current.getClass().getName()
        + (current.isFinishing() ? " (finishing)" : ""));
    View root = current.getWindow().getDecorView();
    // Math.max(1, …) is needed because createBitmap rejects a width or height of 0, which a view
    // that was never laid out reports.
    Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
        Bitmap.Config.ARGB_8888);
    root.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("START: saved target/start.png");
  }
}
