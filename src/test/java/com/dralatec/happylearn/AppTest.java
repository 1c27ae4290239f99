package com.dralatec.happylearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.dralatec.happylearn.activity.login.LoginActivity;
import com.prirotor.app.engine.net.NetworkEngine;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * Base of the job tests: the stand-in server runs, the app is created from the manifest, and a
 * test drives the screens as a user does, idling the main looper until the replies arrive.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

  /** The stand-in's seeded account (stubs/server/data.json). */
  public static final String MOBILE = "13800000001";
  public static final String PASSWORD = "123456";

  protected StandInServer server;

  /** Volley requests left over from earlier tests, whose delivery went with their main looper. */
  private static Set<Object> stale = Collections.emptySet();

  @Before
  public void startServer() throws Exception {
    server = StandInServer.start();
    stale = new HashSet<>(requests());
  }

  /** The requests in NetworkEngine's Volley queue that are not yet finished. */
  private static Set<?> requests() {
    try {
      Field queue = NetworkEngine.class.getDeclaredField("mRequestQueue");
      queue.setAccessible(true);
      Object q = queue.get(NetworkEngine.getInstance());
      Field current = RequestQueue.class.getDeclaredField("mCurrentRequests");
      current.setAccessible(true);
      Set<?> set = q == null ? Collections.emptySet() : (Set<?>) current.get(q);
      synchronized (set) {
        return new HashSet<>(set);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  private static boolean inFlight() {
    return !stale.containsAll(requests());
  }

  /** Runs the main looper until it has stayed idle, with no request in flight, for a while. */
  public static void settle() {
    long end = SystemClock.uptimeMillis() + 5000;
    int quiet = 0;
    while (quiet < 10 && SystemClock.uptimeMillis() < end) {
      boolean idle = shadowOf(Looper.getMainLooper()).isIdle() && !inFlight();
      shadowOf(Looper.getMainLooper()).idle();
      quiet = idle ? quiet + 1 : 0;
      sleep();
    }
  }

  /** Runs the main looper until the condition holds (at most 5 s). */
  public static void settleUntil(BooleanSupplier condition) {
    for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idle();
      sleep();
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  private static void sleep() {
    try {
      Thread.sleep(20);
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  public static <T extends Activity> T launch(Class<T> type) {
    return launch(type, new Intent(RuntimeEnvironment.getApplication(), type));
  }

  public static <T extends Activity> T launch(Class<T> type, Intent intent) {
    intent.setClass(RuntimeEnvironment.getApplication(), type);
    T activity = Robolectric.buildActivity(type, intent).setup().get();
    settle();
    return activity;
  }

  public static void click(Activity activity, int id) {
    activity.findViewById(id).performClick();
    settle();
  }

  /** Taps the list's row as a finger does (the lists take taps through item-touch listeners). */
  public static void tap(RecyclerView list, int position) {
    View row = list.getLayoutManager().findViewByPosition(position);
    float x = row.getLeft() + row.getWidth() / 2f;
    float y = row.getTop() + row.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    settle();
  }

  public static void type(Activity activity, int id, String text) {
    ((TextView) activity.findViewById(id)).setText(text);
  }

  /** The screen the activity started last, or null. */
  public static Intent started(Activity activity) {
    return shadowOf(activity).getNextStartedActivity();
  }

  /** Every visible text under the view, one per line. */
  public static String texts(View view) {
    StringBuilder out = new StringBuilder();
    collect(view, out);
    return out.toString();
  }

  private static void collect(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView) {
      out.append(((TextView) view).getText()).append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collect(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }

  public static String texts(Activity activity) {
    return texts(activity.getWindow().getDecorView());
  }

  /** Logs in with the seeded account through the app's own login screen. */
  public static void login() {
    LoginActivity activity = launch(LoginActivity.class);
    type(activity, R.id.et_mobile_or_email, MOBILE);
    type(activity, R.id.et_pwd, PASSWORD);
    click(activity, R.id.tv_login);
    settleUntil(() -> !android.text.TextUtils.isEmpty(ACache.get().getAsString(Constants.TOKEN)));
  }
}
