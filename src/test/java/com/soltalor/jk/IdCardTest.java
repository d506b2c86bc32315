/*
 * Drives the identity-card check screens under Robolectric against a local card server that is
 * started before each test and stopped after it. In the Bluetooth test, the stub reader at
 * WriteCardTest.DEVICE holds the card() chip and its address is saved in the sp_blue_device
 * preferences, so the card ends up in UserSession. In the NFC test, a shadow tag carrying the same
 * chip is handed to the NFC screen. The third test walks the device picker from discovery to the
 * address it returns. photo() and chunk() build the PNG bytes that card() stores on the chip.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.soltalor.jk.activity.business.idcheck.BTIdCheckActivity;
import com.soltalor.jk.activity.business.idcheck.NFCIdCheckActivity;
import com.soltalor.jk.session.UserSession;
import com.soltalor.xhjx.senter.device.BTDeviceActivity;
import com.soltalor.xhjx.senter.device.BluetoothDeviceFragment;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothDevice;
import stub.device.IdCardChip;
import stub.device.ReaderDevice;
import stub.device.ShadowIdCardTag;
import stub.device.ShadowReaderSocket;
import stub.server.CardServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowReaderSocket.class, ShadowReaderSocket.Device.class, ShadowIdCardTag.class, RealSleepClock.class})
public class IdCardTest {
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();
  private CardServer cardServer;

  /** A small solid PNG, padded to the 1024 bytes of a card's photo. */
  static byte[] photo() throws Exception {
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // Every PNG file starts with this eight-byte signature.
    png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
    // IHDR holds width 16 and height 20 as big-endian ints, then bit depth 8, colour type 2 (RGB)
    // and zero for compression, filter and interlace.
    chunk(png, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 20, 8, 2, 0, 0, 0});
    ByteArrayOutputStream raw = new ByteArrayOutputStream();
    // The try block closes the deflater before IDAT is written, which flushes the last compressed
    // block into raw.
    try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
      // Each of the 20 scanlines starts with filter byte 0 and then holds 16 three-byte pixels of
      // one colour, so the stream inflates to 20 × 49 = 980 bytes.
      for (int y = 0; y < 20; y++) {
        z.write(0);
        for (int x = 0; x < 16; x++) z.write(new byte[]{(byte) 200, 60, 60});
      }
    }
    chunk(png, "IDAT", raw.toByteArray());
    chunk(png, "IEND", new byte[0]);
    // copyOf pads with zero bytes after IEND up to 1024; it would cut the image if the PNG were
    // ever longer.
    return Arrays.copyOf(png.toByteArray(), 1024);
  }

  // Appends one PNG chunk: the big-endian length of the data only, the four-letter type, the data,
  // and a CRC-32 over type plus data that leaves the length out.
  private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
    png.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
    byte[] t = type.getBytes("US-ASCII");
    CRC32 crc = new CRC32();
    crc.update(t);
    crc.update(data);
    png.write(t);
    png.write(data);
    // getValue gives the unsigned 32-bit CRC in a long, and the shifts write its four low bytes
    // high byte first.
    long c = crc.getValue();
    png.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
  }

  // The nation code "01" and the ID number given here are what the Bluetooth test later finds as
  // 民族：汉 and the code line on screen.
  static IdCardChip card() throws Exception {
    return new IdCardChip("王五", "1", "01", "19900101", "广东省广州市天河区体育西路1号", "440106199001011235",
        "广州市公安局天河分局", "20100101", "20300101", photo());
  }

  @Before public void readerAndServer() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
    cardServer = new CardServer();
    // The app finds the card server through the cardserver.address property, which uses the port
    // that start(0) returns.
    System.setProperty("cardserver.address", "127.0.0.1:" + cardServer.start(0));
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
  }

  @After public void stop() throws Exception {
    cardServer.stop();
  }

  @Test public void aCardReadOverBluetoothIsVerifiedAndKept() throws Exception {
    // Clears stub reader state left by other tests before this device gets the chip.
    ReaderDevice.reset();
    ReaderDevice.at(WriteCardTest.DEVICE).idCard = card();
    // apply() updates the in-memory preferences at once, so the activity built next already sees
    // the saved reader.
    app.getSharedPreferences("sp_blue_device", 0).edit().putString("name", "SR-BT").putString("address", WriteCardTest.DEVICE).apply();
    BTIdCheckActivity screen = Robolectric.buildActivity(BTIdCheckActivity.class).setup().get();
    // The first click reads the card, and the same button is then relabelled 确认本人. The second
    // click confirms, which finishes with RESULT_OK and leaves the card in UserSession.
    screen.findViewById(R.id.bRead).performClick();
    // The read completes asynchronously, so await polls until the name field is filled.
    ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tvName)).getText().toString().equals("姓名：王五"));
    assertEquals("公安身份号码：440106199001011235", ((TextView) screen.findViewById(R.id.tvCode)).getText().toString());
    assertEquals("民族：汉", ((TextView) screen.findViewById(R.id.tvFolk)).getText().toString());
    assertEquals("确认本人", ((TextView) screen.findViewById(R.id.bRead)).getText().toString());
    screen.findViewById(R.id.bRead).performClick();
    ServerRule.await(screen::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    assertEquals("王五", UserSession.getInstance().getIdCard().getName());
  }

  /** The NFC read runs through the card and the server up to NfcDeviceThread:770, whose blank JSON key the parser refuses. */
  @Test public void aCardReadOverNfcComesBackUpToTheBlankKey() throws Exception {
    ShadowIdCardTag.card = card();
    // NFC is reported as present and enabled so that getDefaultAdapter returns an adapter the
    // screen can use.
    shadowOf(app.getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_NFC, true);
    org.robolectric.shadows.ShadowNfcAdapter.setNfcHardwareExists(true);
    shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
    org.robolectric.android.controller.ActivityController<NFCIdCheckActivity> controller =
        Robolectric.buildActivity(NFCIdCheckActivity.class).setup();
    NFCIdCheckActivity screen = controller.get();
    // Delivers a TECH_DISCOVERED intent carrying the shadow tag to the running activity, as a tap
    // would.
    controller.newIntent(new Intent(NfcAdapter.ACTION_TECH_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, ShadowIdCardTag.tag()));
    ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tvTip)).getText().toString().equals("身份证数据解析错误"));
  }

  @Test public void theChosenReaderIsHandedBack() {
    BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    shadowOf(adapter).setEnabled(true);
    // Building the picker starts discovery; the test cancels it to check that the scan menu item
    // starts it again.
    BTDeviceActivity picker = Robolectric.buildActivity(BTDeviceActivity.class).setup().get();
    assertTrue(adapter.isDiscovering());
    adapter.cancelDiscovery();
    shadowOf(picker).clickMenuItem(R.id.action_scan);
    assertTrue(adapter.isDiscovering());
    BluetoothDevice device = ShadowBluetoothDevice.newInstance(WriteCardTest.DEVICE);
    shadowOf(device).setName("SR-BT");
    // A found broadcast for one named device, followed by idling the main looper, lets the
    // receiver add it as the single child of group 1.
    app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
    org.robolectric.shadows.ShadowLooper.idleMainLooper();
    ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.eListView);
    assertEquals(1, list.getExpandableListAdapter().getChildrenCount(1));
    // Clicking that child finishes the picker with the device address in the result extra.
    OpenFlowTest.child(list, 1, 0);
    assertTrue(picker.isFinishing());
    assertEquals(WriteCardTest.DEVICE, shadowOf(picker).getResultIntent().getStringExtra(BluetoothDeviceFragment.EXTRA_DEVICE_ADDRESS));
  }
}
