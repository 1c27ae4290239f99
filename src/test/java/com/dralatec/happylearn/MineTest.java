package com.dralatec.happylearn;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.mall.GoodsDetailsActivity;
import com.dralatec.happylearn.dialog.CommonDialog;
import com.dralatec.happylearn.dialog.OpenVipDialog;

import java.util.ArrayList;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Base of the tests of what the Mine tab opens: logs in, opens Home's Mine tab and taps an entry. */
public abstract class MineTest extends AppTest {

  protected HomeActivity home;

  /** Logs in and shows Home's Mine tab. */
  protected HomeActivity mine() {
    login();
    home = launch(HomeActivity.class);
    click(home, R.id.rb_mine);
    return home;
  }

  /** Taps the Mine tab's entry and starts the screen it asks for. */
  protected <T extends Activity> T openFromMine(int id, Class<T> type) {
    click(mine(), id);
    return launch(type, startedOf(home, type));
  }

  /** The last screen of that type asked for since the last look (the others asked for are passed over). */
  public static Intent startedOf(Activity activity, Class<?> type) {
    Intent found = null;
    for (Intent next; (next = started(activity)) != null; ) {
      found = next.getComponent().getClassName().equals(type.getName()) ? next : found;
    }
    assertNotNull(type.getName(), found);
    return found;
  }

  /** Confirms the department in the showing OpenVipDialog (each VIP claim asks for one). */
  public static void confirmVipDialog() {
    for (Dialog dialog : new ArrayList<>(ShadowDialog.getShownDialogs())) {
      if (dialog instanceof OpenVipDialog && dialog.isShowing()) {
        dialog.findViewById(R.id.tv_ok).performClick();
      }
    }
    settleUntil(() -> ShadowDialog.getLatestDialog() instanceof CommonDialog || ShadowToast.getLatestToast() != null);
  }

  /** Exchanges the mall's goods for beans on its detail screen (as the mall opens it), and waits for the order. */
  public static void exchange(String goodsId) {
    GoodsDetailsActivity goods = launch(GoodsDetailsActivity.class, new Intent().putExtra("id", goodsId));
    settleUntil(() -> texts(goods).contains("立即兑换"));
    click(goods, R.id.tv_exchange);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    settleUntil(goods::isFinishing);
  }
}
