package com.soltalor.jk;

import android.os.SystemClock;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Robolectric's clock makes SystemClock.sleep return at once; on a device the thread waits. Code
 * that polls with sleep (the NFC reader waits up to 30 s for its answer) needs the device's way.
 */
@Implements(SystemClock.class)
public class RealSleepClock extends ShadowPausedSystemClock {
  @Implementation
  protected static void sleep(long millis) {
    try {
      Thread.sleep(millis);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }
}
