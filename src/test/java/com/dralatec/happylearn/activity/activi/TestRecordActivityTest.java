package com.dralatec.happylearn.activity.activi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.dralatec.happylearn.AppTest;
import com.dralatec.happylearn.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J40: a recording stage: the text to read, record, stop. */
public class TestRecordActivityTest extends AppTest {

  @Test
  public void recordingStopsReadyForReplayAndUpload() {
    TestIntroduceActivityTest.signedUp();
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    TestIntroduceActivity intro = launch(TestIntroduceActivity.class, new Intent().putExtra("processId", "2"));
    click(intro, R.id.tv_start);
    TestRecordActivity record = launch(TestRecordActivity.class, started(intro));
    assertTrue(texts(record).contains("The quick brown fox jumps over the lazy dog."));
    click(record, R.id.iv_ly);
    click(record, R.id.iv_ly);
    assertTrue(record.findViewById(R.id.iv_sc).isEnabled());
    // Uploading (UPLOAD_RECORD_FILE over https through MultiPartStack's DefaultHttpClient) is not run here:
    // in the sandbox android-all's old org.apache.http.conn.ssl.SSLSocketFactory hides httpclient's.
  }
}
