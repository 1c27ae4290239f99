/*
 * Wraps one multipart POST to a given URL and reports its outcome to an optional UploadListener.
 * The constructor creates the MultiPartRequest with this object as both its success and its error
 * listener. The add* methods chain parts and headers onto that request, and execute submits it to
 * the shared NetworkEngine. The Volley callbacks are then forwarded together with the remembered
 * file.
 */
package com.dralatec.happylearn.model.net;

import android.content.Context;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prirotor.app.engine.net.NetworkEngine;
import com.prirotor.app.engine.net.upload.MultiPartRequest;

import java.io.File;
import java.util.Map;

public class UploadTask implements Response.Listener<String>, Response.ErrorListener {
    private static final String TAG = "UploadTask";

    private Context mContext;
    private MultiPartRequest mMultiPartRequest;
    private UploadListener mListener;
    private File mUploadFile;

    public UploadTask(Context context, String url) {
        mContext = context;
        mMultiPartRequest = new MultiPartRequest(Request.Method.POST,
                url, this, this);
        // The timeout is raised to 30000 ms, with Volley's default retry count and backoff
        // multiplier.
        mMultiPartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
    }

    public UploadTask addHeader(Map<String, String> headers) {
        mMultiPartRequest.addHeaders(headers);
        return this;
    }

    public UploadTask addFile(String name, File uploadFile) {
        // Only the last file added is remembered, and that file is the one passed to the listener.
        // Byte and string parts leave it unchanged, so it is null if no file was added.
        mUploadFile = uploadFile;
        mMultiPartRequest.addFileUpload(name, uploadFile);
        return this;
    }

    /**
     * 添加二进制文件上传
     */
    public UploadTask addByte(String name, byte[] value) {
        Log.i(TAG, "addByte: ");
        mMultiPartRequest.addByteUpload(name, value);
        return this;
    }

    public UploadTask addString(String name, String value) {
        mMultiPartRequest.addStringUpload(name, value);
        return this;
    }

    /**
     * With no listener set, both outcomes are silently dropped.
     */
    public UploadTask setUploadListener(UploadListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Parts and headers must be added before this call, because this exact request object is
     * submitted.
     */
    public void execute() {
        NetworkEngine.getInstance().submit(mMultiPartRequest);
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (mListener != null) {
            mListener.onUploadError(mUploadFile, error);
        }
    }

    @Override
    public void onResponse(String response) {
        if (mListener != null) {
            mListener.onUploadSuccess(mUploadFile, response);
        }
    }

    public interface UploadListener {
        void onUploadSuccess(File uploadFile, String response);

        void onUploadError(File uploadFile, VolleyError error);
    }
}
