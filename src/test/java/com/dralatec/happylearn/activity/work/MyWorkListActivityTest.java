/*
 * Checks the homework summary on the home screen's learning tab and the rows of the homework list.
 * openRow is shared by other tests in this package. It opens the list, finds the first view
 * showing the given title, climbs to its nearest clickable ancestor, taps it and returns the
 * intent the list started.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;

import java.util.ArrayList;

import org.junit.Test;

/** The homework overview on the learning tab and the homework list. */
public class MyWorkListActivityTest extends AppTest {

  /** The homework list, with a tap on the row titled title; returns the screen that opens. */
  static Intent openRow(String title) {
    MyWorkListActivity list = launch(MyWorkListActivity.class);
    ArrayList<View> rows = new ArrayList<>();
    list.getWindow().getDecorView().findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
    // Only the first match is used, so the title must identify the intended row.
    View row = rows.get(0);
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    return started(list);
  }

  @Test
  public void learningTabShowsHomeworkAndItsList() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    ((RadioButton) home.findViewById(R.id.rb_learning)).setChecked(true);
    settle();
    RadioButton work = home.findViewById(R.id.radio_btn_work);
    assertEquals("作业", work.getText().toString());
    work.setChecked(true);
    settle();
    String shown = texts(home);
    // "/1" comes from the progress count, and the school and class are matched together with their
    // line breaks, so they must be on separate lines.
    assertTrue(shown, shown.contains("/1") && shown.contains("实验中学\n初二(3)班\n"));
    click(home, R.id.ll_my_work);
    assertEquals(MyWorkListActivity.class.getName(), started(home).getComponent().getClassName());

    // 一行作业：学科、布置时间和截止时间，与它的视频、练习、测验子行同在
    ListView rows = launch(MyWorkListActivity.class).lv_data;
    shown = texts(rows.getChildAt(0));
    assertTrue(shown, shown.contains("视频学习") && shown.contains("0/2个视频") && shown.contains("同步练习") && shown.contains("综合测验"));
    // (?s) lets . cross line breaks. The pattern needs an assigned-time line in yyyy-MM-dd HH:mm
    // form, followed by the deadline line in the same form.
    assertTrue(shown, shown.startsWith("初中数学\n") && shown.matches("(?s).*\n\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n截止时间：\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d\n.*"));
  }
}
