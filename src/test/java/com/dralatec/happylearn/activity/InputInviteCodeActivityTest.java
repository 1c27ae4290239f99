/*
 * Submits an invite code from the Mine entry and reads the result dialog. Another user's code is
 * accepted, and the dialog's OK button leads to the invite screen. The user's own code is refused
 * with the server's message.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Enter a friend's invite code. */
public class InputInviteCodeActivityTest extends MineTest {

  /**
   * Set by submit() so a test can look at what the screen started afterwards.
   */
  private InputInviteCodeActivity activity;

  private Dialog submit(String code) {
    activity = openFromMine(R.id.ll_invite_code, InputInviteCodeActivity.class);
    type(activity, R.id.et_code, code);
    click(activity, R.id.tv_ok);
    // Waits for a dialog whose text mentions activation, which covers both the success wording and
    // the failure wording.
    settleUntil(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("激活"));
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void friendsCodeIsTakenAndLeadsToInvite() {
    Dialog dialog = submit("HL1002");
    assertTrue(texts(dialog.getWindow().getDecorView()).contains("激活成功"));
    dialog.findViewById(R.id.dialog_button_ok).performClick();
    Intent next = startedOf(activity, InviteActivity.class);
  }

  @Test
  public void ownCodeIsRefusedWithTheServersMessage() {
    Dialog dialog = submit("HL1001");
    String shown = texts(dialog.getWindow().getDecorView());
    assertTrue(shown, shown.contains("激活失败") && shown.contains("邀请码不存在"));
  }
}
