/*
 * Checks the Mine tab of the home screen after login: nickname, bean score, membership prompt,
 * message count, red dot, and that settings opens. The second test launches the invite page and
 * the card pack. It switches tabs away and back, then expects those red dots gone while the
 * exchange dot stays.
 */
package com.dralatec.happylearn.fragment;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.mall.CardPackActivity;
import com.dralatec.happylearn.activity.SettingActivity;

import org.junit.Test;

/** The Mine tab: the account's profile, counts and red dots, and its menu. */
public class MineFragmentTest extends AppTest {

  /**
   * The cast is unchecked, so the id must belong to a TextView.
   */
  private static String text(HomeActivity home, int id) {
    return ((TextView) home.findViewById(id)).getText().toString();
  }

  @Test
  public void mineTabShowsTheAccountAndOpensSettings() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    click(home, R.id.rb_mine);
    assertEquals("小明同学", text(home, R.id.tv_nickname));
    assertEquals("逆袭豆 20颗", text(home, R.id.tv_score));
    assertEquals("去开通会员", text(home, R.id.tv_member_service_limit));
    assertEquals("8", text(home, R.id.tv_message_dot));
    assertEquals(View.VISIBLE, home.findViewById(R.id.iv_dot).getVisibility());
    click(home, R.id.iv_setting);
    assertEquals(SettingActivity.class.getName(), started(home).getComponent().getClassName());
  }

  /** Opening the invite page and the card pack is reported, and their red dots go. */
  @Test
  public void visitedPagesLoseTheirRedDots() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    click(home, R.id.rb_mine);
    assertEquals(View.VISIBLE, home.findViewById(R.id.iv_card_dot).getVisibility());
    // Only the invite page and card pack are opened, so only their dots may go; the exchange dot
    // must stay visible.
    launch(InviteActivity.class);
    launch(CardPackActivity.class);
    click(home, R.id.rb_home);
    // Leaving for the home tab and coming back makes Mine show its state again before the dots are
    // read.
    click(home, R.id.rb_mine);
    assertEquals(View.GONE, home.findViewById(R.id.iv_dot).getVisibility());
    assertEquals(View.GONE, home.findViewById(R.id.iv_card_dot).getVisibility());
    assertEquals(View.VISIBLE, home.findViewById(R.id.iv_exchange_dot).getVisibility());
  }
}
