package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.soltalor.jk.activity.business.writecard.WriteCardActivity;
import com.soltalor.xhjx.senter.device.BluetoothDeviceFragment;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stub.device.ReaderDevice;
import stub.device.ShadowReaderSocket;
import stub.device.SimCard;

/**
 * Both shadows are needed: the device shadow gives each new socket its device's address, and the
 * socket shadow's connect looks up the ReaderDevice at that address.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReaderSocket.class, ShadowReaderSocket.Device.class})
public class WriteCardTest {
  // The same address goes into the prefs and into ReaderDevice.at, so the screen's socket reaches
  // this device.
  static final String DEVICE = "00:11:22:AA:BB:CC";
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();
  private ReaderDevice device;

  // ReaderDevice.reset empties the static map of devices, so devices switched on by an earlier
  // test do not carry over.
  @Before public void deviceChosen() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
    ReaderDevice.reset();
    device = ReaderDevice.at(DEVICE);
    app.getSharedPreferences("sp_blue_device", 0).edit().putString("name", "SR-BT").putString("address", DEVICE).apply();
  }

  // The device answers on its own daemon thread, so the label fills in later; await polls until
  // tvSimType shows any text.
  private WriteCardActivity readCard() throws Exception {
    Intent intent = new Intent(app, WriteCardActivity.class).putExtra("trade_no", "T201612010003");
    WriteCardActivity screen = Robolectric.buildActivity(WriteCardActivity.class, intent).setup().get();
    screen.findViewById(R.id.bRead).performClick();
    ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tvSimType)).getText().length() > 0);
    return screen;
  }

  // A SimCard with a null IMSI starts with its IMSI and MSISDN files all FF, which the screen
  // reports as a blank card.
  @Test public void aBlankCardIsWrittenForTheTradeWhichMovesOn() throws Exception {
    device.sim = new SimCard("89860116102000000001", null);
    WriteCardActivity screen = readCard();
    assertEquals("卡类型：白卡", ((TextView) screen.findViewById(R.id.tvSimType)).getText().toString());
    assertTrue(screen.findViewById(R.id.bWrite).isEnabled());
    screen.findViewById(R.id.bWrite).performClick();
    Ui.clickInDialog("立即写卡");
    ServerRule.await(screen::isFinishing);
    // imsi() drops the first three digits of the stored file, and msisdn() reads the digits after
    // the record's length byte.
    assertEquals("460018620100003", device.sim.imsi());
    assertEquals("8618620100003", device.sim.msisdn());
    assertEquals("30", server.server.trades.get(2).get("status").getAsString());
  }

  @Test public void aReadyCardLeavesWritingOff() throws Exception {
    device.sim = new SimCard("89860116101234567890", "460010012345678");
    WriteCardActivity screen = readCard();
    assertEquals("卡类型：成卡", ((TextView) screen.findViewById(R.id.tvSimType)).getText().toString());
    assertFalse(screen.findViewById(R.id.bWrite).isEnabled());

    // The second device must be switched on before the read; otherwise the socket's connect throws
    // "no device at …".
    ReaderDevice.at("00:11:22:AA:BB:DD").sim = new SimCard("89860116102000000001", null);
    screen.findViewById(R.id.bSelectDevice).performClick();
    // The pick screen is never run: its intent is taken and answered with the new device's name
    // and address as the chosen result.
    Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
    shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent()
        .putExtra(BluetoothDeviceFragment.EXTRA_DEVICE_NAME, "SR-BT2").putExtra(BluetoothDeviceFragment.EXTRA_DEVICE_ADDRESS, "00:11:22:AA:BB:DD"));
    screen.findViewById(R.id.bRead).performClick();
    // The label still shows the ready card, so waiting only for some text would pass at once; the
    // wait needs the exact blank-card text.
    ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tvSimType)).getText().toString().equals("卡类型：白卡"));
    assertTrue(screen.findViewById(R.id.bWrite).isEnabled());
  }

  @Test public void failedWritesAreReportedAndCanBeTriedAgain() throws Exception {
    device.sim = new SimCard("89860116102000000001", null);
    device.sim.files.put("6F40", new byte[30]); // a blank number record that the 28-byte update does not fit
    // Filled with FF like the constructor's record, so only its 30-byte length differs from a
    // fresh card.
    Arrays.fill(device.sim.files.get("6F40"), (byte) 0xFF);
    WriteCardActivity screen = readCard();
    screen.findViewById(R.id.bWrite).performClick();
    Ui.clickInDialog("立即写卡");
    ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tvInfo)).getText().toString().equals("写卡失败!"));
    // The failed write still reaches the server, which keeps status "35" for the trade.
    assertEquals("35", server.server.trades.get(2).get("status").getAsString());
    assertTrue(screen.findViewById(R.id.bWrite).isEnabled());

    ReaderDevice.reset(); // the writer is switched off
    screen.findViewById(R.id.bWrite).performClick();
    Ui.clickInDialog("立即写卡");
    // With no device at the address the connect fails, and the message expected here has no "!",
    // which tells this failure apart from the rejected update.
    ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tvInfo)).getText().toString().equals("写卡失败"));
    assertTrue(screen.findViewById(R.id.bWrite).isEnabled());
  }
}
