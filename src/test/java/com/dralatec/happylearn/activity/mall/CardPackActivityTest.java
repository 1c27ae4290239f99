/*
 * Checks that a VIP experience card won through the mall appears in the card pack with a use
 * button, and that using it grants seven days of membership so the member screen then offers
 * renewal. It needs MineTest's login and exchange helpers to run first, so the card exists before
 * the pack loads.
 */
package com.dralatec.happylearn.activity.mall;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.MemberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The card pack; a VIP experience card won in the mall is used there. */
public class CardPackActivityTest extends MineTest {

  @Test
  public void wonVipCardIsUsedFromTheCardPack() {
    login();
    exchange("3");

    CardPackActivity pack = openFromMine(R.id.ll_card_pack, CardPackActivity.class);
    ListView rows = pack.findViewById(R.id.lv_data);
    // The list fills only after its data arrives, so the first row is read only once the list has
    // a child.
    settleUntil(() -> rows.getChildCount() > 0);
    View row = rows.getChildAt(0);
    assertTrue(texts(row), texts(row).contains("7 天会员体验卡") && texts(row).contains("立即使用"));
    row.findViewById(R.id.tv_type).performClick();
    confirmVipDialog();
    String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    assertTrue(shown, shown.contains("您已成功获得7天"));
    MemberActivity member = launch(MemberActivity.class);
    assertTrue(texts(member), texts(member).contains("立即续费"));
  }
}
