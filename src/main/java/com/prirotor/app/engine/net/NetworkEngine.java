/*
 * Holds one process-wide Volley request queue behind a lazily created singleton. Callers must call
 * initialize with a non-null Context before submit, or submit throws. With supportMultiPart set,
 * the queue runs over MultiPartStack so multipart requests can be sent. Later initialize calls
 * keep the first queue, and shutdown cancels every pending request.
 */
package com.prirotor.app.engine.net;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.prirotor.app.engine.net.upload.MultiPartStack;

public class NetworkEngine {

  private static final String TAG = "NetworkEngine";
  private static NetworkEngine sInstance;
  private RequestQueue mRequestQueue;

  public static NetworkEngine getInstance() {

    if (sInstance == null) {
      // The lock is taken only while the instance is unset, and the second check inside it stops
      // two racing threads from each creating an instance.
      synchronized (NetworkEngine.class) {
        if (sInstance == null) {
          sInstance = new NetworkEngine();
        }
      }
    }
    return sInstance;
  }

  public synchronized void initialize(Context context, boolean supportMultiPart) {

    if (context == null) {
      throw new IllegalArgumentException("Volley initialize failed. parameter is null");
    }

    // Only the first call builds the queue; a later call with a different supportMultiPart value
    // changes nothing.
    if (mRequestQueue == null) {
      if (supportMultiPart) {
        mRequestQueue = Volley.newRequestQueue(context, new MultiPartStack());
      } else {
        mRequestQueue = Volley.newRequestQueue(context);
      }
    }
  }

  public boolean isInitialized() {

    return mRequestQueue != null;
  }

  public <T> void submit(Request<T> request) {

    if (mRequestQueue == null) {
      throw new IllegalArgumentException("Volley not initialized");
    }

    mRequestQueue.add(request);
  }

  public void shutdown() {

    // The filter accepts every request, so all pending requests on the queue are cancelled.
    mRequestQueue.cancelAll(new RequestQueue.RequestFilter() {
      @Override
      public boolean apply(Request<?> request) {
        return true;
      }
    });
  }
}
