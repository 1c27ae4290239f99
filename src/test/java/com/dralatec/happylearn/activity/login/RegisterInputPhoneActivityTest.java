/*
 * Runs registration from the phone number through the SMS code keyboard, the password and the
 * grade picker to home, then logs in with the new password. It also checks a wrong code and an
 * already registered phone. follow() asserts and launches in one step, so each screen is the one
 * the previous step started. keyIn() feeds the code digit by digit to the keyboard's action
 * listener.
 */
package com.dralatec.happylearn.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.widget.ListView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Register with phone, SMS code, password and grade; the new password then logs in. */
public class RegisterInputPhoneActivityTest extends AppTest {

  /**
   * A number that is not registered yet, unlike MOBILE, which the last test relies on being taken.
   */
  private static final String PHONE = "13900000021";

  /** Launches the screen the activity started, checking its class. */
  private static <T extends Activity> T follow(Activity from, Class<T> type) {
    Intent next = started(from);
    assertEquals(type.getName(), next.getComponent().getClassName());
    return launch(type, next);
  }

  /** Taps the code keyboard's keys, one per digit. */
  private static void keyIn(Activity activity, String code) throws Exception {
    KeyboardView keyboard = activity.findViewById(R.id.keyboardview);
    // The listener is reached by reflection with setAccessible, since the test does not call it
    // from outside the view.
    Method listener = KeyboardView.class.getDeclaredMethod("getOnKeyboardActionListener");
    listener.setAccessible(true);
    for (char digit : code.toCharArray()) {
      ((KeyboardView.OnKeyboardActionListener) listener.invoke(keyboard))
          .onKey(digit, new int[] {digit});
    }
    settle();
  }

  /**
   * Enters PHONE, taps register and returns the started code screen, after which a code is in the
   * server's SMS record for PHONE.
   */
  private static RegisterInputCodeActivity codeScreen() {
    RegisterInputPhoneActivity phone = launch(RegisterInputPhoneActivity.class);
    type(phone, R.id.et_mobile, PHONE);
    click(phone, R.id.tv_register);
    return follow(phone, RegisterInputCodeActivity.class);
  }

  @Test
  public void registerChainEndsAtHomeAndThePasswordLogsIn() throws Exception {
    RegisterInputCodeActivity code = codeScreen();
    keyIn(code, server.sms.lastCode(PHONE));
    RegisterInputPasswordActivity password = follow(code, RegisterInputPasswordActivity.class);
    type(password, R.id.et_password, "pass99");
    click(password, R.id.tv_register);
    RegisterInputGradeActivity grade = follow(password, RegisterInputGradeActivity.class);
    click(grade, R.id.tv_grade);
    AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
    ListView list = picker.getListView();
    // Picks the eighth item of the grade list, which the asserts below expect to store 初二 with
    // grade department 1.
    shadowOf(list).performItemClick(7);
    picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    click(grade, R.id.tv_register);
    assertEquals(HomeActivity.class.getName(), started(grade).getComponent().getClassName());
    assertEquals("初二", ACache.get().getAsString(Constants.GRADE));
    assertEquals("1", ACache.get().getAsString(Constants.GRADEDEPT));

    LoginActivity login = launch(LoginActivity.class);
    type(login, R.id.et_mobile_or_email, PHONE);
    type(login, R.id.et_pwd, "pass99");
    click(login, R.id.tv_login);
    assertEquals(HomeActivity.class.getName(), started(login).getComponent().getClassName());
  }

  @Test
  public void wrongCodeStaysWithTheServersMessage() throws Exception {
    RegisterInputCodeActivity code = codeScreen();
    // Types a code that surely differs from the sent one: 111111 if the server sent 000000,
    // otherwise 000000.
    keyIn(code, server.sms.lastCode(PHONE).equals("000000") ? "111111" : "000000");
    assertNull(started(code));
    assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void registeredPhoneIsRefusedAtThePasswordStep() throws Exception {
    RegisterInputPhoneActivity phone = launch(RegisterInputPhoneActivity.class);
    type(phone, R.id.et_mobile, MOBILE);
    click(phone, R.id.tv_register);
    RegisterInputCodeActivity code = follow(phone, RegisterInputCodeActivity.class);
    keyIn(code, server.sms.lastCode(MOBILE));
    RegisterInputPasswordActivity password = follow(code, RegisterInputPasswordActivity.class);
    type(password, R.id.et_password, "pass99");
    click(password, R.id.tv_register);
    // The taken number is refused only at the password step, so the code steps before it still
    // pass.
    assertNull(started(password));
    assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
  }
}
