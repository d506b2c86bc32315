/*
 * Tests the open flow's pickers and its server calls as a logged-in user. The first test walks the
 * group, number and product pickers in turn, each handing back its choice in the result extra, and
 * passes the chosen number into the product picker's intent. The other tests check the number sort
 * rule, the SIM stock check, and trade submission against the test server, including a second
 * submit of the same number. loadMoreButton, child and longPressFirstItem are static helpers that
 * other tests can call too.
 */
package com.soltalor.jk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import com.raldazo.jnlibs.bean.JnKeyValue;
import com.soltalor.jk.activity.business.open.SelectGroupActivity;
import com.soltalor.jk.activity.business.open.SelectNumberActivity;
import com.soltalor.jk.activity.business.open.SelectProductActivity;
import com.soltalor.jk.adapter.open.NumberAdapter;
import com.soltalor.jk.api.PhoneNumberApi;
import com.soltalor.jk.api.TradeApi;
import com.soltalor.jk.bean.common.UploadBean;
import com.soltalor.jk.bean.open.GroupBean;
import com.soltalor.jk.bean.open.NumberBean;
import com.soltalor.jk.bean.open.OpenBean;
import com.soltalor.jk.bean.open.ProductBean;
import com.soltalor.jk.bean.open.SimCardBean;
import com.soltalor.jk.bean.open.TradeFeeWrap;
import com.soltalor.jk.bean.trade.TradeBean;
import java.time.Duration;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class OpenFlowTest {
  @Rule public ServerRule server = new ServerRule();
  private final Context app = RuntimeEnvironment.getApplication();

  @Before public void loggedIn() throws Exception {
    StaffTest.loginAs("zhangsan", "123456");
  }

  /**
   * Reads the private loadMoreButton field by reflection from the activity's first fragment, which
   * must be a JnGridFragment or a subclass for field.get to work.
   */
  static android.view.View loadMoreButton(android.support.v4.app.FragmentActivity activity) throws Exception {
    Object fragment = activity.getSupportFragmentManager().getFragments().get(0);
    java.lang.reflect.Field field = com.raldazo.jnlibs.fragment.JnGridFragment.class.getDeclaredField("loadMoreButton");
    field.setAccessible(true);
    return (android.view.View) field.get(fragment);
  }

  /**
   * Turns the packed (group, child) position into the flat position that performItemClick expects,
   * and clicks that row.
   */
  static <T> T child(ExpandableListView list, int group, int child) {
    list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)), child);
    return null;
  }

  @Test public void groupNumberAndProductPickersHandBackTheChoice() throws Exception {
    SelectGroupActivity groups = Robolectric.buildActivity(SelectGroupActivity.class, new Intent(app, SelectGroupActivity.class)).setup().get();
    ExpandableListView groupList = (ExpandableListView) groups.findViewById(R.id.eListView);
    // Waits for the server's groups, then expands group 0 so its first child can be clicked.
    ServerRule.await(() -> groupList.getExpandableListAdapter().getGroupCount() > 0);
    groupList.expandGroup(0);
    child(groupList, 0, 0);
    GroupBean group = (GroupBean) shadowOf(groups).getResultIntent().getSerializableExtra("result");
    assertEquals("0510", group.getEparchyCode());

    Intent intent = new Intent(app, SelectNumberActivity.class).putExtra("open_kind", "100").putExtra("group_code", "G001");
    SelectNumberActivity numbers = Robolectric.buildActivity(SelectNumberActivity.class, intent).setup().get();
    GridView grid = (GridView) numbers.findViewById(R.id.gridView);
    NumberAdapter adapter = (NumberAdapter) ((android.widget.WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
    // The first page holds 15 numbers; load more brings the total to 20, and searching 8888
    // narrows it to one.
    ServerRule.await(() -> adapter.getCount() == 15);
    loadMoreButton(numbers).performClick();
    ServerRule.await(() -> adapter.getCount() == 20);
    ((EditText) numbers.findViewById(R.id.etSearch)).setText("8888");
    numbers.findViewById(R.id.bSearch).performClick();
    ServerRule.await(() -> adapter.getCount() == 1);
    // A long press opens a dialog and does not pick the number.
    longPressFirstItem(grid);
    assertTrue(ShadowDialog.getLatestDialog().isShowing());
    assertFalse(numbers.isFinishing());
    // The grid's adapter wraps NumberAdapter behind three leading positions, so data item 0 sits
    // at grid position 3.
    grid.performItemClick(null, 0 + 3, 0);
    NumberBean number = (NumberBean) shadowOf(numbers).getResultIntent().getSerializableExtra("result");
    assertEquals("18620008888", number.getSerialNumber());

    intent = new Intent(app, SelectProductActivity.class).putExtra("open_kind", "100").putExtra("group_code", "G001")
        .putExtra("serial_number", number.getSerialNumber());
    SelectProductActivity products = Robolectric.buildActivity(SelectProductActivity.class, intent).setup().get();
    ExpandableListView productList = (ExpandableListView) products.findViewById(R.id.eListView);
    // The server returns two product groups, and the first child of group 1 is P101.
    ServerRule.await(() -> productList.getExpandableListAdapter().getGroupCount() == 2);
    productList.expandGroup(1);
    child(productList, 1, 0);
    assertEquals(Activity.RESULT_OK, shadowOf(products).getResultCode());
    assertEquals("P101", ((ProductBean) shadowOf(products).getResultIntent().getSerializableExtra("result")).getProductCode());
  }

  /** Holds a finger on the first data item (after any header cells) past the long-press time, then lifts it. */
  static void longPressFirstItem(AbsListView list) {
    // Idling first lets the list lay out its children before they are measured.
    shadowOf(Looper.getMainLooper()).idle();
    int i = 0;
    while (list.getItemIdAtPosition(list.getFirstVisiblePosition() + i) < 0) i++;
    View cell = list.getChildAt(i);
    float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
    long down = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
    // Advancing the looper by tap timeout plus long-press timeout plus 100 ms fires the pending
    // long-press check while the finger is still down.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
    // UP reuses the down time, so both events belong to one gesture.
    list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test public void numberSortRuleOnlyOffersMatchingNumbers() throws Exception {
    Intent intent = new Intent(app, SelectNumberActivity.class).putExtra("open_kind", "100").putExtra("group_code", "G001");
    SelectNumberActivity numbers = Robolectric.buildActivity(SelectNumberActivity.class, intent).setup().get();
    GridView grid = (GridView) numbers.findViewById(R.id.gridView);
    NumberAdapter adapter = (NumberAdapter) ((android.widget.WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
    ServerRule.await(() -> adapter.getCount() == 15);
    numbers.findViewById(R.id.bNumSort).performClick();
    Ui.clickInDialog("ABCD");
    // After choosing ABCD, five numbers remain. Of an 11-digit number, substring(7) leaves the
    // last four digits, and each must be one more than the one before, e.g. 18620001234 gives
    // 1234: 1+1=2, 2+1=3, 3+1=4.
    ServerRule.await(() -> adapter.getCount() == 5);
    for (NumberBean n : adapter.getItems()) {
      String tail = n.getSerialNumber().substring(7);
      for (int i = 1; i < 4; i++) assertEquals(tail.charAt(i - 1) + 1, tail.charAt(i));
    }
  }

  @Test public void simCardsOutsideTheStockAreRefused() throws Exception {
    RequestLayerTest.Result<SimCardBean> unknown = new RequestLayerTest.Result<>();
    // await polls done until the callback has answered; a SIM number the server does not stock
    // comes back as an error message.
    PhoneNumberApi.checkSimCardNo(app, "89860000000000000000", "G001", "B01", unknown);
    ServerRule.await(unknown::done);
    assertEquals("SIM卡不在库存中或已使用", unknown.error);

    RequestLayerTest.Result<SimCardBean> stocked = new RequestLayerTest.Result<>();
    PhoneNumberApi.checkSimCardNo(app, "89860116101234567890", "G001", "B01", stocked);
    ServerRule.await(stocked::done);
    assertEquals("89860116101234567890", stocked.value.getSimCardNo());
  }

  @Test public void submittedTradeCarriesTheFeesOfItsProductAndNumber() throws Exception {
    RequestLayerTest.Result<TradeFeeWrap> fee = new RequestLayerTest.Result<>();
    TradeApi.calcTradeFee(app, "P100", "18620008888", fee);
    ServerRule.await(fee::done);
    // The fee for P100 on this number totals 61000 within 0.1, and the submitted trade must carry
    // the same total along with status 10.
    assertEquals(61000, fee.value.getTotal(), 0.1);

    OpenBean bean = OpenBeans.filled(server, "P100", "18620008888");
    RequestLayerTest.Result<TradeBean> trade = new RequestLayerTest.Result<>();
    PhoneNumberApi.submitTrade(app, bean, trade);
    ServerRule.await(trade::done);
    assertEquals("10", trade.value.getStatus());
    assertEquals(61000, trade.value.getAttrMap().getTradeTotalFee(), 0.1);

    RequestLayerTest.Result<TradeBean> again = new RequestLayerTest.Result<>();
    // The first submit took the number, so the same bean is now refused.
    PhoneNumberApi.submitTrade(app, bean, again);
    ServerRule.await(again::done);
    assertEquals("号码已被占用，请重新选择", again.error);
  }
}
