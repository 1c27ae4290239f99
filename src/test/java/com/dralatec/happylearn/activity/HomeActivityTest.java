/*
 * Drives the tab home screen after login: its feed by division, the division dialog, the
 * division's announcement, banner and lesson taps that open topics, share codes read from the
 * clipboard at start, and a push message that forces a fresh login. home() and chooseDivision()
 * are shared helpers that other tests also call. Topic openings are checked by the class and the
 * id extra of the intent the home screen starts.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.MineTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.AnnouncementDialog;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ClipboardUtil;

import cn.jpush.android.api.JPushInterface;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The tab screen, its home feed, the division choice and the announcement. */
public class HomeActivityTest extends AppTest {

  /**
   * Waits for the cached user id before launching, then for a subject from the default division's
   * feed, so callers get a screen whose first load has finished.
   */
  public static HomeActivity home() {
    login();
    settleUntil(() -> ACache.get().getAsObject(Constants.UID) != null);
    HomeActivity home = launch(HomeActivity.class);
    settleUntil(() -> texts(home).contains("高中物理"));
    return home;
  }

  /**
   * row is the view id of a division row in the dialog. It is clicked before OK, and settle() lets
   * the reload set off by the choice run.
   */
  static void chooseDivision(HomeActivity home, int row) {
    click(home, R.id.rl_select_division);
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(row).performClick();
    dialog.findViewById(R.id.tv_ok).performClick();
    settle();
  }

  @Test
  public void homeFeedShowsTheDivisionsSubjectsAndMineTheNickname() {
    HomeActivity home = home();
    // 账号登录不缓存学部，首页按默认的高中部加载
    String feed = texts(home);
    // Requires the default division's subjects to be present and another division's to be absent,
    // which catches a mixed or wrong feed.
    assertTrue(feed, feed.contains("高中部") && feed.contains("高中数学") && !feed.contains("初中英语"));
    click(home, R.id.rb_mine);
    // The Mine tab fills in the nickname after the switch, hence the wait.
    settleUntil(() -> texts(home).contains("小明同学"));
    assertTrue(texts(home), texts(home).contains("小明同学"));
  }

  @Test
  public void choosingADivisionReloadsTheFeed() {
    HomeActivity home = home();
    chooseDivision(home, R.id.rl_junior_school);
    // The reload is asynchronous, so the test waits for a junior-school subject, then requires the
    // high-school one to be gone. The junior row caches division "1".
    settleUntil(() -> texts(home).contains("初中英语"));
    String feed = texts(home);
    assertTrue(feed, feed.contains("初中部") && feed.contains("初中数学") && !feed.contains("高中物理"));
    assertEquals("1", ACache.get().getAsString(Constants.GRADEDEPT));
  }

  @Test
  public void unreadAnnouncementOfTheDivisionIsShown() {
    HomeActivity home = home();
    chooseDivision(home, R.id.rl_primary_school);
    // Other dialogs may show first, so the wait checks the latest dialog's type.
    settleUntil(() -> ShadowDialog.getLatestDialog() instanceof AnnouncementDialog);
    Dialog dialog = ShadowDialog.getLatestDialog();
    assertTrue(dialog.isShowing());
    assertTrue(texts(dialog.getWindow().getDecorView()).contains("小学部新学期课程已上线"));
  }

  @Test
  public void bannerTapOpensTheTopicOfItsLesson() {
    HomeActivity home = home();
    // The banner's first child is the paging view holding the slides, and slides are added only
    // once banner data arrives.
    ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    settleUntil(() -> pager.getChildCount() > 0);
    // 第一页是高中部的“函数的单调性”（课程 201）
    pager.getChildAt(0).performClick();
    Intent next = started(home);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("201", next.getStringExtra("id"));
  }

  @Test
  public void bannerFollowsTheChosenDivision() {
    HomeActivity home = home();
    chooseDivision(home, R.id.rl_study_abroad);
    ViewGroup pager = (ViewGroup) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
    settleUntil(() -> pager.getChildCount() > 0);
    // 大学部（3）的课程轮播图是“雅思听力入门”（课程 301）
    for (int i = 0; i < pager.getChildCount(); i++) {
      pager.getChildAt(i).performClick();
    }
    assertEquals("301", MineTest.startedOf(home, TopicDetailActivity.class).getStringExtra("id"));
  }

  @Test
  public void aSubjectsLessonOpensItsTopic() {
    HomeActivity home = home();
    // The first lesson row of the main subject list must open the same topic 201 as the first
    // banner slide.
    tap((RecyclerView) home.findViewById(R.id.ll_main_recy).findViewById(R.id.recyclerview), 0);
    Intent next = started(home);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("201", next.getStringExtra("id"));
  }

  @Test
  public void copiedShareCodeOffersTheSharedTopic() {
    // 分享弹窗复制的口令（PopShareVideo 的专题格式）
    ClipboardUtil.copy("复制这段话打开逗你学APP，观看【一元二次方程】或点击链接 http://www.sharelesson.example/share?id=101"
        + "&userId=1002&nick=小红&type=1 试看1分钟，想看完整课程请在APP内打开哦~");
    // The code is copied before home() so it is already on the clipboard when the screen starts.
    // The share prompt is recognized by its open button.
    HomeActivity home = home();
    settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_copy_open) != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    String shown = texts(dialog.getWindow().getDecorView());
    assertTrue(shown, shown.contains("小红给你分享了") && shown.contains("【一元二次方程】"));
    dialog.findViewById(R.id.bt_copy_open).performClick();
    Intent next = started(home);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("101", next.getStringExtra("id"));
  }

  @Test
  public void copiedShareCodeWithoutNicknameOffersTheSharedTopic() {
    // Same code with an empty nick value: the prompt must still show the topic title.
    ClipboardUtil.copy("复制这段话打开逗你学APP，观看【一元二次方程】或点击链接 http://www.sharelesson.example/share?id=101"
        + "&userId=1002&nick=&type=1 试看1分钟，想看完整课程请在APP内打开哦~");
    home();
    settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.bt_copy_open) != null);
    String shown = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    assertTrue(shown, shown.contains("【一元二次方程】"));
  }

  @Test
  public void copiedBareShareLinkLeavesTheFeedShowing() {
    // A bare link without the share wording; the test requires only that the feed is still shown.
    ClipboardUtil.copy("http://www.sharelesson.example/share?id=101&type=1");
    HomeActivity home = home();
    assertTrue(texts(home), texts(home).contains("高中物理"));
  }

  @Test
  public void copiedOrdinaryTextLeavesTheFeedShowing() {
    // 含 type 却不是分享口令的普通文字
    ClipboardUtil.copy("prototype design notes");
    HomeActivity home = home();
    // No toast may appear at all for text that merely contains "type".
    assertEquals(null, ShadowToast.getTextOfLatestToast());
    assertTrue(texts(home), texts(home).contains("高中物理"));
  }

  @Test
  public void pushOfALoginElsewhereAsksToLogInAgain() {
    HomeActivity home = home();
    // 极光推送的自定义消息：账号已在其他设备登录（message 为登录时间）
    home.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).setPackage(home.getPackageName())
        .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"code\":-3,\"message\":\"1700000000000\"}"));
    // The re-login dialog is recognized by its confirm button, and confirming it must start the
    // login screen.
    settleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.yes_to_buy_tv) != null);
    Dialog dialog = ShadowDialog.getLatestDialog();
    String shown = texts(dialog.getWindow().getDecorView());
    assertTrue(shown, shown.contains("在其他设备登录"));
    dialog.findViewById(R.id.yes_to_buy_tv).performClick();
    MineTest.startedOf(home, LoginActivity.class);
  }
}
