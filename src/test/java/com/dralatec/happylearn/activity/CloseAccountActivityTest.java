/*
 * Checks that tapping close-account opens a customer-service popup. Its WeChat button reveals the
 * service ID, and its copy button puts that ID on the clipboard.
 */
package com.dralatec.happylearn.activity;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Account closure: no request, the customer-service popup gives the grade's WeChat ID to copy. */
public class CloseAccountActivityTest extends AppTest {

  @Test
  public void closeShowsServiceWeChatToCopy() {
    login();
    launch(HomeActivity.class);
    CloseAccountActivity activity = launch(CloseAccountActivity.class);
    click(activity, R.id.tv_close_account);
    // The popup is found through the shadow window manager's list of added views, and the last
    // entry is the one added most recently.
    ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
    List<View> views = windows.getViews();
    View popup = views.get(views.size() - 1);
    // Pressing the WeChat option is what makes the ID row visible, which the visibility check
    // confirms.
    popup.findViewById(R.id.tv_wx).performClick();
    String wx = ((TextView) popup.findViewById(R.id.tv_vip_wx_no)).getText().toString();
    assertEquals(View.VISIBLE, popup.findViewById(R.id.ll_wx_vip).getVisibility());
    popup.findViewById(R.id.tv_copy_vip).performClick();
    ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
    // The first comparison shows that copy used the ID on screen. The second shows that the ID on
    // screen is the seeded one.
    assertEquals(wx, clip.getPrimaryClip().getItemAt(0).getText().toString());
    assertEquals("happylearn_gz", wx);
  }
}
