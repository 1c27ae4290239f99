package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertTrue;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;

/** J13, J14: the tab screen and its home feed. */
public class HomeActivityTest extends AppTest {

  @Test
  public void homeFeedShowsTheDivisionsSubjectsAndMineTheNickname() {
    login();
    HomeActivity home = launch(HomeActivity.class);
    // 账号登录不缓存学部，首页按默认的高中部加载
    settleUntil(() -> texts(home).contains("高中物理"));
    String feed = texts(home);
    assertTrue(feed, feed.contains("高中部") && feed.contains("高中数学") && !feed.contains("初中英语"));
    click(home, R.id.rb_mine);
    settleUntil(() -> texts(home).contains("小明同学"));
    assertTrue(texts(home), texts(home).contains("小明同学"));
  }
}
