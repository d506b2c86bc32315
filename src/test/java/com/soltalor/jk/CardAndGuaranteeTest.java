package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import cn.com.ralvivan.model.IdentityCardZ;
import com.google.gson.JsonObject;
import com.soltalor.jk.activity.business.UserGuaranteeActivity;
import com.soltalor.jk.activity.business.trade.TradeInfoActivity;
import com.soltalor.jk.activity.business.zfcard.MainCardActivity;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.session.UserSession;
import com.soltalor.xhjx.senter.IdCard;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CardAndGuaranteeTest {
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();

  @Before public void loggedIn() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
  }

  @Test public void mainCardTradeIsSubmittedAndShown() throws Exception {
    MainCardActivity screen = Robolectric.buildActivity(MainCardActivity.class).setup().get();
    ((EditText) screen.findViewById(R.id.petMainNumber)).setText("186-2009-9999");
    screen.findViewById(R.id.bSubmit).performClick();
    Ui.clickInDialog(0);
    ServerRule.await(screen::isFinishing);
    Intent info = shadowOf(screen).getNextStartedActivity();
    assertEquals(TradeInfoActivity.class.getName(), info.getComponent().getClassName());
    TradeBean trade = (TradeBean) info.getSerializableExtra("bean");
    assertEquals("500", trade.getTradeType());
    assertEquals("18620099999", trade.getSerialNumber());
  }

  /** What the Bluetooth or NFC reader screen leaves behind after a read (see IdCardTest). */
  private static void cardRead(Activity screen, Intent reader) {
    IdentityCardZ card = new IdentityCardZ();
    card.name = "王五";
    card.cardNo = "440106199001011231";
    UserSession.getInstance().setIdCard(new IdCard(card));
    shadowOf(screen).receiveResult(reader, Activity.RESULT_OK, new Intent());
  }

  private static Uri photo(Context context, String name) throws Exception {
    File file = new File(context.getCacheDir(), name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    }
    return Uri.fromFile(file);
  }

  private static void pickFromGallery(Activity screen, int imageView) throws Exception {
    screen.findViewById(imageView).performClick();
    Ui.clickInDialog("从相册中选择");
    ShadowActivity.IntentForResult gallery = shadowOf(screen).getNextStartedActivityForResult();
    assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
    shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo(screen, imageView + ".png")));
  }

  @Test public void guaranteeNeedsBothPhotosAndGoesInWithTheirIds() throws Exception {
    UserGuaranteeActivity screen = Robolectric.buildActivity(UserGuaranteeActivity.class).setup().get();
    ServerRule.await(() -> {
      screen.findViewById(R.id.bGuarantee).performClick();
      return org.robolectric.shadows.ShadowDialog.getLatestDialog() != null;
    });
    Ui.clickInDialog("单位担保入网协议");
    screen.findViewById(R.id.bIdCheck).performClick();
    Ui.clickInDialog("NFC");
    cardRead(screen, shadowOf(screen).getNextStartedActivityForResult().intent);
    shadowOf(Looper.getMainLooper()).idle();

    screen.findViewById(R.id.bSubmit).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(screen.isFinishing());
    int before = server.server.trades.size();

    pickFromGallery(screen, R.id.ivFirstPage);
    ServerRule.await(() -> server.server.images.size() == 3);
    pickFromGallery(screen, R.id.ivSecondPage);
    ServerRule.await(() -> server.server.images.size() == 4);
    screen.findViewById(R.id.bSubmit).performClick();
    Ui.clickInDialog(0);
    ServerRule.await(screen::isFinishing);
    assertEquals(before + 1, server.server.trades.size());
    JsonObject trade = server.server.trades.get(before);
    assertEquals("390", trade.get("tradeType").getAsString());
    assertTrue(server.server.images.containsKey(trade.get("_applicationFileId").getAsString()));
    assertTrue(server.server.images.containsKey(trade.get("_stopPaymentNoticeFileId").getAsString()));
  }
}
