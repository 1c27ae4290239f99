/*
 * OkHttp interceptor that, when debugging is on, logs each outgoing request's URL, connection,
 * headers and body, then passes the request on unchanged.
 */
package com.dralatec.happylearn.utils.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class LoggerInterceptor implements Interceptor{
    private static String TAG = "LoggerInterceptor";
    private boolean isDebug =false;

    public LoggerInterceptor(boolean isDebug) {
        this(TAG,isDebug);
    }

    public LoggerInterceptor(String tag, boolean isDebug) {
        this.isDebug = isDebug;
        // TAG is static, so this replaces the tag for every instance, including ones created
        // earlier.
        TAG = tag;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if(isDebug){
            LogUtil.i(TAG, String.format("发送请求:%s on %s%n%s%n%s",
                    request.url(), chain.connection(), request.headers(), request.body()));

        }

        return chain.proceed(request);
    }


}
