/*
 * Opens ActivateCardActivity the way a user does, from Mine through the VIP center, and checks
 * card activation against StandInServer. A card added with server.addCard activates and sets
 * IS_MEMBER to 1. A card the server already marks as used is refused with the server's message,
 * and IS_MEMBER stays 0. The tests also check that after activating a card added with 10 instead
 * of 30 the VIP center offers renewal at ¥199, and that the agreement link opens.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Activate a VIP card from the VIP center; the paid-service agreement it links to. */
public class ActivateCardActivityTest extends MineTest {

  private MemberActivity member;

  private ActivateCardActivity open() {
    // Kept in the field so startedOf can read what this VIP center screen started.
    member = openFromMine(R.id.ll_member_service, MemberActivity.class);
    click(member, R.id.ll_activate_card);
    return launch(ActivateCardActivity.class, startedOf(member, ActivateCardActivity.class));
  }

  private void activate(ActivateCardActivity activity, String number, String pwd) {
    type(activity, R.id.et_card_num, number);
    type(activity, R.id.et_card_pwd, pwd);
    click(activity, R.id.tv_activate_now);
    // Waits for a toast, because the reply arrives asynchronously and both success and failure
    // report through a toast.
    settleUntil(() -> ShadowToast.getLatestToast() != null);
  }

  @Test
  public void addedCardMakesTheUserAMember() {
    server.addCard("HL20990001", "246810", 30);
    ActivateCardActivity activity = open();
    activate(activity, "HL20990001", "246810");
    assertEquals("激活成功", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());
    assertEquals("1", ACache.get().getAsString(Constants.IS_MEMBER));
  }

  @Test
  public void usedOrWrongCardShowsTheServersMessage() {
    ActivateCardActivity activity = open();
    activate(activity, "HL20240001", "100001");
    assertEquals("该卡已被使用", ShadowToast.getTextOfLatestToast());
    assertFalse(activity.isFinishing());
    assertEquals("0", ACache.get().getAsString(Constants.IS_MEMBER));
  }

  @Test
  public void memberNearExpiryRenewsAtTheExpiryPrice() {
    server.addCard("HL20990002", "135790", 10);
    activate(open(), "HL20990002", "135790");
    // A fresh VIP center is launched so it reads the membership that was just activated.
    MemberActivity again = launch(MemberActivity.class);
    String shown = texts(again);
    assertTrue(shown, shown.contains("立即续费"));
    assertTrue(shown, shown.contains("¥199"));
  }

  @Test
  public void agreementOpensFromTheVipCenter() {
    member = openFromMine(R.id.ll_member_service, MemberActivity.class);
    click(member, R.id.tv_pay_protocol);
    PayProtocolActivity protocol = launch(PayProtocolActivity.class, startedOf(member, PayProtocolActivity.class));
    assertTrue(texts(protocol).contains("6.1 "));
  }
}
