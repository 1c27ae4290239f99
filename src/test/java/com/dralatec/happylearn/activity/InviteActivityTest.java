/*
 * Covers the invite screen opened from Mine. It shows the user's code and invitee count, and its
 * share entry hands the code to the share screen. The copy row puts a link ending in the code on
 * the clipboard, and the rewards screen allows single claims and claim-all. receive() and share()
 * each open the screen afresh from Mine.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.utils.ClipboardUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Invite friends (the seeded friend used this user's code) and claim the rewards. */
public class InviteActivityTest extends MineTest {

  /**
   * Fails early unless the invite screen shows the code and one invitee. It then opens the rewards
   * screen and waits for the invitee's row to load.
   */
  private InviteReceiveActivity receive() {
    InviteActivity invite = openFromMine(R.id.ll_invite, InviteActivity.class);
    String shown = texts(invite);
    assertTrue(shown, shown.contains("HL1001") && shown.contains("您已邀请1人注册"));
    click(invite, R.id.tv_receive);
    InviteReceiveActivity activity = launch(InviteReceiveActivity.class, startedOf(invite, InviteReceiveActivity.class));
    settleUntil(() -> texts(activity).contains("小红同学"));
    return activity;
  }

  /**
   * row is the view id of a share target in the share sheet; the method returns the intent that
   * starts the share screen.
   */
  private Intent share(int row) {
    InviteActivity invite = openFromMine(R.id.ll_invite, InviteActivity.class);
    click(invite, R.id.iv_share);
    ThirdShareActivityTest.tap(row);
    return startedOf(invite, ThirdShareActivity.class);
  }

  @Test
  public void shareCarriesTheInviteCode() {
    assertEquals("HL1001", share(R.id.rl_weixin).getStringExtra("INVITE_CODE"));
  }

  @Test
  public void copyLinkCopiesTheInviteLink() {
    ThirdShareActivity activity = launch(ThirdShareActivity.class, share(R.id.rl_copy));
    // The share screen finishes itself after copying, so its finishing marks that the clipboard is
    // set.
    settleUntil(activity::isFinishing);
    assertTrue(ClipboardUtil.getClipContent(), ClipboardUtil.getClipContent().endsWith("HL1001"));
  }

  @Test
  public void friendsRewardIsClaimed() {
    InviteReceiveActivity activity = receive();
    ListView rows = activity.findViewById(R.id.lv_data);
    // Presses the claim button inside the ListView's second child, then accepts the VIP
    // confirmation.
    rows.getChildAt(1).findViewById(R.id.tv_receive).performClick();
    confirmVipDialog();
    assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您已成功领取5天"));
  }

  @Test
  public void claimAllWithNothingLeftSaysSo() {
    InviteReceiveActivity activity = receive();
    // The first claim-all takes every pending reward. After its dialog is closed, a second
    // claim-all finds none and answers with a toast.
    click(activity, R.id.tv_receive_all);
    confirmVipDialog();
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    settle();
    click(activity, R.id.tv_receive_all);
    confirmVipDialog();
    assertEquals("没有可领取的会员。", ShadowToast.getTextOfLatestToast());
  }
}
