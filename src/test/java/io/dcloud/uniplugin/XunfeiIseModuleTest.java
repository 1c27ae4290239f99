/*
 * Drives XunfeiIseModule as the uni-app host does: init, audio fed through writeAudio, start with
 * a text, generated PCM, stop, and settle. After that, each batch reply lists the run's events.
 * The tests cover a scored sentence, silence ending in an error, a restart soon after a stop
 * keeping its result, two external-audio runs batched separately, and error codes for bad input.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dralatec.happylearn.AppTest;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Pronunciation evaluation, called as the uni-app host calls a module. */
@RunWith(RobolectricTestRunner.class)
public class XunfeiIseModuleTest {

  private final List<Map<String, Object>> replies = new ArrayList<>();
  private final XunfeiIseModule module = new XunfeiIseModule();

  @SuppressWarnings("unchecked")
  private void reply(Object data) {
    replies.add((Map<String, Object>) data);
  }

  private Map<String, Object> last() {
    return replies.get(replies.size() - 1);
  }

  /** 16 kHz 16-bit PCM: a clear tone of the given length. */
  private static byte[] tone(int millis) {
    // 16 samples per ms × 2 bytes, so 600 ms gives 19 200 bytes.
    byte[] pcm = new byte[16 * millis * 2];
    for (int i = 0; i < pcm.length / 2; i++) {
      // A 220 Hz sine sampled 16 000 times per second, at amplitude 8000 out of a 16-bit range.
      short v = (short) (8000 * Math.sin(2 * Math.PI * 220 * i / 16000));
      // Little-endian 16-bit samples: the low byte first, then the high byte.
      pcm[2 * i] = (byte) v;
      pcm[2 * i + 1] = (byte) (v >> 8);
    }
    return pcm;
  }

  private void start() {
    module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
    module.init("{\"appId\":\"a1\"}", this::reply);
    assertEquals(true, last().get("success"));
    // Sets audio_source so the module takes its audio from writeAudio calls.
    module.setParameter("{\"key\":\"audio_source\",\"value\":\"-1\"}", this::reply);
    module.startEvaluating("{\"text\":\"你好\",\"language\":\"cn\"}", this::reply);
  }

  @Test
  @SuppressWarnings("unchecked")
  public void readSentenceIsScored() {
    start();
    byte[] pcm = tone(600);
    module.writeAudio(pcm, 0, pcm.length);
    module.stopEvaluating();
    AppTest.settle();
    // The reply before the batch is a single "stopped" message.
    assertEquals("stopped", replies.get(replies.size() - 2).get("type"));
    Map<String, Object> batch = last();
    // A batch's latestType is the type of its newest event. The events begin with "begin", end
    // with the result, and "end" comes just before it.
    assertEquals("result", batch.get("latestType"));
    List<Map<String, Object>> events = (List<Map<String, Object>>) batch.get("events");
    assertEquals("begin", events.get(0).get("type"));
    assertEquals("end", events.get(events.size() - 2).get("type"));
    Map<String, Object> result = (Map<String, Object>) events.get(events.size() - 1).get("data");
    assertEquals("你好", result.get("content"));
    assertEquals(List.of("你", "好"), result.get("words"));
    // totalScore arrives as a Float, and the clear tone scores above 90.
    assertTrue((Float) result.get("totalScore") > 90);
    // The raw result XML stays in the result map.
    assertTrue(((String) result.get("raw")).contains("<read_chapter"));
  }

  @Test
  public void silenceEndsInAnError() {
    start();
    // 3200 zero bytes, 0.1 s of silence.
    byte[] pcm = new byte[3200];
    module.writeAudio(pcm, 0, pcm.length);
    module.stopEvaluating();
    AppTest.settle();
    assertEquals("error", last().get("latestType"));
  }

  @Test
  public void aRestartSoonAfterAStopKeepsItsResult() {
    start();
    module.writeAudio(new byte[3200], 0, 3200);
    module.stopEvaluating();
    AppTest.settle();
    module.startEvaluating("{\"text\":\"你好\"}", this::reply);
    byte[] pcm = tone(600);
    module.writeAudio(pcm, 0, pcm.length);
    // Advances the main looper by 5 s of fake time before stopping, so the first run's late
    // handling has had its chance to interfere with the restart's result.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    module.stopEvaluating();
    AppTest.settle();
    assertEquals("result", last().get("latestType"));
  }

  @Test
  @SuppressWarnings("unchecked")
  public void externalAudioRunsAreBatchedApart() {
    module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
    module.init("{\"appId\":\"a1\"}", this::reply);
    // This entry point takes "text=..." rather than a JSON object.
    module.startEvaluatingWithAudio("text=你好", this::reply);
    module.writeAudio(new byte[3200], 0, 3200);
    module.stopEvaluating();
    AppTest.settle();
    assertEquals("error", last().get("latestType"));
    module.startEvaluatingWithAudio("text=早上好", this::reply);
    byte[] pcm = tone(900);
    module.writeAudio(pcm, 0, pcm.length);
    module.stopEvaluating();
    AppTest.settle();
    List<Map<String, Object>> events = (List<Map<String, Object>>) last().get("events");
    // The second run's batch starts at its own "begin", so the first run's error events are not
    // carried into it.
    assertEquals("begin", events.get(0).get("type"));
    Map<String, Object> result = (Map<String, Object>) events.get(events.size() - 1).get("data");
    assertEquals(List.of("早", "上", "好"), result.get("words"));
  }

  @Test
  public void callsCheckTheirInput() {
    // Starting before init gives NOT_INIT.
    module.startEvaluating("{\"text\":\"你好\"}", this::reply);
    assertEquals("NOT_INIT", last().get("errorCode"));
    module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
    // An empty appId gives APPID_EMPTY.
    module.init("{\"appId\":\"\"}", this::reply);
    assertEquals("APPID_EMPTY", last().get("errorCode"));
    module.init("{\"appId\":\"a1\"}", this::reply);
    // A language without text gives TEXT_EMPTY.
    module.startEvaluating("{\"language\":\"en\"}", this::reply);
    assertEquals("TEXT_EMPTY", last().get("errorCode"));
  }
}
