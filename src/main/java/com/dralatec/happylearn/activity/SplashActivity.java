/*
 * Runs the launch screen and decides where the user goes next. A server check gates everything: if
 * it allows use and the agreement was already accepted (or is accepted now), the network-dependent
 * path starts. Without a network the user goes straight to login or home, chosen by whether a
 * token is cached. With a network the screen goes fullscreen, fetches a splash ad, runs a skip
 * countdown, and then asks for the newest app version. It then offers a download dialog or routes
 * to login or home. Presenter results arrive through the view interfaces the class implements, and
 * several timers hand control from one step to the next.
 */
package com.dralatec.happylearn.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidkun.com.versionupdatelibrary.entity.VersionUpdateConfig;

import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.activi.ActivityDetailsActivity;
import com.dralatec.happylearn.activity.login.LoginNewActivity;
import com.dralatec.happylearn.bridge.NewVersionView;
import com.dralatec.happylearn.bridge.SplashListView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.bridge.VersionUpdateImpl;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.CustomNewDialog;
import com.dralatec.happylearn.dialog.DownloadingDialog;
import com.dralatec.happylearn.dialog.NewVersionDialog1;
import com.dralatec.happylearn.dialog.SignSuccessDialog;
import com.dralatec.happylearn.model.bean.BannerContent;
import com.dralatec.happylearn.model.bean.SplashListBean;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.VersionEntity;
import com.dralatec.happylearn.model.net.newnet.CheckUseTimeNet;
import com.dralatec.happylearn.prensenter.NewVersionPresenter;
import com.dralatec.happylearn.prensenter.SplashListPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.service.DownloadService;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.CityManager;
import com.dralatec.happylearn.utils.CrashHandler;
import com.dralatec.happylearn.utils.PublicParam;
import com.dralatec.happylearn.utils.SetEyeModelUtilActivity;
import com.dralatec.happylearn.utils.textview.TextClick;
import com.dralatec.happylearn.view.SystemBarTintManager;
import com.prirotor.app.engine.log.Logger;
import com.prirotor.app.engine.net.TaskCallback;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;

/**
 * Acts as the view for the version, splash-list and topic-detail presenters, and as the listener
 * for both update dialogs, so each network or dialog outcome lands in one of its callback methods.
 */
public class SplashActivity extends Activity implements View.OnClickListener, NewVersionView, SplashListView
        , NewVersionDialog1.WhetherDownloadListener, DownloadingDialog.DownloadingListener, TopicDetailView, VersionUpdateImpl {
    private TextView mSplash;
    private static final String TAG = "SplashActivity";
    /**
     * Minimum time in milliseconds between onCreate2 and leaving the screen through attemptLogin.
     */
    private static final long DELAY_TIME = 1000L;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private int currentVersionCode;
    private int serverVersionCode;
    private NewVersionPresenter newVersionPresenter;
    private VersionEntity mNewVersion;
    private SignSuccessDialog mSignSuccessDialog;
    private String downLoadUrl;
    private SplashListPresenter splashListPresenter;
    private AlertDialog alertDialog;
    private long mStartTime;
    private SetEyeModelUtilActivity setEyeModelUtilActivity;
    private NewVersionDialog1 mNewVersionDialog1;
    private DownloadingDialog mDownloadingDialog;
    private ImageView mSplashPic;
    /**
     * True only while the download service binding is live, so the completion branch unbinds at
     * most once.
     */
    private boolean isBindService;
    SplashListBean splashListBean;
    /**
     * Started by delayTimer's finish; if it runs its full three seconds without a splash ad
     * arriving, it reveals a plain skip button.
     */
    CountDownTimer countDownTimer;
    /**
     * One-shot 1.5 second delay before the splash list is requested.
     */
    CountDownTimer delayTimer;
    private int no = 0;
    /**
     * Once bound, registers a progress listener on the download service that drives
     * mDownloadingDialog, so that dialog must exist before the service connects.
     */
    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ((DownloadService.DownloadBinder) service).getService().setOnProgressListener(new DownloadService.OnProgressListener() {
                @Override
                public void onProgress(float progress) {
                    Log.i(TAG, "下载进度：" + progress);
                    // The service reports a fraction, so 0.5 is shown as 50.
                    mDownloadingDialog.setDownloadProgress(progress * 100);
                    mDownloadingDialog.refresh();

                    // A reported value of 2.0 is treated as completion: the connection is dropped,
                    // the dialog is forced to its final value and closed, and a toast is shown.
                    if (progress == 2.0f && isBindService) {
                        unbindService(conn);
                        isBindService = false;
                        mDownloadingDialog.setDownloadProgress(10000);
                        mDownloadingDialog.refresh();
                        mDownloadingDialog.dismiss();
                        Toast.makeText(SplashActivity.this,"下载完成",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Countdown shown on the skip button after the splash list answers; when it finishes it asks
     * for the newest version, which continues the launch flow.
     */
    public CountDownTimer timer = new CountDownTimer(3110, 1000) {

        public void onTick(long millisUntilFinished) {
            // Integer division of the remaining time: ticks at about 3110, 2110 and 1110 ms show
            // 3, 2 and 1. The extra 110 ms keeps the first tick above 3000, so it shows 3 rather
            // than 2.
            long seconds = millisUntilFinished / 1000;
            Log.i(TAG, "seconds remaining: " + seconds);
            mSplash.setText("跳过 " + seconds);
        }

        public void onFinish() {
            Log.i(TAG, "done!");
            newVersionPresenter.getNewVersion();

        }
    };

    private TopicDetailPresenter mTopDetailPresenter;
    /**
     * Task and period ids held from a type "2" splash item until topicDetailSuccess opens the task
     * screen with them.
     */
    private String mTaskId = "";
    private String mPeroidId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setEyeModelUtilActivity = new SetEyeModelUtilActivity(this);
        // No layout is set here; the view is only built later by onCreate2, after the server check
        // and agreement steps succeed.
        checkUseTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (delayTimer != null) {
            delayTimer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // timer is created with the activity and is never null, unlike the other two timers, which
        // exist only after initData.
        timer.cancel();
    }

    /**
     * Asks the server whether the app may be used now. Only a response with code 0 continues; on
     * an error, or on any other code, nothing else happens and the screen stays blank.
     */
    private void checkUseTime() {
        SplashActivity context = this;
        CheckUseTimeNet checkUseTimeNet = new CheckUseTimeNet();
        checkUseTimeNet.getCheckData(new TaskCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                Log.d("网络是通过的", "ddddddd");
                // Reads code, data, available and notice directly, so a response without these
                // fields throws inside the callback.
                int code = result.get("code").getAsInt();
                if (code == 0) {
                    JsonObject data = result.get("data").getAsJsonObject();
                    int available = data.get("available").getAsInt();
                    // available equal to 1 allows use; any other value shows the server notice
                    // with an exit option.
                    if (available == 1) {
                        //如果是第一次安装则弹出获取权限的dialog

                        String agree = ACache.get().getAsString(Constants.ISFIRSTANZHUANG);

                        // An empty cached flag means the agreement was never accepted, so the
                        // dialog is shown first; otherwise the launch continues at once.
                        if (agree.isEmpty()) {
                            showAgreeDialog();
                        } else {
                            checkPermisson();
                        }
                    } else {
                        String notice = data.get("notice").getAsString();
                        // An empty notice is swapped for a single space before it is passed to the
                        // dialog.
                        if (notice.length() == 0) {
                            notice = " ";
                        }
                        new CustomNewDialog(context).setTitle("提示").setMessage(notice).setNegtive("退出").setPositive("确定")
                                .setOnClickBottomListener(new CustomNewDialog.OnClickBottomListener() {
                                    @Override
                                    public void onPositiveClick() {

                                    }

                                    @Override
                                    public void onNegtiveClick() {
                                        // Closes every activity in this task and ends the process.
                                        finishAffinity();
                                        System.exit(0);
                                    }
                                }).show();
                    }
                }

            }

            @Override
            public void onError(Exception e) {

            }
        });

    }

    /**
     * Called only on the network path, before initData. It stamps the start time used by
     * attemptLogin, sets fullscreen flags and status bar tint, and then builds the layout.
     */
    private void onCreate2() {
        mStartTime = System.currentTimeMillis();
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_APP_KEY");
        UMConfigure.setLogEnabled(false);
        // The flags are set before initView calls setContentView.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(this);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(R.color.transparent_background);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_splash);
        mSplash = findViewById(R.id.btn_splash);
        mSplashPic = findViewById(R.id.splash_pic);
    }

    /**
     * Must run after initView, because it uses mSplash. It reads the installed version code for
     * the later server comparison, creates the presenters and starts the splash timing chain.
     */
    private void initData() {
        packageManager = getPackageManager();
        try {
            // If the package lookup fails, currentVersionCode stays 0, so any non-zero server code
            // counts as newer.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            currentVersionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        mTopDetailPresenter = new TopicDetailPresenter(this);
        newVersionPresenter = new NewVersionPresenter(this);
        newVersionPresenter.init();

        splashListPresenter = new SplashListPresenter(this);

        // The skip button stays hidden until either countDownTimer finishes or a splash ad loads.
        mSplash.setVisibility(View.GONE);

        delayTimer = new CountDownTimer(1500, 1500) {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                // After 1.5 seconds the splash list is requested and the three-second fallback
                // countdown starts at the same moment.
                splashListPresenter.get();
                Log.i(TAG, "done!");
                countDownTimer.start();

            }
        }.start();
        // Created after delayTimer.start() but before that timer can finish 1.5 seconds later, so
        // countDownTimer is never null in the onFinish above.
        countDownTimer = new CountDownTimer(3000, 1000) {

            public void onTick(long millisUntilFinished) {

            }

            // Reached only if getSplashListSuccess did not cancel this timer first.
            public void onFinish() {
                mSplash.setVisibility(View.VISIBLE);
                mSplash.setText("跳过");
            }
        };
        // Skipping stops the visible countdown and goes straight to the version check.
        mSplash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timer.cancel();
                newVersionPresenter.getNewVersion();
            }
        });

    }

    /**
     * Initializes the push, verification, sharing, analytics, city-data and crash-handler
     * libraries. It runs after initData, so the version and splash requests are already under way.
     */
    public void initializeConfig() {
        JPushInterface.setDebugMode(true);
        // 初始化 JPush
        JPushInterface.init(this);
        // Push stays initialized but is stopped when the stored flag from PublicParam is false.
        if (!PublicParam.getisIntroduce(this)) {
            JPushInterface.stopPush(this);
        }
        JVerificationInterface.init(this);
        //微信 appid appsecret
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "http://sns.whalecloud.com");

        UMConfigure.setLogEnabled(false);

        UMShareAPI.get(this);

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "default");
        MobclickAgent.setCatchUncaughtExceptions(true);

        Context context = getApplicationContext();

        MiPushRegistar.register(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");

        HuaWeiRegister.register(context);


        //城市的基础数据库初始化
        CityManager.init(context);


        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());
    }

    /**
     * Non-cancelable dialog that holds the agreement text with two tappable spans. Accepting
     * caches the flag that checkUseTime reads and continues through requestPer; declining ends the
     * app.
     */
    public void showAgreeDialog() {
        //弹框提示是否同意使用需要的权限
        alertDialog = new AlertDialog.Builder(this).create();
        View inflate = View.inflate(this, R.layout.dialog_agreement, null);
        // Without this the user could dismiss the dialog with back and be left on an empty screen.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(inflate);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView tv = window.findViewById(R.id.agree_tv);
        String agree = this.getResources().getString(R.string.agree_tip_2);
        //文字为一个TextView，实现2个部分文字点击不同的效果
        SpannableStringBuilder ssb = new SpannableStringBuilder(agree);
        // The span ranges are fixed character offsets into the agree_tip_2 string, so editing that
        // text needs these ranges changed to match.
        ssb.setSpan(new TextClick(this, "逗你学用户服务协议"), 39, 50, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.setSpan(new TextClick(this, "隐私协议"), 52, 58, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        tv.setText(ssb);
        // The flag is stored before the launch continues, so the next start skips this dialog.
        window.findViewById(R.id.agree_yes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 缓存一次，标记已同意协议
                ACache.get().put(Constants.ISFIRSTANZHUANG, "1");
                alertDialog.dismiss();
                requestPer();
            }
        });
        // Declining ends the process the same way as the exit button in the server notice.
        window.findViewById(R.id.agree_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishAffinity();
                System.exit(0);
            }
        });
    }

    /**
     * Entry point after agreement; it only forwards to checkPermisson.
     */
    public void requestPer() {
        checkPermisson();
    }

    /**
     * For request code 111, this runs the same network branch as checkPermisson.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are ignored.
        if (requestCode == 111) {
            if (!APPUtil.isNetworkAvailable(this)) {
                String token = ACache.get().getAsString(Constants.TOKEN);
                if (TextUtils.isEmpty(token)) {
                    Intent intent = new Intent(this, LoginNewActivity.class);
                    // The showNo extra of 1 is set only on these offline routes to the login
                    // screen.
                    intent.putExtra("showNo", 1);
                    startActivity(intent);
                    finish();
                } else {
                    // Putting the cached token into the shared request header before opening home
                    // lets later requests carry it.
                    Constants.header.put(Constants.TOKEN, token);
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    finish();
                }
                return;
            } else {
                onCreate2();
                initData();
                initializeConfig();
            }
        }

    }

    /**
     * Splits the launch by network state. Offline, it leaves at once for login or home. Online, it
     * runs onCreate2, initData and initializeConfig in that order, because initData needs the
     * views built by onCreate2.
     */
    public void checkPermisson() {
        if (!APPUtil.isNetworkAvailable(this)) {
            String token = ACache.get().getAsString(Constants.TOKEN);
            if (TextUtils.isEmpty(token)) {
                Intent intent = new Intent(this, LoginNewActivity.class);
                intent.putExtra("showNo", 1);
                startActivity(intent);
                finish();
            } else {
                Constants.header.put(Constants.TOKEN, token);
                startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                finish();
            }
            return;
        } else {
            // Each later step of the launch flow (splash ad, countdown, version check) is started
            // from here.
            onCreate2();
            initData();
            initializeConfig();
        }
    }

    /**
     * Leaves for login or home no sooner than DELAY_TIME after onCreate2. If the version result
     * arrives 400 ms after start, wait is 1000 - 400 = 600 ms; at 1200 ms it would be -200 and is
     * clamped to 0.
     */
    private void attemptLogin() {
        long wait = DELAY_TIME - (System.currentTimeMillis() - mStartTime);
        if (wait < 0) {
            wait = 0;
        }

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toHomeRLonin();
            }
        }, wait);
    }

    /**
     * Passes the force-update flag from the server entity to the dialog, which answers through
     * notDownload or startDownload.
     */
    private void popupDownloadDialog() {
        mNewVersionDialog1 = new NewVersionDialog1(this, mNewVersion.getVersionCode(), mNewVersion.getInfo(),
               this,mNewVersion.getIsForceUpdate());
        mNewVersionDialog1.show();
    }

    /**
     * Chooses the next screen from the cached token: an empty token goes to login, otherwise the
     * token is put into the shared header and home opens. Either way this activity finishes.
     */
    private void toHomeRLonin() {
        Intent intent = null;
        String token = ACache.get(this).getAsString(Constants.TOKEN);

        if (TextUtils.isEmpty(token)) {
            intent = new Intent(this, LoginNewActivity.class);
        } else {
            Constants.header.put(Constants.TOKEN, token);
            intent = new Intent(this, HomeActivity.class);
        }

        startActivity(intent);
        finish();
    }
    /**
     * Starts the download by binding the service with the URL.
     */
    private void goDownload(final String url) {
        Logger.d(TAG, "goDownload url : " + url);
        bindService(url);
    }

    /**
     * The service reads the APK address from the happylearn_apk_url extra.
     */
    @Override
    public void bindService(String url) {
        Log.i(TAG, "bindService: ===");
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("happylearn_apk_url", url);
        // bindService returns whether binding started, and that result gates the unbind in the
        // progress listener.
        isBindService = bindService(intent, conn, Context.BIND_AUTO_CREATE);
    }

    /**
     * Compares the server version code with the installed one. The result is cached for other
     * screens, and then either the update dialog is shown or the launch proceeds through
     * attemptLogin.
     */
    @Override
    public void getNewVersionSuccess(VersionEntity versionEntity) {
        Log.i(TAG, "getNewVersionSuccess: ===" + versionEntity.getIsForceUpdate());
        mNewVersion = versionEntity;
        downLoadUrl = versionEntity.getUrl();
        mNewVersion = versionEntity;
        downLoadUrl = mNewVersion.getUrl();
        // An empty code string becomes 0, meaning no update. A non-numeric string makes parseInt
        // throw here.
        if (mNewVersion.getCode().equals("")) {
            serverVersionCode = 0;
        } else {
            serverVersionCode = Integer.parseInt(mNewVersion.getCode());
        }

        // Example: server code 12 and installed 10 caches the update details and shows the dialog;
        // server code 10 or 0 caches HAS_NEW_VERSION as 0 instead.
        if (serverVersionCode != 0 && serverVersionCode > currentVersionCode) {

            // These four keys let other screens offer the update later without another request.
            ACache.get(this).put("HAS_NEW_VERSION", "1");
            ACache.get(this).put("NEW_VERSION_NAME", mNewVersion.getCode());
            ACache.get(this).put("NEW_APK_URL", downLoadUrl);
            ACache.get(this).put("APK_UPDATE_CONTENT", mNewVersion.getInfo());

            popupDownloadDialog();

        } else {
            // With no newer version, the minimum splash time is still respected.
            ACache.get(this).put("HAS_NEW_VERSION", "0");
            attemptLogin();
        }

    }

    /**
     * On failure the cache is marked as having no update.
     */
    @Override
    public void getNewVersionFail(int errorCode) {
        Log.i(TAG, "getNewVersionFail: ====" + errorCode);
        ACache.get(this).put("HAS_NEW_VERSION", "0");
        // Unlike the success path, this leaves immediately without waiting for DELAY_TIME.
        toHomeRLonin();

    }

    /**
     * The user turned the update down, so the normal launch continues.
     */
    @Override
    public void notDownload() {
        mNewVersionDialog1.dismiss();
        attemptLogin();
    }

    // 下载新的apk安装包
    @Override
    public void startDownload() {
        // Starts the download through the version-update library with the stored URL and
        // notification settings, then shows the progress dialog. The activity stays open until the
        // user chooses to download in the background.
        Log.i(TAG, "startDownload: ===" + downLoadUrl);
        Toast.makeText(this,"后台下载中……",Toast.LENGTH_SHORT).show();
        if (mNewVersionDialog1 != null) {
            mNewVersionDialog1.dismiss();
        }
        // The download here goes through VersionUpdateConfig, not through bindService, so the
        // connection's progress listener is not set up on this path.
        VersionUpdateConfig.getInstance()
                .setContext(this)
                .setDownLoadURL(downLoadUrl)
                .setNotificationIconRes(R.mipmap.app_logo_72)
                .setNotificationSmallIconRes(R.mipmap.app_logo_72)
                .setNotificationTitle("逗你学版本升级")
                .startDownLoad();
        showDownloadingDialog();
    }

    private void showDownloadingDialog() {
        mDownloadingDialog = new DownloadingDialog(this, this);
        mDownloadingDialog.show();
    }

    /**
     * Called by the downloading dialog; it closes the dialog and moves on to login or home while
     * the download continues.
     */
    @Override
    public void backgroundDownload() {
        dismissDownloadingDialog();
        toHomeRLonin();
    }

    private void dismissDownloadingDialog() {
        if (mDownloadingDialog != null) {
            mDownloadingDialog.dismiss();
        }
    }

    /**
     * Handles the splash list. An empty list just starts the skip countdown. Otherwise the first
     * item's image is loaded, the skip button is shown, the fallback countdown is cancelled, and a
     * tap on the image opens a screen based on the item.
     */
    @Override
    public void getSplashListSuccess(List<SplashListBean> listBean) {
        Log.i(TAG, "data is" + listBean);
        // With no ad, timer alone leads to the version check when it finishes.
        if (listBean.size() == 0) {
            timer.start();
            return;
        }
        // Only the first entry is used; the rest of the list is ignored.
        splashListBean = listBean.get(0);
        String onePicUrl = splashListBean.getImg();
        splashListBean.getUrl();
        Log.i(TAG, "onePicUrl is" + onePicUrl);
        Glide.with(HappyLearnApplication.getAppContext())
                .load(onePicUrl)
                .placeholder(R.mipmap.splash)
                .crossFade()
                .into(mSplashPic);
        mSplash.setVisibility(View.VISIBLE);
        // Cancelling here stops the fallback from showing the plain skip text, since timer now
        // controls the button text.
        countDownTimer.cancel();
        timer.start();
        mSplashPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = ACache.get(SplashActivity.this).getAsString(Constants.TOKEN);

                // A user without a token is sent to login, except for banner type "1" (a web
                // page), which opens home and then the page even with an empty token.
                if (TextUtils.isEmpty(token) && !"1".equals(splashListBean.getBannerType())) {
                    timer.cancel();
                    Intent intent = new Intent(SplashActivity.this, LoginNewActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    timer.cancel();
                    Constants.header.put(Constants.TOKEN, token);
                    startActivity(new Intent(getApplicationContext(), HomeActivity.class));
                    // onItemClick runs after home is started, so the target screen opens on top of
                    // home.
                    onItemClick();
                    finish();
                }


            }
        });


    }

    @Override
    public void getSplashListFail(int errorCode) {
        Log.i(TAG, "errorCode is" + errorCode);
    }

    /**
     * Opens the screen for the current splash item based on its bannerType string. Types 4 and 7
     * parse their id from the content JSON; unknown types do nothing. Any exception, for example a
     * null type or malformed content, is caught and silently ignored.
     */
    public void onItemClick() {
            try {
                if (splashListBean == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                String type = splashListBean.getBannerType();
                switch (type) {
                    case "1"://h5
                        AppUtils.toWeb(this, splashListBean.getUrl());
                        break;
                    case "2":
                        // Type 2 content is parsed into a BannerContent. A task id leads to a
                        // topic detail request whose answer opens the task screen; with only a
                        // lesson id, the topic detail screen opens directly.
                        BannerContent bannerContent = new Gson().fromJson(splashListBean.getContent(), new TypeToken<BannerContent>() {
                        }.getType());
                        // The ids are stored after the request is sent; they are read only when
                        // topicDetailSuccess runs later.
                        if (bannerContent.getTaskId() != null && !bannerContent.getTaskId().equals("")) {
                            mTopDetailPresenter.get(bannerContent.getLessonId());
                            mTaskId = bannerContent.getTaskId();
                            mPeroidId = bannerContent.getPeriodId();
                        } else if (bannerContent.getLessonId() != null && !bannerContent.getLessonId().equals("")) {
                            startActivity(new Intent(this, TopicDetailActivity.class).putExtra("id", bannerContent.getLessonId()));
                        }
                        break;
                    case "3":
                        startActivity(new Intent(this, InviteActivity.class));
                        break;
                    // 资讯详情
                    case "4":
                        String contentInfo = splashListBean.getContent();
                        // The parsed id is passed on as the id extra for the detail screen.
                        String url = new JSONObject(contentInfo).getString("id");
                        bundle.putString("id", url);
                        AppUtils.forwardStartActivity(this, InformationDetailActivity.class, bundle, false);
                        break;
                    case "7":
                        String campaignId = new JSONObject(splashListBean.getContent()).getString("campaignId");
                        bundle.putString("campaignId", campaignId);
                        AppUtils.forwardStartActivity(this, ActivityDetailsActivity.class, bundle, false);
                        break;
                    case "8":
                        bundle.putString("fromTargetType", Constants.TARGET_BANNER);
                        AppUtils.forwardStartActivity(SplashActivity.this
                                , MemberActivity.class, bundle, false);
                        break;
                }
            } catch (Exception e) {

            }

    }
    /**
     * Same action as the skip button listener: stop the countdown and check for a new version.
     */
    @Override
    public void onClick(View v) {
        timer.cancel();
        newVersionPresenter.getNewVersion();
    }

    /**
     * Answer to the request made for a type 2 splash item; the returned info is not used, only the
     * task and period ids stored by onItemClick.
     */
    @Override
    public void topicDetailSuccess(TopicDetailInfo mWeekPlanInfo) {
        Intent intent = new Intent(this, TaskActivity.class);
        intent.putExtra("id", mPeroidId);
        intent.putExtra("task_id", mTaskId);
        startActivity(intent);
    }

    @Override
    public void topicDetailFail(String message) {

    }

}
