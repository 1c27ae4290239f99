/*
 * Base for one network call. A subclass implements buildRequest and parse, usually configuring the
 * shared builder from getRequestBuilder, and execute submits the result to NetworkEngine. The
 * builder wires the task itself in as success listener, error listener and parser, so Volley's
 * results flow back into onResponse and onErrorResponse. These two methods forward the results to
 * the optional TaskCallback. NetworkEngine must be initialized before execute.
 */
package com.prirotor.app.engine.net;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirotor.app.engine.log.Logger;

import java.util.HashMap;
import java.util.Map;

public abstract class NetworkTask<T> implements Response.Listener<T>,
        Response.ErrorListener, IParser<T> {

  private static final String TAG = "NetworkTask";
  /**
   * Passed to the builder to read the package version. It is null with the no-argument
   * constructor, and then no version headers are added.
   */
  public Context mContext;
  private TaskCallback mCallback;
  private RequestBuilder mRequestBuilder;

  public NetworkTask() {

  }

  public NetworkTask(Context context) {
    mContext = context;
  }

  public NetworkTask<T> setCallback(TaskCallback<T> callback) {
    mCallback = callback;
    return NetworkTask.this;
  }

  @Override
  public void onResponse(T response) {

    if (mCallback != null) {
      mCallback.onSuccess(response);
    }
  }

  @Override
  public void onErrorResponse(VolleyError error) {
    if (mCallback != null) {
      mCallback.onError(error);
    }
  }

  public void execute() {
    // buildRequest runs on every execute, and a null result throws before anything is queued.
    NetworkRequest request = buildRequest();
    if (null == request) {
      throw new IllegalStateException("Not found network request");
    }

    NetworkEngine.getInstance().submit(request);
  }

  public RequestBuilder getRequestBuilder() {

    // Built once and cached, so settings from earlier calls stay in place across later executes,
    // and the Context is captured at the first call.
    if (null == mRequestBuilder) {
      mRequestBuilder = new RequestBuilder(mContext)
              .setListener(NetworkTask.this)
              .setErrorListener(NetworkTask.this)
              .setJsonParser(NetworkTask.this);
    }

    return mRequestBuilder;
  }

  public abstract NetworkRequest buildRequest();

  public static class RequestBuilder {

    private Context mContext;

    /**
     * Stays POST unless setMethod is called.
     */
    private int mMethod = Request.Method.POST;
    private String mUrl;
    private String mPostBody;
    private Map<String, String> mHeaders;
    private Response.Listener mListener;
    private Response.ErrorListener mErrorListener;
    private Map<String, String> mParamMap;
    private IParser mJsonParser;


    public RequestBuilder(Context context) {
      mContext = context;
    }

    /**
     * Adds "os" and "version" headers only when the URL contains "/a/u/" and a Context is present.
     * setUrl calls it after assigning mUrl. If the package is not found, version is sent as an
     * empty string.
     */
    public void setVersionHeader() {
      Log.i(TAG, "---setVersionHeader===");

      if (mUrl.contains("/a/u/")) {

        if (mContext != null) {

          if (mHeaders == null) {
            mHeaders = new HashMap<>();
          }

          String versionName = "";
          try {
            // String.valueOf turns a null versionName into the text "null".
            versionName = String.valueOf(
                    mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0)
                            .versionName);
          } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
          }

          mHeaders.put("os", "android");
          mHeaders.put("version", versionName);
        }
      }
    }

    public RequestBuilder setUrl(String url) {
      mUrl = url;
      setVersionHeader();
      return this;
    }

    public RequestBuilder setMethod(int method) {
      mMethod = method;
      Log.i(TAG, "---setMethod===" + method);
      return this;
    }

    /**
     * Replaces the whole map. Called after setUrl, it drops the os and version entries; called
     * before, it makes setUrl add them into the caller's own map.
     */
    public RequestBuilder setHeader(Map<String, String> headers) {
      mHeaders = headers;
      return this;
    }

    public RequestBuilder setPostBody(String postBody) {
      mPostBody = postBody;
      return this;
    }

    public RequestBuilder setJsonParser(IParser jsonParser) {
      mJsonParser = jsonParser;
      return this;
    }

    public RequestBuilder setErrorListener(Response.ErrorListener errorListener) {
      mErrorListener = errorListener;
      return this;
    }

    public RequestBuilder setListener(Response.Listener listener) {
      mListener = listener;
      return this;
    }

    public RequestBuilder setParamMap(Map<String, String> map) {
      mParamMap = map;
      return this;
    }

    public NetworkRequest build() {
      Logger.d(TAG, "url:" + mUrl);
      Logger.d(TAG, "postBody:" + mPostBody);
      Logger.d(TAG, "param:" + mParamMap);
      Log.i(TAG, "---header===" + mHeaders);

      // Raw types are used, so the listener and parser types are not checked against each other.
      NetworkRequest request = new NetworkRequest(mMethod, mUrl,
              mListener, mErrorListener
      );
      request.setJsonParser(mJsonParser);
      request.addHeaders(mHeaders);
      request.setPostBody(mPostBody);
      request.setParamMap(mParamMap);
      // Arguments are initial timeout in ms, retry count and backoff multiplier. After the first
      // timeout of 500000 ms, Volley grows the timeout by 500000 × 1.0, so the single retry waits
      // 1000000 ms.
      request.setRetryPolicy(new DefaultRetryPolicy(500000, 1, 1.0f));
      return request;
    }
  }

}
