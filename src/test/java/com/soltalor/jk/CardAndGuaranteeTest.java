/*
 * Robolectric tests that drive the main-card and guarantee screens against the test server held by
 * ServerRule, each test starting from a login. The main-card test goes from empty input, through a
 * refused number, to a submitted trade opened in TradeInfoActivity. The guarantee test picks an
 * agreement, reads an ID card through ReaderDevice and a local CardServer, then adds two page
 * photos, one from the camera and one from the gallery. It checks that the submitted trade names
 * both uploaded images. Asynchronous steps are waited for with ServerRule.await rather than fixed
 * delays.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.google.gson.JsonObject;
import com.soltalor.jk.activity.business.UserGuaranteeActivity;
import com.soltalor.jk.activity.business.idcheck.BTIdCheckActivity;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.activity.business.zfcard.MainCardActivity;
import com.soltalor.jk.bean.trade.TradeBean;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import stub.device.ReaderDevice;
import stub.device.ShadowReaderSocket;
import stub.server.CardServer;

@RunWith(RobolectricTestRunner.class)
public class CardAndGuaranteeTest {
  /**
   * The rule's server keeps the trades and images it receives, and the guarantee test reads both
   * directly.
   */
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();

  @Before public void loggedIn() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
  }

  @Test public void mainCardTradeIsSubmittedAndShown() throws Exception {
    MainCardActivity screen = Robolectric.buildActivity(MainCardActivity.class).setup().get();
    screen.findViewById(R.id.bSubmit).performClick();
    // With no number entered, submitting only shows a toast and opens no dialog.
    assertEquals("请输入主卡号码", Ui.toastText(screen));
    assertNull(ShadowDialog.getLatestDialog());
    ((EditText) screen.findViewById(R.id.petMainNumber)).setText("186-2000-0000");
    // Runs work posted to the main looper by the new text before the next click.
    shadowOf(Looper.getMainLooper()).idle();
    screen.findViewById(R.id.bSubmit).performClick();
    // Chooses index 0 in the dialog that the submit opens; the server then refuses this number.
    Ui.clickInDialog(0);
    ServerRule.await(() -> Ui.toastText(screen).equals("该号码不能作为主卡"));
    // The dialog is closed even though the request failed.
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    ((EditText) screen.findViewById(R.id.petMainNumber)).setText("186-2009-9999");
    shadowOf(Looper.getMainLooper()).idle();
    screen.findViewById(R.id.bSubmit).performClick();
    Ui.clickInDialog(0);
    // On success the screen finishes and starts TradeInfoActivity, carrying the trade in the
    // "bean" extra.
    ServerRule.await(screen::isFinishing);
    Intent info = shadowOf(screen).getNextStartedActivity();
    assertEquals(TradeInfoActivity.class.getName(), info.getComponent().getClassName());
    TradeBean trade = (TradeBean) info.getSerializableExtra("bean");
    assertEquals("500", trade.getTradeType());
    // The number is stored without its dashes: "186-2009-9999" becomes "18620099999".
    assertEquals("18620099999", trade.getSerialNumber());
  }

  /** A real JPEG of its own, larger than the page the app scales to (297 x 421). */
  private static void jpeg(OutputStream out, int width, int height) throws Exception {
    java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB);
    // Draws a gradient in which red grows with x and green with y, from 0 to just under 255, with
    // blue fixed at 90, so the image is not one flat colour.
    for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) image.setRGB(x, y, x * 255 / width << 16 | y * 255 / height << 8 | 90);
    javax.imageio.ImageIO.write(image, "jpg", out);
    // The stream is closed here, so callers pass a fresh stream and do not close it themselves.
    out.close();
  }

  /** A card read over the Bluetooth reader stand-in, through the card server. */
  private void readCardOverBluetooth(Activity screen) throws Exception {
    // Clears earlier device state, then places the test card on the device at
    // WriteCardTest.DEVICE.
    ReaderDevice.reset();
    ReaderDevice.at(WriteCardTest.DEVICE).idCard = IdCardTest.card();
    // Registers that device by name and address in the sp_blue_device preferences before the read
    // starts.
    app.getSharedPreferences("sp_blue_device", 0).edit().putString("name", "SR-BT").putString("address", WriteCardTest.DEVICE).apply();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    CardServer cardServer = new CardServer();
    // start(0) returns the port the card server listens on, and that port is published through the
    // cardserver.address property.
    System.setProperty("cardserver.address", "127.0.0.1:" + cardServer.start(0));
    screen.findViewById(R.id.bIdCheck).performClick();
    Ui.clickInDialog("蓝牙");
    // Choosing 蓝牙 asks for BTIdCheckActivity with a result; the test builds that activity itself
    // from the same intent.
    Intent read = shadowOf(screen).getNextStartedActivityForResult().intent;
    BTIdCheckActivity reader = Robolectric.buildActivity(BTIdCheckActivity.class, read).setup().get();
    reader.findViewById(R.id.bRead).performClick();
    // The first tap reads the card; once the button shows 确认本人, a second tap confirms and finishes
    // the reader.
    ServerRule.await(() -> "确认本人".equals(((TextView) reader.findViewById(R.id.bRead)).getText().toString()));
    reader.findViewById(R.id.bRead).performClick();
    ServerRule.await(reader::isFinishing);
    cardServer.stop();
    // Returns the reader's result code and intent to the guarantee screen, then idles the looper
    // so the card details are shown.
    shadowOf(screen).receiveResult(read, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test @GraphicsMode(GraphicsMode.Mode.NATIVE)
  @Config(shadows = {ShadowReaderSocket.class, ShadowReaderSocket.Device.class, RealSleepClock.class})
  public void guaranteeNeedsBothPhotosAndGoesInWithTheirIds() throws Exception {
    UserGuaranteeActivity screen = Robolectric.buildActivity(UserGuaranteeActivity.class).setup().get();
    // The click is repeated inside await until a dialog appears, because one click may come before
    // the agreement list has loaded.
    ServerRule.await(() -> {
      screen.findViewById(R.id.bGuarantee).performClick();
      return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
    });
    Ui.clickInDialog("单位担保入网协议");
    readCardOverBluetooth(screen);
    assertEquals("客户姓名 : 王五", ((TextView) screen.findViewById(R.id.tvIdName)).getText().toString());
    assertEquals("证件号码 : 440106199001011235", ((TextView) screen.findViewById(R.id.tvCardNo)).getText().toString());

    screen.findViewById(R.id.bSubmit).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    // Submitting without the two page photos leaves the screen open; the trade count taken next is
    // the baseline.
    assertFalse(screen.isFinishing());
    int before = server.server.trades.size();

    screen.findViewById(R.id.ivFirstPage).performClick();
    // Item 1 of the photo dialog opens the camera; the test then writes a 600 x 850 JPEG to the
    // EXTRA_OUTPUT URI in the camera's place.
    Ui.clickInDialog(1);
    ShadowActivity.IntentForResult camera = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
    jpeg(app.getContentResolver().openOutputStream((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)), 600, 850);
    // The camera result carries no data intent; the picture is found at the output URI.
    shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK, null);
    // The image count goes to 3 after this photo and to 4 after the gallery pick, so each photo
    // adds one upload.
    ServerRule.await(() -> server.server.images.size() == 3);

    screen.findViewById(R.id.ivSecondPage).performClick();
    Ui.clickInDialog("从相册中选择");
    ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
    File picked = new File(screen.getCacheDir(), "album.jpg");
    jpeg(new FileOutputStream(picked), 800, 1000);
    // The gallery result, unlike the camera's, carries the picked file as the data URI.
    shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
    ServerRule.await(() -> server.server.images.size() == 4);
    // Both image views must show their pictures before the final submit.
    ServerRule.await(() -> ((ImageView) screen.findViewById(R.id.ivFirstPage)).getDrawable() != null
        && ((ImageView) screen.findViewById(R.id.ivSecondPage)).getDrawable() != null);

    screen.findViewById(R.id.bSubmit).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    Ui.clickInDialog(0);
    ServerRule.await(screen::isFinishing);
    // Exactly one new trade is recorded, and it is read at the baseline index.
    assertEquals(before + 1, server.server.trades.size());
    JsonObject trade = server.server.trades.get(before);
    assertEquals("390", trade.get("tradeType").getAsString());
    byte[] firstPage = server.server.images.get(trade.get("_applicationFileId").getAsString());
    // The first page arrives 300 pixels wide although the camera image was 600, so the app scales
    // photos down before upload.
    assertEquals(300, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(firstPage)).getWidth());
    // The second page's file id must name an image the server actually received.
    assertTrue(server.server.images.containsKey(trade.get("_stopPaymentNoticeFileId").getAsString()));
  }
}
