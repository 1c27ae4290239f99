/*
 * Takes the homework's composite test and checks its score. take opens the test from the homework
 * list, picks one option per question and presses next after each. It then launches the result
 * screen the test started. MyErrorWorkHomeActivityTest reuses it to produce a wrong answer.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A homework's composite test, answered and scored. */
public class TestCompositeActivityTest extends AppTest {

  /** Takes the homework's composite test, answering with the given options; returns its result screen. */
  static TestCompositeEndActivity take(String... answers) {
    Intent next = MyWorkListActivityTest.openRow("综合测验");
    assertEquals(TestCompositeActivity.class.getName(), next.getComponent().getClassName());
    TestCompositeActivity test = launch(TestCompositeActivity.class, next);
    // Answers are given in question order, one per question; choose fails on an empty match if a
    // question lacks the option.
    for (String answer : answers) {
      TaskWorkActivityTest.choose(test, answer);
      click(test, R.id.next_topic);
    }
    return launch(TestCompositeEndActivity.class, started(test));
  }

  @Test
  public void testIsScoredOnTheServer() {
    login();
    TestCompositeEndActivity end = take("x=3 或 x=-1", "正确", "plaied");
    // Of the three answers two count as right, so the result shows 2 correct and one wrong.
    assertEquals("2", ((TextView) end.findViewById(R.id.tv_ok_count)).getText().toString());
    assertTrue(texts(end).contains("答错1题"));
  }

  @Test
  public void aQuestionLeftBlankHoldsTheTest() {
    login();
    TestCompositeActivity test = launch(TestCompositeActivity.class, MyWorkListActivityTest.openRow("综合测验"));
    // Pressing next with no option chosen must show the toast instead of moving on.
    click(test, R.id.next_topic);
    assertEquals("这道题您还没有做哦~", ShadowToast.getTextOfLatestToast());
  }
}
