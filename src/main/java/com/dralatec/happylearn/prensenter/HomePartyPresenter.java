/*
 * Posts a form request for hot-activity info with OkHttp and hands the raw response body text to a
 * registered HomePartyInterface listener. init builds the client that getHomeParty uses, so it
 * must run first. The listener is set separately through setHomePartyInterface and must be in
 * place before a response arrives. Network failures reach the user only as a toast through
 * showToast, which reuses one Toast instance when it can.
 */
package com.dralatec.happylearn.prensenter;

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
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description : 热点活动
 */

public class HomePartyPresenter {

    private static final String TAG = HomePartyPresenter.class.getSimpleName();
    private OkHttpClient mOkHttpClient;
    private Context context;
    /**
     * Body text of the latest successful response, written on OkHttp's callback thread.
     */
    private String requestResult;
    /**
     * Kept so that repeated messages replace the text of one toast instead of stacking new ones.
     */
    private Toast mToast;
    private HomePartyInterface homePartyInterface;

    public interface HomePartyInterface {
        public void homePartySuccess(String result);
    }

    public void setHomePartyInterface(HomePartyInterface homePartyInterface) {
        this.homePartyInterface = homePartyInterface;
    }


    public HomePartyPresenter(Context context) {
        this.context = context;
    }

    /**
     * 初始化okhttp相关
     */
    public void init() {
        File sdcache = context.getExternalCacheDir();
        // 10 * 1024 * 1024 = 10485760 bytes, a 10 MiB on-disk HTTP response cache in the app's
        // external cache directory.
        int cacheSize = 10 * 1024 * 1024;
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(sdcache.getAbsoluteFile(), cacheSize))
                .build();
    }


    /**
     * The call is enqueued asynchronously, so the returned value is whatever requestResult held
     * when enqueue returned, set by an earlier completed response if there was one. The fresh body
     * is delivered through homePartySuccess.
     */
    public String getHomeParty() {
        RequestBody requestBody = new FormBody.Builder()
                .add("version_id", "1.0")
                .add("active_type", "1000")
                .add("token", ACache.get(context).getAsString(Constants.TOKEN))
                .build();
        String url = "https://api.example/index/get_active_info";

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                showToast("亲，你的网络不稳定哦");
            }


            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so it can be read only once; the
                // same text goes to the field and to the listener.
                requestResult = response.body().string();

                // Runs on OkHttp's background thread, not the main thread, so a listener that
                // touches views has to switch threads itself.
                homePartyInterface.homePartySuccess(requestResult);

            }
        });
        return requestResult;
    }

    public void showToast(String text) {
        try {
            if (mToast != null) {
                mToast.setText(text);
            } else {
                mToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
            }
            mToast.show();
        } catch (Exception e) {
            // Toast needs a Looper on the calling thread. From a thread without one, such as
            // OkHttp's callback thread, the first attempt throws, so the toast is shown from the
            // main thread instead.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
