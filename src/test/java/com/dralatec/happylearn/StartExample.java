/*
 * Walks the app screen by screen under Robolectric with native graphics. It starts StandInServer,
 * launches the first activity and settles the main looper. For each screen it prints the visible
 * texts and any showing dialog, saves PNG screenshots, then builds whatever activity that screen
 * started next. In login mode, act also clicks through the screens so the chain reaches Home and
 * its tabs; in the default mode nothing is clicked, so only screens started on their own are
 * followed.
 */
package com.dralatec.happylearn;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dralatec.happylearn.activity.SplashActivity;
import com.dralatec.happylearn.activity.login.LoginNewActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The start (README): Robolectric is the host. Starts the stand-in server, lets Robolectric create
 * HappyLearnApplication from the manifest, launches the first screen and follows each screen it
 * starts, printing what it shows and saving a screenshot under target/screens/.
 * -Dstart.mode=splash (default) launches SplashActivity, whose use-time check ends the run on its
 * notice; -Dstart.mode=login begins behind the check at the screen the splash opens next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

  /**
   * Counts screenshots across the run so file names sort in capture order, for example
   * 01-SplashActivity.png.
   */
  private int shots;

  @Test
  public void start() throws Exception {
    StandInServer.start();
    boolean login = "login".equals(System.getProperty("start.mode"));
    Intent intent = new Intent(RuntimeEnvironment.getApplication(),
        login ? LoginNewActivity.class : SplashActivity.class);
    // The walk stops when a screen starts nothing, or after 8 screens, which bounds a chain of
    // screens that keep starting each other.
    for (int screen = 0; intent != null && screen < 8; screen++) {
      // The class is loaded by the name in the intent's component, so only explicit intents can be
      // followed.
      Class<? extends Activity> type =
          Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      AppTest.settle();
      show(activity);
      if (login) {
        act(activity);
      }
      // Each call removes one intent from the shadow's started list. Any further intents this
      // screen started are not followed.
      intent = shadowOf(activity).getNextStartedActivity();
    }
  }

  /** The user's part in login mode: other login, account login with the seeded account, tabs. */
  private void act(Activity activity) throws Exception {
    // Dispatches on the simple class name; screens not listed here are only shown.
    switch (activity.getClass().getSimpleName()) {
      case "LoginNewActivity":
        click(activity, R.id.onekey_other_login);
        break;
      case "LoginOrRegisterActivity":
        click(activity, R.id.iv_login);
        break;
      case "LoginActivity":
        AppTest.type(activity, R.id.et_mobile_or_email, AppTest.MOBILE);
        AppTest.type(activity, R.id.et_pwd, AppTest.PASSWORD);
        click(activity, R.id.tv_login);
        break;
      case "HomeActivity":
        // Each tab is clicked and then shown in turn, adding HomeActivity screenshots after the
        // first one.
        for (int tab : new int[] {R.id.rb_learning, R.id.rb_mine}) {
          click(activity, tab);
          show(activity);
        }
        break;
      default:
        break;
    }
  }

  private static void click(Activity activity, int id) {
    // Prints the resource entry name of the id, then clicks through AppTest, which settles the
    // looper afterwards.
    System.out.println("-> click " + activity.getResources().getResourceEntryName(id));
    AppTest.click(activity, id);
  }

  private void show(Activity activity) throws Exception {
    System.out.println("== screen: " + activity.getClass().getSimpleName()
        + " \"" + activity.getTitle() + "\"");
    View root = activity.getWindow().getDecorView();
    printTexts(root, "   ");
    save(root, activity.getClass().getSimpleName());
    // Only the most recently created dialog is checked, and only while it is still showing.
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("== dialog over " + activity.getClass().getSimpleName());
      View dialogRoot = dialog.getWindow().getDecorView();
      printTexts(dialogRoot, "   ");
      save(dialogRoot, activity.getClass().getSimpleName() + "-dialog");
    }
  }

  private static void printTexts(View view, String indent) {
    for (String text : AppTest.texts(view).split("\n")) {
      if (!text.isEmpty()) {
        System.out.println(indent + text);
      }
    }
  }

  private void save(View view, String name) throws Exception {
    // A view that was never laid out reports 0. The 480 by 800 fallback keeps createBitmap from
    // being given a zero size, which it rejects.
    int width = view.getWidth() > 0 ? view.getWidth() : 480;
    int height = view.getHeight() > 0 ? view.getHeight() : 800;
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    File dir = new File("target/screens");
    // Creates target/screens relative to the working directory when it is absent.
    dir.mkdirs();
    File file = new File(dir, String.format("%02d-%s.png", ++shots, name));
    try (FileOutputStream out = new FileOutputStream(file)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("   (screenshot " + file + ")");
  }
}
