/*
 * Sends a form-encoded login request over its own OkHttp client and hands the raw response text to
 * a listener. A caller builds it with a Context, calls init() to create the client, sets the
 * LoginYiJianInterface listener, and then calls Login. Login uses mOkHttpClient, so calling it
 * before init() fails on a null client. The request runs asynchronously: a reply reaches the
 * listener from OkHttp's callback thread, while a network failure is only shown to the user
 * through showToast.
 */
package com.dralatec.happylearn.prensenter.newprensenter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LoginYiJianPresenter  {
    /**
     * Receives the response body on success; it must be set before a reply arrives, because
     * onResponse calls it directly.
     */
    private LoginYiJianInterface mInterface;
        private Context context;
        /**
         * Holds the last response body; it is written on OkHttp's callback thread and read by
         * Login.
         */
        private  String requestResult;
        private OkHttpClient mOkHttpClient;
        /**
         * Reused by showToast, so a new message replaces the text of the toast already made
         * instead of creating another one.
         */
        private Toast mToast;

        public void setLoginYiJianInterface(LoginYiJianInterface Interface){
            this.mInterface = Interface;
        }
        public LoginYiJianPresenter (Context context) {
            this.context = context;
        }

        public void init() {
            //设置缓存目录
            File cacheDirectory = context.getExternalCacheDir();
            // The cache holds 10 * 1024 * 1024 = 10,485,760 bytes in the app's external cache
            // directory; connecting may take up to 10 s, and reads and writes up to 20 s each.
            mOkHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .cache(new Cache(cacheDirectory.getAbsoluteFile(), 10 * 1024 * 1024))
                    .build();

        }

        private static final String TAG = "LoginYiJianPresenter";


        public String Login(String user_name) {
            // The pwd field is sent empty, and deviceToken is read from ACache under
            // Constants.DEVICE_TOKEN at the moment of the call.
            FormBody formBody = new FormBody.Builder()
                    .add("operation_type", "login")
                    .add("version_id", "1.0")
                    .add("login_type", "1")
                    .add("os", "android")
                    .add("login_name",user_name)
                    .add("pwd", "")
                    .add("deviceToken", ACache.get().getAsString(Constants.DEVICE_TOKEN))
                    .build();

                //创建一个Request
                Request request = new Request.Builder().url("https://learnapi.example/index/login").post( formBody ).build();
                Call call = mOkHttpClient.newCall(request);
                // enqueue returns at once and runs the request on OkHttp's dispatcher thread, so
                // both callbacks below run off the main thread.
                call.enqueue(new Callback(){
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A failure never reaches mInterface; the user sees only this toast.
                        showToast("您的网络有延迟，请稍后再试");

                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // string() reads the whole body and closes it, so the body can be read
                        // only once.
                        requestResult =  response.body().string();
                        mInterface.responeSuccess(requestResult);
                    }
                });
            // The request is still in flight here, so this returns whatever an earlier reply left
            // in the field, which is null on first use; the current reply arrives through
            // responeSuccess.
            return  requestResult;
            }


    /**
     * Callback for the raw login response text; it is called on OkHttp's background thread.
     */
    public interface LoginYiJianInterface{
        void responeSuccess(String success);
    }

    public void showToast(String msg) {
        try {
            if (mToast != null) {
                mToast.setText(msg);
            } else {
                mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            mToast.show();
        } catch (Exception e) {
            // On a thread without a Looper, making a Toast throws, so the toast is shown from the
            // main thread instead.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
    }
