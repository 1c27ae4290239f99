/*
 * Sends a real NetworkTask through NetworkEngine to a JDK HttpServer listening on a free loopback
 * port. It checks three outcomes: the echoed body, a gzip reply that is expanded before parse, and
 * a ParseException thrown by parse arriving at onError. Volley's worker threads do real I/O while
 * Robolectric's main looper stays paused, so run() alternates sleeping and idling the looper until
 * a callback fires.
 */
package com.prirotor.app.engine.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.NetworkResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A task goes through NetworkEngine's Volley queue to a local server and its parse result reaches
 * the TaskCallback on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkTaskTest {

  /**
   * A new server for each test, stopped in tearDown.
   */
  private HttpServer server;
  private String url;

  @Before
  public void setUp() throws Exception {
    // Port 0 lets the system pick a free port, which is read back when the url is built.
    server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    // Echoes the posted body; "/gzip" answers gzip-encoded, "/fail" answers the failure text.
    server.createContext("/", exchange -> {
      InputStream in = exchange.getRequestBody();
      String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
      String path = exchange.getRequestURI().getPath();
      // "/fail" answers "fail" whatever was posted; every other path answers the posted body
      // prefixed with "echo:".
      byte[] reply = (path.equals("/fail") ? "fail" : "echo:" + body).getBytes(StandardCharsets.UTF_8);
      if (path.equals("/gzip")) {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        // The gzip stream must be closed before toByteArray so that its trailer is written;
        // otherwise the client could not expand the reply.
        try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
          gz.write(reply);
        }
        reply = zipped.toByteArray();
        // This header is what tells the client the body is gzip-encoded.
        exchange.getResponseHeaders().add("Content-Encoding", "gzip");
      }
      // The final length is known at this point, so the reply is sent with a fixed Content-Length.
      exchange.sendResponseHeaders(200, reply.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(reply);
      }
    });
    server.start();
    url = "http://127.0.0.1:" + server.getAddress().getPort();
    // NetworkEngine is a shared instance and is initialized again in every test, after its server
    // is up.
    NetworkEngine.getInstance().initialize(RuntimeEnvironment.getApplication(), true);
  }

  @After
  public void tearDown() {
    server.stop(0);
  }

  /**
   * Posts a fixed form body containing "二", so the test also checks that non-ASCII text survives
   * the trip both ways.
   */
  private static class EchoTask extends NetworkTask<String> {
    private final String url;

    EchoTask(String url) {
      super(RuntimeEnvironment.getApplication());
      this.url = url;
    }

    @Override
    public String parse(NetworkResponse response, String jsonString) throws ParseException {
      // Only the body "fail" throws. The test expects that exception to reach onError with its
      // class unchanged.
      if (jsonString.equals("fail")) {
        throw new ParseException(jsonString);
      }
      return jsonString;
    }

    @Override
    public NetworkRequest buildRequest() {
      return getRequestBuilder().setUrl(url).setPostBody("a=1&b=二").build();
    }
  }

  /**
   * Records whichever callback fires. Callbacks run on the main looper, which Robolectric drives
   * from the test thread, so plain fields are enough.
   */
  private static class Result implements TaskCallback<String> {
    String value;
    Exception error;

    @Override
    public void onSuccess(String result) {
      value = result;
    }

    @Override
    public void onError(Exception e) {
      error = e;
    }
  }

  private Result run(String path) throws InterruptedException {
    Result result = new Result();
    new EchoTask(url + path).setCallback(result).execute();
    // At most 200 rounds of 25 ms, about 5 s in all. The loop ends as soon as either field is set,
    // and both stay null on a timeout.
    for (int i = 0; i < 200 && result.value == null && result.error == null; i++) {
      Thread.sleep(25);
      // Each idle delivers any callback the worker thread has posted to the main thread by then.
      shadowOf(Looper.getMainLooper()).idle();
    }
    return result;
  }

  @Test
  public void postedBodyComesBackParsed() throws Exception {
    Result result = run("/echo");
    assertNull(result.error);
    assertEquals("echo:a=1&b=二", result.value);
  }

  @Test
  public void gzipReplyIsExpandedBeforeParsing() throws Exception {
    assertEquals("echo:a=1&b=二", run("/gzip").value);
  }

  @Test
  public void parseFailureReachesOnError() throws Exception {
    Result result = run("/fail");
    assertNull(result.value);
    // An exact class check, so a wrapped exception or a subclass would fail the test.
    assertEquals(ParseException.class, result.error.getClass());
  }
}
