/*
 * Opens the profile editor after login. Opening it must report one page-statistics record for the
 * user with the profile page types, and the current grade must be shown. Picking a grade in the
 * list dialog must update the label and cache the grade name, number and department.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Edit profile: the grade picker saves the grade and its department; the page view is reported. */
public class PerCenterActivityTest extends AppTest {

  @Test
  public void pickedGradeIsSavedWithItsDepartment() {
    login();
    PerCenterActivity activity = launch(PerCenterActivity.class);
    assertEquals("[{\"userId\":\"1001\",\"targetId\":\"\",\"fromTargetId\":\"\",\"fromTargetType\":\"\",\"targetType\":\""
        + Constants.TARGET_PER_CENTER + "\",\"subTargetType\":\"" + Constants.SUB_TARGET_USER_DETAIL + "\"}]", server.kept("pageStatistics"));
    assertEquals("初二", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());
    click(activity, R.id.ll_grade);
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    // List position 9 must yield the grade cached as number "10" with department "2".
    picker.getListView().performItemClick(null, 9, 9);
    // The row click and then the positive button make the choice; the label and cache are checked
    // after settle().
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals("高一", ((TextView) activity.findViewById(R.id.tv_grade)).getText().toString());
    assertEquals("高一", ACache.get().getAsString(Constants.GRADE));
    assertEquals("10", ACache.get().getAsString(Constants.GRADE_NUM));
    assertEquals("2", ACache.get().getAsString(Constants.GRADEDEPT));
  }
}
