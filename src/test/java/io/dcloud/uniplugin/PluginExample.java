/*
 * Plays the uni-app host's part by hand and prints results instead of asserting them.
 * SparkTTSModule speaks -Dtext while a Robolectric AudioTrack listener copies every written PCM
 * byte. XunfeiIseModule then evaluates the same text against either the file named by -Daudio
 * (from its data chunk, if WAV) or the captured speech, fed in 3200-byte pieces. Both modules
 * share one UniSDKInstance, and each callback is printed.
 */
package io.dcloud.uniplugin;

import com.dralatec.happylearn.AppTest;

import io.dcloud.feature.uniapp.UniSDKInstance;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The plug-in modules' start (README): does the uni-app host's part. SparkTTSModule speaks
 * -Dtext=...; XunfeiIseModule then evaluates that text against -Daudio=... (16 kHz 16-bit mono PCM
 * or WAV), or else against the speech just played. Every callback is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginExample {

  @Test
  @SuppressWarnings("unchecked")
  public void start() throws Exception {
    String text = System.getProperty("text", "今天天气很好");
    UniSDKInstance instance = new UniSDKInstance(RuntimeEnvironment.getApplication());

    ByteArrayOutputStream played = new ByteArrayOutputStream();
    // The listener runs on the thread writing to the track, so each append is made while holding
    // the buffer's lock.
    ShadowAudioTrack.OnAudioDataWrittenListener audio = (track, data, format) -> {
      synchronized (played) {
        played.write(data, 0, data.length);
      }
    };
    ShadowAudioTrack.addAudioDataListener(audio);
    SparkTTSModule tts = new SparkTTSModule();
    tts.mUniSDKInstance = instance;
    tts.init("{\"appId\":\"demo\"}", data -> System.out.println("<- tts init: " + data));
    tts.speak(new JSONObject().put("text", text).toString(),
        data -> System.out.println("<- tts speak: " + data));
    // Waits until the captured size is nonzero and unchanged between two checks 300 ms apart, for
    // up to 100 checks (about 30 s). The size starts at -1, so the first check never ends the
    // loop.
    for (int size = -1, i = 0; i < 100 && (size != played.size() || size == 0); i++) {
      size = played.size();
      Thread.sleep(300);
    }
    ShadowAudioTrack.removeAudioDataListener(audio);
    tts.onDestroy();
    // 16 000 samples per second × 2 bytes = 32 000 bytes per second; for example, 19 200 bytes
    // prints 0.60 s.
    System.out.printf("== played %d bytes, %.2f s of 16 kHz 16-bit audio%n",
        played.size(), played.size() / 32000.0);

    String file = System.getProperty("audio");
    // Without -Daudio, the speech just captured is what gets evaluated.
    byte[] pcm = file == null ? played.toByteArray() : Files.readAllBytes(Paths.get(file));
    int start = 0;
    // A WAV file begins with "RIFF". Math.min keeps the check from reading past a file shorter
    // than four bytes.
    if (new String(pcm, 0, Math.min(4, pcm.length), StandardCharsets.US_ASCII).equals("RIFF")) {
      // WAV：跳到 data 块
      for (start = 12; !new String(pcm, start, 4, StandardCharsets.US_ASCII).equals("data"); ) {
        // Chunks begin after the 12-byte RIFF header, each with a 4-byte id and a 4-byte
        // little-endian size. Adding 8 + size jumps to the next chunk; a 16-byte fmt chunk, for
        // example, moves start from 12 to 36.
        start += 8 + ByteBuffer.wrap(pcm).order(ByteOrder.LITTLE_ENDIAN).getInt(start + 4);
      }
      // Skips the data chunk's id and size, so start points at the first sample.
      start += 8;
    }
    System.out.println("== evaluating \"" + text + "\" against " + (pcm.length - start) + " bytes of "
        + (file == null ? "the speech played" : file));
    XunfeiIseModule ise = new XunfeiIseModule();
    ise.mUniSDKInstance = instance;
    ise.init("{\"appId\":\"demo\"}", data -> System.out.println("<- ise init: " + data));
    ise.startEvaluatingWithAudio("text=" + text, data -> {
      Map<String, Object> reply = (Map<String, Object>) data;
      // A reply with no "events" is a single message and is printed whole. Otherwise it is a
      // batch, summarised on one line.
      if (reply.get("events") == null) {
        System.out.println("<- ise: " + reply);
        return;
      }
      System.out.println("<- ise batch: latestType=" + reply.get("latestType") + " eventCount=" + reply.get("eventCount"));
      StringBuilder line = new StringBuilder("  ");
      for (Map<String, Object> event : (List<Map<String, Object>>) reply.get("events")) {
        Object value = event.get("data");
        if (value instanceof Map) {
          // Removing "raw" from the event's data prints it on a line of its own and keeps it out
          // of the summary line built below.
          System.out.println("   raw: " + ((Map<String, Object>) value).remove("raw"));
        }
        line.append(' ').append(event.get("type")).append(value == null ? "" : "=" + value);
      }
      System.out.println(line);
    });
    // 3200 bytes is 0.1 s of 16 kHz 16-bit audio; the last piece may be shorter.
    for (int offset = start; offset < pcm.length; offset += 3200) {
      ise.writeAudio(pcm, offset, Math.min(3200, pcm.length - offset));
    }
    ise.stopEvaluating();
    // Settling after stop lets the final batch arrive before destroy.
    AppTest.settle();
    ise.destroy();
  }
}
