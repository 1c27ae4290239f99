/*
 * Checks the VIP center opened from Mine. It shows packages for the user's department, and its pay
 * button starts the purchase screen with the package id and discount price as string extras.
 * Choosing another department from the popup reloads that department's packages and prices.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The VIP center. */
public class MemberActivityTest extends MineTest {

  @Test
  public void showsTheUsersDepartmentAndOpensPayment() {
    MemberActivity activity = openFromMine(R.id.ll_member_service, MemberActivity.class);
    String shown = texts(activity);
    assertTrue(shown, shown.contains("高中部"));
    assertTrue(shown, shown.contains("高中年度会员"));
    click(activity, R.id.tv_pay_now);
    Intent next = startedOf(activity, VipBuyActivity.class);
    // Both extras are read as strings, so the price keeps its two decimal places, as in "239.00".
    assertEquals("3", next.getExtras().getString("targetId"));
    assertEquals("239.00", next.getExtras().getString("targetDiscountPrice"));
  }

  @Test
  public void anotherDepartmentShowsItsPackages() {
    MemberActivity activity = openFromMine(R.id.ll_member_service, MemberActivity.class);
    click(activity, R.id.tv_division);
    PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    ListView grades = popup.getContentView().findViewById(R.id.lv_grade);
    // The click goes through the ListView so its item listener runs; position 0 must bring up the
    // primary department's packages.
    grades.performItemClick(null, 0, 0);
    settle();
    String shown = texts(activity);
    assertTrue(shown, shown.contains("小学部"));
    assertTrue(shown, shown.contains("小学年度会员"));
    assertTrue(shown, shown.contains("¥169"));
  }
}
