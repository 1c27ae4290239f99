package com.dralatec.happylearn.activity.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.HomeActivityTest;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;

import org.junit.Test;

/** J23: learning history, the default page of the "我的学习" tab. */
public class LearningHistoryUIHelperTest extends AppTest {

  @Test
  public void aStudiedTopicIsListedAndOpens() {
    HomeActivity home = HomeActivityTest.home();
    // 学一次“配方法讲解”
    launch(TaskActivity.class, new Intent().putExtra("id", "1011").putExtra("task_id", "10111"));
    click(home, R.id.rb_learning);
    ListView list = home.findViewById(R.id.lv_data);
    settleUntil(() -> texts(list).contains("一元二次方程"));
    assertTrue(texts(list), texts(list).contains("一元二次方程"));
    list.performItemClick(list.getChildAt(1), 1, 0);
    Intent next = started(home);
    assertEquals(TopicDetailActivity.class.getName(), next.getComponent().getClassName());
    assertEquals("101", next.getStringExtra("id"));
  }
}
