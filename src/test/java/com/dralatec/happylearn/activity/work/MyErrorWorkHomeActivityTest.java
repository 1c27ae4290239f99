/*
 * Runs the composite test with one wrong answer and then walks the wrong-question book. The
 * subject summary counts one wrong question, the subject page opens a redo of it, and removing it
 * there finishes the redo screen. The book then shows its empty view. Each later screen is
 * launched from the intent the previous one started.
 */
package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The wrong-question book: a wrong answer lands there, is redone and removed. */
public class MyErrorWorkHomeActivityTest extends AppTest {

  @Test
  public void wrongAnswerIsBookedThenRemoved() {
    login();
    // Of these three answers exactly one is wrong, as the scoring test shows, which puts a single
    // question in the book.
    TestCompositeActivityTest.take("x=3 或 x=-1", "正确", "plaied");
    MyErrorWorkHomeActivity book = launch(MyErrorWorkHomeActivity.class);
    String shown = texts(book);
    assertTrue(shown, shown.contains("初中英语") && shown.contains("1道错题"));
    ArrayList<View> found = new ArrayList<>();
    book.getWindow().getDecorView().findViewsWithText(found, "初中英语", View.FIND_VIEWS_WITH_TEXT);
    View row = found.get(0);
    // The match is the text view itself; the loop climbs its parents to the first one with a click
    // listener, which is the tappable row.
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    Intent next = started(book);
    assertEquals(MyErrorWorkSubjectsActivity.class.getName(), next.getComponent().getClassName());

    MyErrorWorkSubjectsActivity subject = launch(MyErrorWorkSubjectsActivity.class, next);
    assertTrue(texts(subject).contains("初中英语错题本"));
    click(subject, R.id.tv_to_error);
    TestCompositeActivity redo = launch(TestCompositeActivity.class, started(subject));
    assertTrue(texts(redo).contains("play 的过去式是："));
    click(redo, R.id.tv_remove);
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    // Lets the work queued by the confirm button run before the finishing state is checked.
    settle();
    assertTrue(redo.isFinishing());
    assertEquals(View.VISIBLE, launch(MyErrorWorkHomeActivity.class).findViewById(R.id.ll_no_data).getVisibility());
  }
}
