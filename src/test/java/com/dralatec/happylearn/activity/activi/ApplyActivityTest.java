/*
 * Tests the campaign sign-up form: a full sign-up whose entry ApplyInfoActivity then shows, the
 * checks on required fields and phone format, and the area and grade wheels. form() opens the form
 * from the campaign page, while open() launches it directly with an ActivityInfo parsed from JSON.
 * touch() sends synthetic touch sequences so the wheels and the school field react as to a finger.
 */
package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.utils.CityManager;
import com.dralatec.happylearn.view.WheelView.WheelView;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Sign up for a campaign; the sign-up shown afterwards. The wheel reports the item the user
 * chose, through the sign-up's area and grade pickers.
 */
public class ApplyActivityTest extends AppTest {

  /** Opens the form the way the campaign page does. */
  static ApplyActivity form() {
    // Goes through the campaign page's first stage button, the same route
    // ActivityDetailsActivityTest checks; both callers log in first.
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
    CityManager.init(RuntimeEnvironment.getApplication());
    // The test waits for at least four provinces in CityManager before opening the area picker.
    settleUntil(() -> CityManager.getProvinces().size() >= 4);
    login();
    ApplyActivity activity = form();
    click(activity, R.id.tv_area);
    ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    settle();
    // the school field's list comes from the stand-in; the user picks 第一中学
    touch(activity.findViewById(R.id.et_school_1), 1, 0);
    ListView schools = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.id_listview);
    schools.performItemClick(null, 1, 1);
    signUp(activity, "王小明", "13800000001");
    // Submitting raises a confirmation dialog; after its OK the toast appears and the form
    // finishes.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    settle();
    assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
    assertTrue(activity.isFinishing());

    // With the sign-up recorded, the same entry button now starts ApplyInfoActivity instead of the
    // form.
    ActivityDetailsActivity details = ActivityDetailsActivityTest.open();
    click(details, R.id.ll_process_btn_1);
    Intent next = started(details);
    assertEquals(ApplyInfoActivity.class.getName(), next.getComponent().getClassName());
    String shown = texts(launch(ApplyInfoActivity.class, next));
    assertTrue(shown, shown.contains("王小明") && shown.contains("13800000001") && shown.contains("第一中学"));
  }

  @Test
  public void requiredFieldsAndPhoneFormatAreCheckedBeforeSending() {
    login();
    ApplyActivity activity = form();
    signUp(activity, "", "13800000001");
    assertEquals("必要报名信息未填完", ShadowToast.getTextOfLatestToast());
    // A seven-digit number is rejected as wrongly formatted even though the name is now filled.
    signUp(activity, "王小明", "1380000");
    assertEquals("手机号格式错误", ShadowToast.getTextOfLatestToast());
  }


  private static ApplyActivity open() {
    // area is a JSON array stored as a string, hence the doubled escaping; juniorHighSchool,
    // highSchool and studyAbroad are all "1".
    ActivityInfo info = new Gson().fromJson("{\"area\":\"[\\\"320000\\\"]\",\"fieldNotNull\":\"\","
        + "\"juniorHighSchool\":\"1\",\"highSchool\":\"1\",\"studyAbroad\":\"1\"}", ActivityInfo.class);
    return launch(ApplyActivity.class, new Intent().putExtra("mInfo", info).putExtra("campaignId", "1"));
  }

  /** A finger touch on the view (a wheel, a field): down at y, moved to y + dy, up. */
  private static void touch(View view, float y, float dy) {
    // All events share the down time t; moves follow every 10 ms and the up comes at t + 200.
    long t = SystemClock.uptimeMillis();
    float x = view.getWidth() / 2f;
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    if (dy != 0) {
      // Each of the ten moves adds a tenth of dy: for dy = -60 the finger passes y - 6, y - 12 … y
      // - 60. With dy = 0 no moves are sent and the sequence is a tap.
      for (int i = 1; i <= 10; i++) {
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
      }
    }
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
    settle();
  }

  private static float itemHeight(WheelView wheel) {
    // An item is 18 × 2 scaled pixels: 36 px when scaledDensity is 1, 72 px at 2.
    return 18 * 2 * wheel.getResources().getDisplayMetrics().scaledDensity;
  }

  @Test
  public void tappedProvinceIsReported() {
    // behind the use-time check the splash loads the regions; tests begin behind it
    CityManager.init(RuntimeEnvironment.getApplication());
    settleUntil(() -> CityManager.getProvinces().size() >= 4);
    login();
    ApplyActivity activity = open();
    click(activity, R.id.tv_area);
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    WheelView provinces = dialog.findViewById(R.id.wv_1);
    // Tapping two item heights below the centre lands on the row two places below the centred one,
    // and the wheel then reports index 2.
    touch(provinces, provinces.getHeight() / 2f + 2 * itemHeight(provinces), 0);
    assertEquals(2, provinces.getCurrentItem());
    dialog.findViewById(R.id.tv_ok).performClick();
    settle();
    assertEquals("江苏省/南京市/玄武区", ((TextView) activity.findViewById(R.id.tv_area)).getText().toString());
  }

  @Test
  public void draggedGradeIsReported() {
    ApplyActivity activity = open();
    click(activity, R.id.tv_grade);
    android.app.Dialog dialog = ShadowDialog.getLatestDialog();
    WheelView grades = dialog.findViewById(R.id.wv_1);
    // The grade wheel's items are 22 × 2 scaled pixels, so this height is 44 px at scaledDensity 1
    // rather than itemHeight's 36.
    float item = 22 * 2 * grades.getResources().getDisplayMetrics().scaledDensity;
    // Dragging up 1.2 item heights from the centre (52.8 px at scaledDensity 1) turns the wheel by
    // more than one item.
    touch(grades, grades.getHeight() / 2f, -1.2f * item);
    dialog.findViewById(R.id.tv_ok).performClick();
    assertEquals("高中部", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());
  }
}
