/*
 * Request that collects files, byte arrays and text fields in maps, and MultiPartStack encodes
 * them as a multipart body. The response comes back as a plain string in the server's charset. The
 * content type names the same boundary string that MultiPartStack gives its entity builder, so the
 * two must change together.
 */
package com.prirotor.app.engine.net.upload;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.prirotor.app.engine.net.NetworkRequest;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class MultiPartRequest extends NetworkRequest<String> {

  /**
   * Keyed by form field name, so adding the same name twice replaces the earlier value.
   */
  private Map<String, File> fileUploads = new HashMap<>();
  private Map<String, byte[]> byteUploads = new HashMap<>();
  private Map<String, String> stringUploads = new HashMap<>();

  /**
   * Kept here because the superclass constructor used leaves the inherited listener unset.
   */
  private final Response.Listener<String> mListener;

  public MultiPartRequest(int method, String url, Response.Listener<String> listener,
      Response.ErrorListener errorListener) {

    super(method, url, errorListener);

    this.mListener = listener;
  }

  public void addFileUpload(String param, File file) {
    fileUploads.put(param, file);
  }

  public void addByteUpload(String param, byte[] data) {
    byteUploads.put(param, data);
  }

  public void addStringUpload(String param, String content) {
    stringUploads.put(param, content);
  }

  public Map<String, File> getFileUploads() {

    return fileUploads;
  }

  public Map<String, byte[]> getByteUploads() {

    return byteUploads;
  }

  public Map<String, String> getStringUploads() {

    return stringUploads;
  }

  @Override
  protected Response<String> parseNetworkResponse(NetworkResponse response) {
    String parsed;
    try {
      // The one-argument parseCharset falls back to ISO-8859-1 when Content-Type names no charset.
      parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
    } catch (UnsupportedEncodingException e) {
      // When the named charset is unsupported, the platform default charset decodes the data.
      parsed = new String(response.data);
    }
    return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
  }

  @Override
  protected void deliverResponse(String response) {
    if (mListener != null) {
      mListener.onResponse(response);
    }
  }

  @Override
  public String getBodyContentType() {
    // Must stay identical to BOUNDARY in MultiPartStack, or the header and body would name
    // different boundaries.
    return "multipart/form-data; boundary=----WebKitFormBoundarylpMi99TUnq8in2AL";
  }
}
