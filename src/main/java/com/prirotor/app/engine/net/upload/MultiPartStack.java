/*
 * HTTP stack for the Volley queue. Ordinary requests go to HurlStack, while MultiPartRequest
 * instances go through a fresh Apache HttpClient. For those, it builds a POST or PUT with a
 * multipart entity and copies the extra headers, then the request's own headers. It applies the
 * request timeout as the socket timeout, executes the request, buffers the response body and shuts
 * the client down. Only one of the file and byte maps is encoded per request, while string fields
 * are always added.
 */
package com.prirotor.app.engine.net.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HurlStack;
import com.prirotor.app.engine.log.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MultiPartStack extends HurlStack {
  private static final String BOUNDARY = "----WebKitFormBoundarylpMi99TUnq8in2AL";
  private static final String IMAGE_NAME = "my_photo.jpg";
  private static final String TAG = "MultiPartStack";
  private static final String HEADER_CONTENT_TYPE = "Content-Type";
  @Override
  public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders)
      throws IOException, AuthFailureError {

    // instanceof picks the path, so subclasses of MultiPartRequest also take the multipart branch.
    if (!(request instanceof MultiPartRequest)) {
      return super.performRequest(request, additionalHeaders);
    } else {
      return performMultiPartRequest(request, additionalHeaders);
    }
  }

  /**
   * setHeader replaces any header of the same name, so headers copied later win.
   */
  private static void addHeaders(HttpUriRequest httpRequest, Map<String, String> headers) {
    if (headers != null) {
      for (String key : headers.keySet()) {
        httpRequest.setHeader(key, headers.get(key));
      }
    }
  }

  public HttpResponse performMultiPartRequest(Request<?> request,
      Map<String, String> additionalHeaders) throws IOException, AuthFailureError {

    HttpUriRequest httpRequest = createMultiPartRequest(request, additionalHeaders);
    addHeaders(httpRequest, additionalHeaders);
    // Request headers are applied after the additional ones, so the request's value wins a name
    // clash. A Content-Type in either map replaces the one added in createMultiPartRequest.
    addHeaders(httpRequest, request.getHeaders());

    HttpParams httpParams = httpRequest.getParams();
    int timeoutMs = request.getTimeoutMs();
    // Only the socket read timeout is set here; -1 leaves the client default.
    if (timeoutMs != -1) {
      HttpConnectionParams.setSoTimeout(httpParams, timeoutMs);
    }

    // A new client is built per call on the request's params, so uploads share no connections.
    HttpClient httpClient = new DefaultHttpClient(httpParams);

    // The body is buffered so that the client's connections can be released before returning.
    try {
      HttpResponse response = httpClient.execute(httpRequest);
      HttpEntity entity = response.getEntity();
      if (entity != null) {
        response.setEntity(new BufferedHttpEntity(entity));
      }
      return response;
    } finally {
      // Runs even when execute throws, so the connection manager is released either way; the
      // buffered entity stays readable afterwards.
      httpClient.getConnectionManager().shutdown();
    }
  }

  static HttpUriRequest createMultiPartRequest(Request<?> request,
      Map<String, String> additionalHeaders) throws AuthFailureError {
    // Only POST and PUT carry a multipart body here; any other method throws
    // IllegalStateException.
    switch (request.getMethod()) {
      case Request.Method.POST: {
        HttpPost postRequest = new HttpPost(request.getUrl());
        if (request.getBodyContentType() != null) {
          postRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
        }
        setMultiPartBody(postRequest, request);
        return postRequest;
      }
      case Request.Method.PUT: {
        HttpPut putRequest = new HttpPut(request.getUrl());
        if (request.getBodyContentType() != null) {
          putRequest.addHeader(HEADER_CONTENT_TYPE, request.getBodyContentType());
        }
        setMultiPartBody(putRequest, request);
        return putRequest;
      }
      default:
        throw new IllegalStateException("Unknown request method.");
    }
  }

  private static void setMultiPartBody(HttpEntityEnclosingRequestBase httpRequest,
      Request<?> request) throws AuthFailureError {

    MultipartEntityBuilder builder = MultipartEntityBuilder.create();
    builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
    // This value matches the boundary in the Content-Type that MultiPartRequest reports; with a
    // different value the server could not split the parts.
    builder.setBoundary(BOUNDARY);

    MultiPartRequest multiPartRequest = (MultiPartRequest) request;
    Map<String, File> fileUploads = multiPartRequest.getFileUploads();
    Map<String, byte[]> byteUploads = multiPartRequest.getByteUploads();

    // Files take priority: if any file is queued, the byte uploads are left out entirely.
    if (fileUploads != null && !fileUploads.isEmpty()) {
      for (Map.Entry<String, File> entry : fileUploads.entrySet()) {
        builder.addPart(entry.getKey(), new FileBody(entry.getValue()));
      }
    } else if (byteUploads != null && !byteUploads.isEmpty()) {
      for (Map.Entry<String, byte[]> entry : byteUploads.entrySet()) {
        // Every byte part gets the same filename, IMAGE_NAME, whatever its field name.
        builder.addPart(entry.getKey(), new ByteArrayBody(entry.getValue(), IMAGE_NAME));
      }
    }

    // Text fields are sent as text/plain in UTF-8.
    ContentType contentType = ContentType.create("text/plain", "UTF-8");
    for (Map.Entry<String,String> entry : multiPartRequest.getStringUploads().entrySet()) {
      try {
        builder.addPart(entry.getKey(), new StringBody(entry.getValue(), contentType));
      } catch ( RuntimeException e){
        Logger.e(TAG, "Upload file error! ", e);
      }
    }

    httpRequest.setEntity(builder.build());
  }
}
