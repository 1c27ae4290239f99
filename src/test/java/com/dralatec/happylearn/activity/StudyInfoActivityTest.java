/*
 * Walks from the home screen's Mine tab to the favourites list and checks that two saved items are
 * listed. It then removes all of them through multi-delete mode (delete icon, select all, delete)
 * and expects the toast and the empty view.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Favourites from Mine's "我的收藏"; several removed at once. */
public class StudyInfoActivityTest extends AppTest {

  @Test
  public void favouritesAreListedAndRemovedTogether() {
    HomeActivity home = HomeActivityTest.home();
    click(home, R.id.rb_mine);
    click(home, R.id.ll_my_collect);
    StudyInfoActivity favourites = launch(StudyInfoActivity.class, started(home));
    ListView list = favourites.findViewById(R.id.rv_my_collect);
    // Rows appear once the list is loaded, so the test waits for at least one before reading
    // texts.
    settleUntil(() -> list.getChildCount() > 0);
    String shown = texts(list);
    assertTrue(shown, shown.contains("单调性的定义") && shown.contains("诗句填空"));
    click(favourites, R.id.iv_delete_many);
    click(favourites, R.id.tv_select_all);
    click(favourites, R.id.tv_delete);
    settleUntil(() -> list.getChildCount() == 0);
    assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    assertEquals(View.VISIBLE, favourites.findViewById(R.id.view_no_data).getVisibility());
  }
}
