/*
 * Calls SparkTTSModule as the uni-app host would, keeping each callback map in order and counting
 * PCM bytes written to Robolectric's AudioTrack. The tests check that "你好" plays an exact number
 * of bytes, that speech plays again after release and a fresh init, and that calls fail when init
 * is missing, text is missing, or the host has no context.
 */
package io.dcloud.uniplugin;

import static org.junit.Assert.assertEquals;

import com.dralatec.happylearn.AppTest;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

/** Spark text-to-speech, called as the uni-app host calls a module. */
@RunWith(RobolectricTestRunner.class)
public class SparkTTSModuleTest {

  private final List<Map<String, Object>> replies = new ArrayList<>();
  private final AtomicInteger played = new AtomicInteger();
  /**
   * Counts bytes across all tracks. Only the tests that play audio register the listener.
   */
  private final ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> played.addAndGet(data.length);
  private final SparkTTSModule module = new SparkTTSModule();

  @SuppressWarnings("unchecked")
  private void reply(Object data) {
    replies.add((Map<String, Object>) data);
  }

  private Map<String, Object> last() {
    return replies.get(replies.size() - 1);
  }

  /** The host calls speak well after init; the module's audio thread is up by then. */
  private void audioThreadReady() {
    // Reads the module's private field by reflection and speaks only once the field is set, as a
    // host would call speak long after init.
    AppTest.settleUntil(() -> ReflectionHelpers.getField(module, "mAudioHandler") != null);
  }

  @After
  public void release() {
    ShadowAudioTrack.removeAudioDataListener(audio);
    // Each test ends by releasing the module with no callback.
    module.release(null);
  }

  @Test
  public void spokenTextIsPlayed() {
    ShadowAudioTrack.addAudioDataListener(audio);
    module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
    module.init("{\"appId\":\"a1\",\"apiKey\":\"k\",\"apiSecret\":\"s\"}", this::reply);
    // A code of 0 means init succeeded.
    assertEquals(0, last().get("code"));
    audioThreadReady();
    module.speak("{\"text\":\"你好\",\"speed\":50}", this::reply);
    assertEquals(true, last().get("success"));
    // 16 kHz 16-bit: 0.25 s of tone and 0.05 s of pause per character at speed 50
    AppTest.settleUntil(() -> played.get() >= 2 * 9600);
    // 0.30 s × 32 000 bytes per second = 9600 bytes per character, so 19 200 for "你好". Checking
    // equality after the wait shows that nothing beyond this is played.
    assertEquals(2 * 9600, played.get());
  }

  @Test
  public void speechPlaysAgainAfterRelease() {
    // Reuses the first test, so the module has already been initialized and has already played.
    spokenTextIsPlayed();
    module.release(null);
    played.set(0);
    module.init("", this::reply);
    audioThreadReady();
    // With no speed given, the same 19 200 bytes are expected as at speed 50.
    module.speak("{\"text\":\"你好\"}", this::reply);
    AppTest.settleUntil(() -> played.get() >= 2 * 9600);
    assertEquals(2 * 9600, played.get());
  }

  @Test
  public void speakNeedsInitAndText() {
    // Speaking before init replies with the message asking for init first.
    module.speak("{\"text\":\"你好\"}", this::reply);
    assertEquals("请先调用init方法初始化SDK", last().get("message"));
    module.mUniSDKInstance = new UniSDKInstance(RuntimeEnvironment.getApplication());
    module.init("", this::reply);
    // Options without text are rejected with the empty-text message.
    module.speak("{\"vcn\":\"x5\"}", this::reply);
    assertEquals("text参数不能为空", last().get("message"));
    // A host instance with a null context makes init reply with code -2.
    module.mUniSDKInstance = new UniSDKInstance(null);
    module.init("", this::reply);
    assertEquals(-2, last().get("code"));
  }
}
