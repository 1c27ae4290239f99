/*
 * Checks what the process does at start-up under Robolectric. The manifest's application class
 * must be created and registered as its singleton. The next started service must be
 * DownLoadService. A MyOutReceiver must be registered for the log_out action.
 */
package com.dralatec.happylearn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dralatec.happylearn.service.MyOutReceiver;
import com.zhuiji7.filedownloader.download.DownLoadService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The process starts the download service and listens for "log_out". */
public class HappyLearnApplicationTest extends AppTest {

  @Test
  public void startUpRegistersLogoutReceiverAndDownloadService() {
    Application app = RuntimeEnvironment.getApplication();
    assertTrue(app instanceof HappyLearnApplication);
    assertEquals(app, HappyLearnApplication.getInstance());
    // Reads the next service the application asked Robolectric to start, and compares its
    // component class name.
    Intent service = shadowOf(app).getNextStartedService();
    assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
    boolean listens = false;
    // A single registration that matches both the receiver type and the action is enough; all
    // other registrations are ignored.
    for (ShadowApplication.Wrapper w : shadowOf(app).getRegisteredReceivers()) {
      listens |= w.getBroadcastReceiver() instanceof MyOutReceiver
          && w.getIntentFilter().hasAction("log_out");
    }
    assertTrue(listens);
  }
}
