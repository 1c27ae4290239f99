/*
 * Opens the news screen from the Mine tab and checks that articles of both the list type and the
 * banner type appear. It then opens the first list row. The article detail loads a URL with the
 * article id and a token into its web view. Calling the share method on the page's JavaScript
 * bridge then shows the share popup.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** News from Mine's "资讯资料"; an article opens in the web view and its page can share it. */
public class InformationActivityTest extends AppTest {

  @Test
  public void articleListOpensAnArticleThatCanBeShared() {
    HomeActivity home = HomeActivityTest.home();
    click(home, R.id.rb_mine);
    click(home, R.id.ll_information);
    InformationActivity news = launch(InformationActivity.class, started(home));
    settleUntil(() -> texts(news).contains("中考数学高频考点"));
    String shown = texts(news);
    // 列表是 2 类文章，轮播图是 1 类
    assertTrue(shown, shown.contains("英语时态一图看懂") && shown.contains("新学期学习计划怎么做"));
    ListView list = news.findViewById(R.id.rv_my_information);
    // Header views take the first child positions of the ListView, so the first article row sits
    // at index getHeaderViewsCount().
    list.getChildAt(list.getHeaderViewsCount()).performClick();
    Intent intent = started(news);
    assertEquals(InformationDetailActivity.class.getName(), intent.getComponent().getClassName());
    InformationDetailActivity detail = launch(InformationDetailActivity.class, intent);
    WebView web = detail.findViewById(R.id.web);
    String url = shadowOf(web).getLastLoadedUrl();
    // Both the id extra passed to the detail screen and a token parameter must appear in the
    // loaded URL.
    assertTrue(url, url.contains("id=" + intent.getStringExtra("id")) && url.contains("token="));
    // 网页里的分享按钮调用 android.shareAction()
    ((InformationDetailActivity.JsInteration) shadowOf(web).getJavascriptInterface("android")).shareAction();
    settle();
    PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    assertTrue(share.isShowing());
  }
}
