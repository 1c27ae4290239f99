/*
 * Sets up process-wide state at startup: it initialises the media, scaling, networking and image
 * libraries, starts the download service, keeps static handles to itself and its context, and
 * registers a receiver for the "log_out" broadcast. It also runs an optional eye-rest countdown.
 * actionTiming cancels any running timer and starts a new one that counts only while the app is in
 * the foreground and opens EyeshieldRemindActivity when it runs out.
 */
package com.dralatec.happylearn;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import androidx.multidex.MultiDex;

import com.dralatec.happylearn.activity.EyeshieldRemindActivity;
import com.dralatec.happylearn.service.MyOutReceiver;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.ImageUtil;
import com.dralatec.scaleview.ScaleCalculator;
import com.prirotor.app.engine.net.NetworkEngine;
import com.zhuiji7.filedownloader.download.DownLoadService;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.vov.vitamio.Vitamio;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HappyLearnApplication extends Application {

    private static final String TAG = "HappyLearnApplication";
    public static String MAKE_LEARN_PATH = Environment.getExternalStorageDirectory() + "/happylearn/";
    private static HappyLearnApplication instance;


    //区分视频播放时是否有缓存提示
    public static int isPlayTips;

    //加载进度条图片
    public static Drawable xdh;

    //定义map集合
    public static Map<String, Long> map;

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        // The static handles are set here, so getInstance and getAppContext return null before
        // onCreate runs.
        instance = this;

        Vitamio.isInitialized(this);

        startService(new Intent(this, DownLoadService.class));


        ScaleCalculator.init(this);
        NetworkEngine.getInstance().initialize(this, true);
        context = getApplicationContext();
        ImageUtil.initUniversalImageLoader(this);

        xdh = getResources().getDrawable(R.drawable.anim_xdh_loading);

        //注册receiver ，接收登陆异常广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("log_out");
        MyOutReceiver receiver = new MyOutReceiver();
        // The receiver is registered on the application and stays registered for the life of the
        // process.
        registerReceiver(receiver, filter);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install has to run in attachBaseContext, before classes from secondary dex
        // files are loaded.
        MultiDex.install(this);
    }

    public static HappyLearnApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return context;
    }

    private int mRemindTime;
    private Disposable mDisposable;

    /**
     * Counts down the given minutes in one-second ticks; for example, 20 gives 1200 ticks. Ticks
     * while the app is in the background are filtered out and don't count. At zero the reminder
     * opens once and the subscription disposes itself.
     */
    private void reStartTiming(int time) {
        mRemindTime = time * 60;
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .filter(it -> APPUtil.isForeground(this))
                .filter(it -> {
                    // The zero check runs before the decrement, so the reminder fires on the tick
                    // after the count reaches zero; a time of 0 fires on the first foreground
                    // tick.
                    if (mRemindTime == 0) {
                        EyeshieldRemindActivity.newInstance(this, time);
                        mDisposable.dispose();
                        return false;
                    } else {
                        return true;
                    }
                })
                .observeOn(Schedulers.io())
                .subscribe(aLong -> {
                    mRemindTime--;
                });
    }

    /**
     * -10 only cancels the running timer; any other value restarts the countdown with that many
     * minutes.
     */
    public void actionTiming(int time) {
        if (mDisposable != null)
            mDisposable.dispose();
        if (time != -10) reStartTiming(time);
    }
}
