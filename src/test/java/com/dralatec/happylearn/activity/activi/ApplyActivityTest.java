package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J37: sign up for a campaign; J38: the sign-up shown afterwards. */
public class ApplyActivityTest extends AppTest {

  /** Opens the form the way the campaign page does. */
  static ApplyActivity form() {
    ActivityDetailsActivity details = ActivityDetailsActivityTest.open();
    click(details, R.id.ll_process_btn_1);
    return launch(ApplyActivity.class, started(details));
  }

  static void signUp(ApplyActivity activity, String name, String phone) {
    type(activity, R.id.et_name, name);
    type(activity, R.id.et_phone, phone);
    click(activity, R.id.tv_submit);
  }

  @Test
  public void signUpThenTheEntryShowsIt() {
    login();
    ApplyActivity activity = form();
    signUp(activity, "王小明", "13800000001");
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    settle();
    assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());

    ActivityDetailsActivity details = ActivityDetailsActivityTest.open();
    click(details, R.id.ll_process_btn_1);
    Intent next = started(details);
    assertEquals(ApplyInfoActivity.class.getName(), next.getComponent().getClassName());
    String shown = texts(launch(ApplyInfoActivity.class, next));
    assertTrue(shown, shown.contains("王小明") && shown.contains("13800000001"));
  }

  @Test
  public void requiredFieldsAndPhoneFormatAreCheckedBeforeSending() {
    login();
    ApplyActivity activity = form();
    signUp(activity, "", "13800000001");
    assertEquals("必要报名信息未填完", ShadowToast.getTextOfLatestToast());
    signUp(activity, "王小明", "1380000");
    assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
  }
}
