/*
 * Drives SignatureFragment by adding it to a bare DevActivity, clicking its sign button to open a
 * dialog fragment tagged "signature", and feeding strokes to the pad as synthetic touch events.
 * One test saves a drawn signature and waits for the upload callback. It then checks that the
 * image reached the server and submits a trade whose signature field carries the upload id. The
 * other test saves an empty pad and then clears a drawn one. The upload test first needs a stored
 * session, which StaffTest.loginAs provides.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import com.google.gson.JsonObject;
import com.raldazo.jnlibs.bean.JnKeyValue;
import com.raldazo.jnlibs.view.JnSignatureView;
import com.soltalor.jk.activity.sys.DevActivity;
import com.soltalor.jk.api.PhoneNumberApi;
import com.soltalor.jk.bean.common.UploadBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.trade.TradeBean;
import com.soltalor.jk.fragment.common.SignatureFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SignatureTest {
  @Rule public ServerRule server = new ServerRule();

  /** The submit step's signature part, on a plain pushed screen (the open flow stops before it, OpenFragment:70). */
  private DialogFragment openSignature(SignatureFragment signature) {
    DevActivity host = Robolectric.buildActivity(DevActivity.class).setup().get();
    host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, signature, "signature_part").commit();
    // Running the commit now gives the fragment a view before the click; the idle that follows
    // lets the dialog show, so findFragmentByTag can return it.
    host.getSupportFragmentManager().executePendingTransactions();
    signature.getView().findViewById(R.id.bSignature).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("signature");
  }

  private static void draw(View view) {
    long t = SystemClock.uptimeMillis();
    // All three events share the down time t, so they form one stroke: down at (10,10), move to
    // (60,40), up at (90,20), 10 ms apart in event time. This leaves the pad non-empty.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
  }

  @Test public void aDrawnSignatureIsUploadedAndItsIdIsTheTradesSignName() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
    SignatureFragment signature = SignatureFragment.newInstance();
    final UploadBean[] uploaded = new UploadBean[1];
    signature.setListener(new SignatureFragment.SignatureListener() {
      public void onSuccess(UploadBean bean) { uploaded[0] = bean; }
      public void onFailure() { }
    });
    DialogFragment dialog = openSignature(signature);
    draw(dialog.getDialog().findViewById(R.id.svSign));
    dialog.getDialog().findViewById(R.id.bSave).performClick();
    ServerRule.await(() -> uploaded[0] != null);
    // The server keeps uploaded images keyed by their id, so a hit proves that the bytes behind
    // the callback's id arrived.
    assertNotNull(server.server.images.get(uploaded[0].getId()));
    assertEquals(View.VISIBLE, signature.getView().findViewById(R.id.ivSignature).getVisibility());

    OpenBean bean = OpenBeans.filled(server, "P100", "18620001234");
    // The upload id becomes the value of the bean's signature pair, and the submit sends it on to
    // the server.
    bean.setSignature(new JnKeyValue<>("签名", uploaded[0].getId()));
    RequestLayerTest.Result<TradeBean> trade = new RequestLayerTest.Result<>();
    PhoneNumberApi.submitTrade(RuntimeEnvironment.getApplication(), bean, trade);
    ServerRule.await(trade::done);
    // The server answers with the trade's attrMap, and its signName must equal the id from the
    // upload.
    assertEquals(uploaded[0].getId(), trade.value.getAttrMap().getSignName());
  }

  @Test public void anEmptySignatureIsRefusedAndClearEmptiesIt() {
    DialogFragment dialog = openSignature(SignatureFragment.newInstance());
    // Saving a blank pad must leave the dialog open; if it closed, this would show that the save
    // was not refused.
    dialog.getDialog().findViewById(R.id.bSave).performClick();
    assertTrue(dialog.getDialog().isShowing());
    JnSignatureView pad = (JnSignatureView) dialog.getDialog().findViewById(R.id.svSign);
    draw(pad);
    // Clear is pressed after one stroke, so isEmpty turning true shows that the stroke was wiped
    // rather than never drawn.
    dialog.getDialog().findViewById(R.id.bClear).performClick();
    assertTrue(pad.isEmpty());
  }
}
