/*
 * Checks the recording stage (processId 2) after sign-up. The text to read is shown, one tap on
 * the record button starts and a second stops, and upload and submit leave the stage showing its
 * uploaded notice. The second test starts without the microphone permission and checks the request
 * and that recording begins once it is granted.
 */
package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import java.io.File;
import java.nio.file.Files;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** A recording stage: record, stop, upload and submit. */
public class TestRecordActivityTest extends AppTest {

  @Test
  public void recordingIsUploadedAndSubmittedOnce() throws Exception {
    TestIntroduceActivityTest.signedUp();
    // Granting RECORD_AUDIO first lets the first tap record straight away instead of asking.
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    TestIntroduceActivity intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", "2"));
    click(intro, R.id.tv_start);
    TestRecordActivity record = launch(TestRecordActivity.class, started(intro));
    assertTrue(texts(record).contains("The quick brown fox jumps over the lazy dog."));
    click(record, R.id.iv_ly);
    // The first tap starts recording and the second stops it; only then is the upload button
    // enabled.
    click(record, R.id.iv_ly);
    assertTrue(record.findViewById(R.id.iv_sc).isEnabled());
    // Robolectric's recorder writes no sound: the microphone's bytes go to the file it was given
    Files.write(new File(ReflectionHelpers.<String>getField(record, "recordFile")).toPath(), new byte[2048]);
    click(record, R.id.iv_sc);
    // The upload asks for confirmation in a dialog, and its OK button sends the recording.
    ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
    settleUntil(() -> record.findViewById(R.id.ll_sc_ok).getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, record.findViewById(R.id.ll_sc_ok).getVisibility());
    // Reopening the introduction shows the uploaded notice, so the submission is kept for the
    // stage.
    intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", "2"));
    assertTrue(texts(intro).contains("您已成功上传录音，请耐心等待入围通知"));
  }

  @Test
  public void recordAsksForTheMicrophoneAndStartsOnceGranted() {
    TestIntroduceActivityTest.signedUp();
    TestIntroduceActivity intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", "2"));
    click(intro, R.id.tv_start);
    TestRecordActivity record = launch(TestRecordActivity.class, started(intro));
    click(record, R.id.iv_ly);
    ShadowActivity.PermissionsRequest request = shadowOf(record).getLastRequestedPermission();
    assertNotNull("no permission request", request);
    // The request must carry code 111, because the result is fed back below with that same code.
    assertEquals(111, request.requestCode);
    assertArrayEquals(new String[]{Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    // Robolectric does not deliver a permission result by itself, so the grant is handed to the
    // activity directly after it is granted on the application.
    record.onRequestPermissionsResult(111, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
    settle();
    // the recording started: tapping again stops it and offers the upload
    click(record, R.id.iv_ly);
    assertTrue(record.findViewById(R.id.iv_sc).isEnabled());
  }
}
