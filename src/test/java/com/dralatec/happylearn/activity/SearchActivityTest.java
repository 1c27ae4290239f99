/*
 * Drives search from the home screen: the search icon's intent launches SearchActivity, a typed
 * keyword fills the topic list lv_1 and the second list lv_2, and picking the first topic starts
 * TopicDetailActivity. Clearing the field then shows the history list, which must hold only the
 * keyword the pick was made from.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;

/** Search from the home feed; a chosen result is kept in the search history. */
public class SearchActivityTest extends AppTest {

  @Test
  public void keywordFindsTopicsAndTheChosenOneIsRemembered() {
    HomeActivity home = HomeActivityTest.home();
    click(home, R.id.iv_search);
    SearchActivity search = launch(SearchActivity.class, started(home));
    type(search, R.id.et_search, "函数");
    ListView topics = search.findViewById(R.id.lv_1);
    // Results arrive after the field changes, so the test waits until lv_1 has rows before reading
    // them.
    settleUntil(() -> topics.getChildCount() > 0);
    String shown = texts(topics);
    assertTrue(shown, shown.contains("函数的单调性") && shown.contains("一次函数") && !shown.contains("勾股定理"));
    assertTrue(texts(search.findViewById(R.id.lv_2)).contains("增函数与减函数"));
    topics.getChildAt(0).performClick();
    Intent next = started(search);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    type(search, R.id.et_search, "");
    settle();
    assertEquals("函数", texts(search.findViewById(R.id.lv_search_history)).trim());
  }
}
