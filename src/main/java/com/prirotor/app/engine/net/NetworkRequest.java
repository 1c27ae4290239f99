/*
 * Volley request that sends either a raw string body or a form parameter map, attaches caller
 * headers, and turns the response into T through an IParser set by the builder. A 200 response
 * whose Content-Encoding is gzip is decompressed first; other responses are decoded as they are,
 * using the response charset or UTF-8. Success goes to the listener given to the package-private
 * constructor, and parse failures come back as Volley errors.
 */
package com.prirotor.app.engine.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirotor.app.engine.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

public class NetworkRequest<T> extends Request<T> {

  private static final String TAG = "NetworkRequest";
  protected static final String PROTOCOL_CHARSET = "utf-8";
  private static final String GZIP = "gzip";
  /**
   * Set through setJsonParser; parseNetworkResponse calls it for every response.
   */
  private IParser<T> mJsonParser;
  private Response.Listener<T> mListener;
  /**
   * Stays null until addHeaders is called, and getHeaders returns it as it is.
   */
  private Map<String, String> mHeaders;
  private Map<String, String> mMap;
  private String mRequestBody;

  public NetworkRequest(int method, String url,
      Response.ErrorListener errorListener) {
    super(method, url, errorListener);
  }

  /**
   * Used by the builder. The public constructor leaves mListener null; MultiPartRequest, which
   * uses that constructor, overrides deliverResponse with its own listener.
   */
  NetworkRequest(int method, String url, Response.Listener<T> listener,
      Response.ErrorListener errorListener) {
    super(method, url, errorListener);
    mListener = listener;
  }

  public void setParamMap(Map<String, String> map) {
    mMap = map;
  }

  /**
   * When no body string is set, super.getBody encodes this map as the form body.
   */
  @Override
  protected Map<String, String> getParams() throws AuthFailureError {
    return mMap;
  }

  @Override
  protected void deliverResponse(T response) {
    mListener.onResponse(response);
  }

  public void deliverError(VolleyError error) {

    super.deliverError(error);
  }

  @Override
  protected Response<T> parseNetworkResponse(NetworkResponse responseData) {
    Logger.d(TAG, "parseNetworkResponse response: " + responseData);
    byte[] responseByte = null;
    // Decompression is tried only for status 200. If gunzip throws IOException, the error is
    // logged and the raw bytes are decoded instead.
    if (responseData.statusCode == 200) {
      try {
        if (GZIP.equalsIgnoreCase(responseData.headers.get("Content-Encoding"))) {
          Logger.d(TAG,
              "Response data size : " + (null == responseData.data ? 0 : responseData.data.length));
          responseByte = unCompress(responseData.data);
          Logger
              .d(TAG, "Uncompress data size : " + (null == responseByte ? 0 : responseByte.length));
        }
      } catch (IOException e) {
        Logger.e(TAG, "", e);
      }
    }

    try {
      // Falls back to the raw bytes when the response is not 200, not gzipped, or failed to
      // decompress.
      byte[] data = (responseByte == null) ? responseData.data : responseByte;
      // parseCharset reads the charset from Content-Type, so "text/html; charset=ISO-8859-1"
      // decodes as ISO-8859-1, and a header without one decodes as utf-8.
      String jsonStr = new String(data,
          HttpHeaderParser.parseCharset(responseData.headers,
              PROTOCOL_CHARSET));
      return Response
          .success(mJsonParser.parse(responseData, jsonStr), HttpHeaderParser
              .parseCacheHeaders(responseData));
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
      Logger.e(TAG, "parseNetworkResponse UnsupportedEncodingException:" + e.getMessage());
      return Response.error(new ParseError(e));
    } catch (ParseException e) {
      e.printStackTrace();
      Logger.e(TAG, "parseNetworkResponse ParseException:" + e.getMessage());
      // ParseException is already a VolleyError, so it is returned unwrapped; an unsupported
      // charset is wrapped in ParseError instead.
      return Response.error(e);
    }
  }

  @Override
  public byte[] getBody() {
    byte[] body = null;
    try {
      // With no body string set, the parameter map is sent as the body.
      if (mRequestBody != null) {
        body = mRequestBody.getBytes(PROTOCOL_CHARSET);
      } else {
        body = super.getBody();
      }
    } catch (UnsupportedEncodingException uee) {
      VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s",
          mRequestBody, PROTOCOL_CHARSET);
    } catch (AuthFailureError e) {
      Logger.e(TAG, "", e);
    }
    // Returns null when encoding fails or the parameter map cannot be read.
    return body;
  }

  @Override
  public Map<String, String> getHeaders() throws AuthFailureError {

    return mHeaders;
  }

  /**
   * Merges into the existing map, so a later call overwrites keys of the same name. A null
   * argument still creates an empty map, so getHeaders then returns an empty map rather than null.
   */
  public void addHeaders(Map<String, String> headers) {
    if (null == mHeaders) {
      mHeaders = new HashMap<>();
    }
    if (headers != null) {
      mHeaders.putAll(headers);
    }
  }

  void setJsonParser(IParser<T> jsonParser) {
    mJsonParser = jsonParser;
  }

  void setPostBody(String body) {
    mRequestBody = body;
  }

  private static byte[] unCompress(byte[] bytes) throws IOException {
    // Null or empty input is returned unchanged instead of being passed to GZIPInputStream, whose
    // constructor must read a gzip header.
    if (bytes == null || bytes.length <= 0) {
      return bytes;
    }

    ByteArrayOutputStream out = new ByteArrayOutputStream();
    ByteArrayInputStream in = new ByteArrayInputStream(bytes);
    GZIPInputStream gunzip = new GZIPInputStream(in);
    byte[] buffer = new byte[256];
    int n;
    // Copies in chunks of 256 bytes until read returns -1 at the end of the decompressed data.
    while ((n = gunzip.read(buffer)) >= 0) {
      out.write(buffer, 0, n);
    }
    return out.toByteArray();
  }
}
