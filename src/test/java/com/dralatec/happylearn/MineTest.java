package com.dralatec.happylearn;

import android.content.Intent;

import com.dralatec.happylearn.activity.HomeActivity;

/** Base of the tests of screens the Mine tab opens: logs in, opens Home's Mine tab and taps an entry. */
public abstract class MineTest extends AppTest {

  protected HomeActivity home;

  /** Taps the Mine tab's entry and returns the screen it asks for. */
  protected Intent fromMine(int id) {
    login();
    home = launch(HomeActivity.class);
    click(home, R.id.rb_mine);
    click(home, id);
    Intent next;
    while ((next = started(home)) != null && next.getComponent().getClassName().equals(HomeActivity.class.getName())) {
    }
    return next;
  }

  /** Taps the Mine tab's entry and starts the screen it asks for. */
  protected <T extends android.app.Activity> T openFromMine(int id, Class<T> type) {
    Intent next = fromMine(id);
    org.junit.Assert.assertEquals(type.getName(), next.getComponent().getClassName());
    return launch(type, next);
  }
}
