/*
 * Runs one-tap phone-number login. A button click checks that the verification SDK can run, styles
 * its authorization page for portrait and landscape, and calls loginAuth; a result code of 6000
 * passes the returned login token to requestPhone. requestPhone posts the token to the
 * verification web API with HTTP Basic credentials over OkHttp. On code 8000 it RSA-decrypts the
 * phone number on the UI thread and hands it to the presenter's Login. The presenter calls back
 * into responeSuccess, which caches the user fields in ACache and Constants.header, finishes the
 * tracked activities and opens password setup, grade input or home.
 */
package com.dralatec.happylearn.activity.login;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerificationInterface;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.VerifyListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.MyCacheActivity;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.beanadd.BaseOkJson;
import com.dralatec.happylearn.model.beanadd.RsaList;
import com.dralatec.happylearn.prensenter.newprensenter.LoginYiJianPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.Base64Java;
import com.dralatec.happylearn.utils.RSADecrypt;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.prirotor.app.engine.ActivityTracker;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 登录页
 */
public class LoginNewActivity extends BaseActivity implements View.OnClickListener, LoginYiJianPresenter.LoginYiJianInterface {

    private static final String TAG = "dogJiguang";
    public LoginYiJianPresenter loginYiJianPresenter;
    /**
     * Created lazily on the first showExitDialog call, reused by later calls, and dismissed in
     * onDestroy if it is still showing.
     */
    private AlertDialog alertDialog;


    private ImageView onekeyImgBtn;
    private TextView onekeyOtherLogin;

    /**
     * Only read when the one-tap button is clicked and nothing in this class sets it, so the
     * non-dialog branches of both config builders are the ones used.
     */
    private boolean isDialogModeCB = false;
    /**
     * Passed straight to loginAuth as its autoFinish argument.
     */
    private boolean autoFinish = true;

    private OkHttpClient mOkHttpClient;
    /**
     * Written on the OkHttp callback thread and then read inside the Runnable posted to the UI
     * thread, so each response overwrites the previous one.
     */
    private String requestResult = "";
    /**
     * Holds the raw credential pair first and is then replaced by its Base64 form in requestPhone.
     */
    private String AuthorizationBase64 = "";

    /**
     * requestPhone reads mOkHttpClient, so this must run before any login attempt. The response
     * cache lives in the external cache directory and is capped at 10 * 1024 * 1024 = 10,485,760
     * bytes.
     */
    private void initOkHttp3() {
        File sdcache = this.getExternalCacheDir();
        mOkHttpClient = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS) //设置请求过期
                .writeTimeout(20, TimeUnit.SECONDS) //设置写入过期
                .readTimeout(20, TimeUnit.SECONDS) //设置读取过期
                .cache(new Cache(sdcache.getAbsoluteFile(), 10 * 1024 * 1024)).build();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_onekey);

        // The HTTP client is built before the views, so it exists before a click can reach
        // requestPhone.
        initOkHttp3();
        initView();

        // Assigns a field that this class does not declare.
        setEyeModelUtil = new SetEyeModelUtil(this);

        // 断网时启动页传入 showNo=1：询问是否去看离线内容
        if (getIntent().getIntExtra("showNo", 0) == 1) {
            // In this dialog the confirm button only shows a toast and closes it, and the other
            // button opens the cached-content screen.
            showExitDialog("网络未连接，马上去看离线内容吧~");
        }
    }

    public void initView() {
        // Overwrites any stored token with an empty string each time the screen is built, so no
        // earlier session token survives until responeSuccess stores a new one.
        ACache.get(this).put(Constants.TOKEN, "");

        // The presenter is created and initialised first, and then this activity is registered as
        // its callback so its results reach responeSuccess.
        loginYiJianPresenter = new LoginYiJianPresenter(this);
        //新建对象完成初始化
        loginYiJianPresenter.init();
        //设置回调
        loginYiJianPresenter.setLoginYiJianInterface(this);


        onekeyImgBtn = findViewById(R.id.onekey_imgbtn);
        onekeyOtherLogin = findViewById(R.id.onekey_other_login);

        onekeyImgBtn.setOnClickListener(this);
        onekeyOtherLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The one-tap image starts SDK login and the text link opens LoginOrRegisterActivity,
        // which does not depend on the SDK.
        switch (view.getId()) {
            case R.id.onekey_imgbtn:
                JiGuangLogin(isDialogModeCB);
                break;
            case R.id.onekey_other_login:
                startActivity(new Intent(this, LoginOrRegisterActivity.class));
                break;
        }
    }

    /**
     * 极光登录
     */
    private void JiGuangLogin(boolean isDialog) {
        // When the SDK reports it cannot run, the method returns before any progress dialog is
        // shown, so there is nothing to dismiss.
        if (!JVerificationInterface.checkVerifyEnable(this)) {
            showToast("您的网络有延迟，请稍后再试");
            return;
        }
        // The progress dialog is dismissed in onResult whatever code comes back.
        showProgressDialog("", "授权中，请稍后");
        // The auth-page styling has to be registered before loginAuth, because loginAuth opens the
        // page that uses it.
        setUIConfig(isDialog);

        JVerificationInterface.loginAuth(this, autoFinish, new VerifyListener() {
            @Override
            public void onResult(final int code, final String message, final String operator) {
                Log.i(TAG, "[" + code + "]message=" + message + ", operator=" + operator);
                dismissProgressDialog();

                // Only code 6000 counts as success; in that case message is treated as the login
                // token and forwarded, and every other code ends with a toast.
                if (code != 6000) {
                    showToast("您的手机不支持一键登录，请点击其他方式登录");
                    return;
                }
//                网络接口请求极光返回的登录token
                requestPhone(message);
            }

        }, new AuthPageEventListener() {

            // Auth-page events are only logged; they do not change the login flow.
            @Override
            public void onEvent(int cmd, String msg) {
                Log.i(TAG, "[onEvent]. [" + cmd + "]message=" + msg);
            }
        });

    }

    /**
     * 请求登录token，获取一键登录，手机号码
     */
    public void requestPhone(String message) {

        Log.i(TAG, "loginToken received");

        // The request body carries the SDK login token plus a fixed exID, serialised to JSON by
        // Gson.
        RsaList loginToken = new RsaList();
        loginToken.setLoginToken(message);
        loginToken.setExID("123456");

        String json = new Gson().toJson(loginToken);

        // FormBody.create here is the inherited RequestBody.create, so the body is the raw JSON
        // text with a JSON media type rather than form fields.
        RequestBody requestBody = FormBody.create(MediaType.parse("application/json; charset=utf-8"), json);

        // 极光 AppKey:Master Secret，Basic 认证
        String usernameAndApiKey = "YOUR_JIGUANG_APP_KEY:YOUR_JIGUANG_MASTER_SECRET";
        // The catch below does not return, so the request is built whether or not the encoding
        // succeeds, using whatever value AuthorizationBase64 holds at that point.
        AuthorizationBase64 = usernameAndApiKey;
        try {

            // Basic authentication sends Base64 of the UTF-8 bytes of "key:secret"; for example,
            // "ab:cd" encodes to "YWI6Y2Q=" and is sent as "Basic YWI6Y2Q=".
            AuthorizationBase64 = Base64Java.getEncoder().encodeToString(AuthorizationBase64.getBytes("utf-8"));

        } catch (Exception e) {

            e.printStackTrace();
            showToastAll("您的手机不支持一键登录，请点击其他方式登录");
        }


        final Request request = new Request.Builder()
                .addHeader("Authorization", "Basic " + AuthorizationBase64)
                .url("https://api.verification.jpush.cn/v1/web/loginTokenVerify")
                .post(requestBody)
                .build();

        // enqueue returns at once, and both callbacks run on an OkHttp worker thread rather than
        // the UI thread.
        Call mCall = mOkHttpClient.newCall(request);

        mCall.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                showToastAll("您的网络有延迟，请稍后再试");

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it, so the body can be read only this
                // once.
                requestResult = response.body().string();

                Log.i(TAG, requestResult);


                // Parsing and the login call move to the UI thread because mobileLogin shows a
                // progress dialog.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(requestResult);
                            // Only code 8000 is treated as success. The phone field arrives
                            // RSA-encrypted and is decrypted locally with the key held in
                            // Constants before it is used for login.
                            if (jsonObject.getInt("code") == 8000) {
                                String JiguangPasswd = Constants.JIGUANG_RSA_PRI;
                                String phone = RSADecrypt.decrypt(jsonObject.getString("phone"), JiguangPasswd);

                                mobileLogin(phone);

                            } else {
                                showToast("请关闭WIFI，允许使用移动数据网络，或点击其他方式登录");
                            }
                        } catch (Exception e) {
                            // JSON or decryption failures are only printed; the progress dialog is
                            // already gone, so the user sees no message.
                            e.printStackTrace();
                        }

                    }
                });
            }
        });


    }

    /**
     * 登录
     * <p>
     * 1.一键登录
     */
    public void mobileLogin(String mobile) {
        // This dialog is dismissed at the start of responeSuccess.
        showProgressDialog("", "登录中，请稍后");
        loginYiJianPresenter.Login(mobile);
    }

    @Override
    public void responeSuccess(String json) {
        dismissProgressDialog();

        Log.i(TAG, "responeSuccess");
        Gson gson = new Gson();

        BaseOkJson basejson = gson.fromJson(json, BaseOkJson.class);


        if (basejson.getResult_code().equals("0")) {

            UserInfoJson baseObjectJson = gson.fromJson(basejson.getResult_info(), new TypeToken<UserInfoJson>() {
            }.getType());

            // The uid and token are cached before any other field, and the token is also copied
            // into the shared request header map so that later requests carry it.
            ACache.get(this).put(Constants.UID, baseObjectJson.getUid());
            ACache.get(this).put(Constants.TOKEN, baseObjectJson.getToken());

            // token放入header
            Constants.header.put(Constants.TOKEN, baseObjectJson.getToken());

            // 用户信息持久化存储
            ACache.get(this).put(Constants.MOBILE, "" + baseObjectJson.getMobile());
            ACache.get(this).put(Constants.NAME, baseObjectJson.getName());
            ACache.get(this).put(Constants.HEAD_IMG, baseObjectJson.getImg());
            ACache.get(this).put(Constants.MAIL, baseObjectJson.getMail());
            ACache.get(this).put(Constants.NICKNAME, baseObjectJson.getAlias());

            // The grade department is cached and also decides which screen opens below.
            String mGradeDept = baseObjectJson.getGradeDept();
            ACache.get(this).put(Constants.GRADEDEPT, mGradeDept);


            /*
                                    1:一年级
                                    2:二年级
                                    3:三年级
                                    4:四年级
                                    5:五年级
                                    6:六年级
                                    7:初一
                                    8:初二
                                    9:初三
                                    10:高一
                                    11:高二
                                    12:高三
                                    13:大学
                                    14:幼升小
                */


            Map<String, String> gradeNumArray = new HashMap<>();

            // The keys are strings because getGrade is used directly as the lookup key; for
            // example, "7" maps to "初一", and an unknown code yields null, which is what gets
            // cached as GRADE.
            gradeNumArray.put("1", "一年级");
            gradeNumArray.put("2", "二年级");
            gradeNumArray.put("3", "三年级");
            gradeNumArray.put("4", "四年级");
            gradeNumArray.put("5", "五年级");
            gradeNumArray.put("6", "六年级");
            gradeNumArray.put("7", "初一");
            gradeNumArray.put("8", "初二");
            gradeNumArray.put("9", "初三");
            gradeNumArray.put("10", "高一");
            gradeNumArray.put("11", "高二");
            gradeNumArray.put("12", "高三");
            gradeNumArray.put("13", "大学");
            gradeNumArray.put("14", "幼升小");


            // Both grade entries are written only for a non-empty grade, so otherwise any values
            // cached earlier are left in place.
            if (baseObjectJson.getGrade() != null && !"".equals(baseObjectJson.getGrade())) {
                ACache.get(this).put(Constants.GRADE_NUM, baseObjectJson.getGrade() + "");
                ACache.get(this).put(Constants.GRADE, gradeNumArray.get(baseObjectJson.getGrade()));
            }
            ACache.get(this).put(Constants.SCORE, baseObjectJson.getScore() + "");

            ACache.get(this).put(Constants.SIGN, baseObjectJson.getSign());
            ACache.get(this).put(Constants.WRONG_COUNT, baseObjectJson.getWrongCount());
            ACache.get(this).put(Constants.IS_MEMBER, baseObjectJson.getIsMember());

            // Runs before the next screen is started, so the activities ActivityTracker holds are
            // finished before the new one launches.
            ActivityTracker.finishAll();

            // An empty password is checked first and wins over everything else. After that, a
            // non-empty grade department opens home, and an empty or null one opens grade input.
            // getPwd must not be null here, or length() throws.
            if (baseObjectJson.getPwd().length() == 0) {
                Intent intent = new Intent(mContext, SetPasswdActivity.class);
                startActivity(intent);

            } else if (mGradeDept != null) {
                if (mGradeDept.length() > 0) {
                    startActivity(new Intent(mContext, HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                } else {
                    startActivity(new Intent(mContext, RegisterInputGradeActivity.class));
                }
            } else {

                startActivity(new Intent(mContext, RegisterInputGradeActivity.class));
            }

        } else {
            // Any result code other than "0" ends the flow here with only a toast.
            showToastAll("您的手机不支持一键登录，请点击其他方式登录");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both dialogs are closed here so that neither outlives this activity's window.
        dismissProgressDialog();
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * 设置授权页面样式
     */
    private void setUIConfig(boolean isDialog) {

        // Both orientations are built on every attempt and handed over together, and the SDK picks
        // the matching one when it lays out the page.
        JVerifyUIConfig portraitConfig = getPortraitConfig(isDialog);
        JVerifyUIConfig landscapeConfig = getLandscapeConfig(isDialog);
        JVerificationInterface.setCustomUIWithConfig(portraitConfig, landscapeConfig);

    }

    private JVerifyUIConfig getPortraitConfig(boolean isDialog) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        // loading自定义视图
        ImageView loadingView = new ImageView(this.getApplicationContext());
        // The loading view and its animation are built whatever isDialog is, but only the dialog
        // branch passes them to the builder.
        loadingView.setImageResource(R.drawable.umcsdk_load_dot_white);
        RelativeLayout.LayoutParams longParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        longParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(longParam);
        // loading自定义动画
        Animation loadingAnim = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.umcsdk_anim_loading);
        // Dialog mode adds a custom ImageButton, offset 10 pixels from the top-left, and sizes the
        // popup to 360 by 390 dp. Full-screen mode instead sets the privacy text size, the
        // checkbox and its top offset.
        if (isDialog) {
            ImageButton imgbt = new ImageButton(getApplicationContext());
            imgbt.setImageResource(R.drawable.umcsdk_return_bg);
            RelativeLayout.LayoutParams imgbtRp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgbtRp.setMargins(10, 10, 0, 0);
            imgbt.setLayoutParams(imgbtRp);
            uiConfigBuilder.setAuthBGImgPath("main_bg") // 设置授权页面背景图
                    .setNavColor(0xff0086d0) // 设置导航栏颜色
                    .setNavText("登录") // 设置导航栏标题文字内容
                    .setNavTextColor(0xffffffff) // 设置导航栏标题文字颜色
                    .setNavReturnImgPath("umcsdk_return_bg") // 设置返回图标，注意：该图片必须添加到项目中
                    .setLogoWidth(70) // 设置logo宽度（单位：dp）
                    .setLogoHeight(70) // 设置logo高度（单位：dp）
                    .setLogoHidden(false) // 设置是否隐藏logo
                    .setNumberColor(0xff333333) // 手机号码的字体颜色
                    .setLogBtnText("本机号码一键登录") // 设置登录按钮文字
                    .setLogBtnTextColor(0xffffffff) // 设置登录按钮文字颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg") // 设置登录按钮图片，注意：该图片必须添加到项目中
                    .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about") // 隐私条款1名称与url
                    .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about") // 隐私条款2名称与url
                    .setAppPrivacyColor(0xff666666, 0xff0085d0) // 隐私条款基础文字颜色 与 协议文字颜色
                    .setUncheckedImgPath("umcsdk_uncheck_image") // 设置UnCheck图片,注意：该图片必须添加到项目中
                    .setCheckedImgPath("umcsdk_check_image") // 设置Checked图片,注意：该图片必须添加到项目中
                    .setSloganTextColor(0xff999999) // slogan字体颜色
                    .setLogoOffsetY(25) // logo相对于导航栏下边缘Y偏移
                    .setLogoImgPath("ic_launcher") // 设置logo图片,注意：该图片必须添加到项目中
                    .setNumFieldOffsetY(130) // “手机号码”控件相对于导航栏下边缘Y偏移
                    .setSloganOffsetY(160) // slogan相对于导航栏下边缘Y偏移
                    .setLogBtnOffsetY(184) // 登录按钮相对于导航栏下边缘Y偏移
                    .setNumberSize(18) // 设置号码字号（sp）
                    .setPrivacyState(false) // 设置隐私条款默认选框是否勾选
                    .setNavTransparent(false) // 导航栏不透明
                    .setPrivacyOffsetY(5) // 条款相对于导航栏下边缘Y偏移
                    .setDialogTheme(360, 390, 0, 0, false)// 设置弹窗主题（宽(dp值)，高(dp值)，X轴偏移(dp值)，Y轴偏移(dp值), 是否贴边全屏）
                    .setLoadingView(loadingView, loadingAnim) // 设置自定义loading view
                    .enableHintToast(true, Toast.makeText(getApplicationContext(), "checkbox未选中，自定义提示", Toast.LENGTH_SHORT)) // 设置隐私条款未选中时
                    // Toast
                    .addCustomView(imgbt, true, null); // 设置自定义返回按钮
        } else {
            // Full-screen portrait uses larger Y offsets than dialog mode (logo 50, number 190,
            // slogan 220, button 254). It sets no privacy-term links and no logo image.
            uiConfigBuilder.setAuthBGImgPath("main_bg") // 设置授权页面背景图
                    .setNavColor(0xff0086d0) // 设置导航栏颜色
                    .setNavText("登录") // 设置导航栏标题文字内容
                    .setNavTextColor(0xffffffff) // 设置导航栏标题文字颜色
                    .setNavReturnImgPath("umcsdk_return_bg") // 设置返回图标，注意：该图片必须添加到项目中
                    .setLogoWidth(70) // 设置logo宽度（单位：dp）
                    .setLogoHeight(70) // 设置logo高度（单位：dp）
                    .setLogoHidden(false) // 设置是否隐藏logo
                    .setNumberColor(0xff333333) // 手机号码的字体颜色
                    .setLogBtnText("本机号码一键登录") // 设置登录按钮文字
                    .setLogBtnTextColor(0xffffffff) // 设置登录按钮文字颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg") // 设置登录按钮图片，注意：该图片必须添加到项目中
                    .setAppPrivacyColor(0xff666666, 0xff0085d0) // 隐私条款基础文字颜色 与 协议文字颜色
                    .setPrivacyTextSize(11) // 设置隐私条款文字大小
                    .setPrivacyCheckboxSize(18) // 设置隐私条款CheckBox大小
                    .setPrivacyTopOffsetY(315) // 设置隐私条款距navigationBar下边距
                    .setPrivacyCheckboxInCenter(true) // 设置隐私条款CheckBox是否相对于隐私文字居中对齐
                    .setPrivacyState(true) // 设置隐私条款默认选框是否勾选
                    .setUncheckedImgPath("umcsdk_uncheck_image") // 设置UnCheck图片,注意：该图片必须添加到项目中
                    .setCheckedImgPath("umcsdk_check_image") // 设置Checked图片,注意：该图片必须添加到项目中
                    .setSloganTextColor(0xff999999) // slogan字体颜色
                    .setLogoOffsetY(50) // logo相对于导航栏下边缘Y偏移
                    .setNumFieldOffsetY(190) // “手机号码”控件相对于导航栏下边缘Y偏移
                    .setSloganOffsetY(220) // slogan相对于导航栏下边缘Y偏移
                    .setLogBtnOffsetY(254) // 登录按钮相对于导航栏下边缘Y偏移
                    .setNumberSize(18) // 设置号码字号（sp）
                    .setPrivacyState(false) // 设置隐私条款默认选框是否勾选
                    .setNavTransparent(false) // 导航栏不透明
                    .setPrivacyOffsetY(35); // 条款相对于导航栏下边缘Y偏移
        }

        // Each call returns a fresh config, so views created here are not shared between attempts.
        return uiConfigBuilder.build();
    }

    /**
     * The landscape config never sets a loading view and uses the logo_cm image; in dialog mode
     * the popup is 500 by 350 dp, wider than it is tall.
     */
    private JVerifyUIConfig getLandscapeConfig(boolean isDialog) {
        JVerifyUIConfig.Builder uiConfigBuilder = new JVerifyUIConfig.Builder();

        if (isDialog) {
            ImageButton imgbt = new ImageButton(getApplicationContext());
            imgbt.setImageResource(R.drawable.umcsdk_return_bg);
            RelativeLayout.LayoutParams imgbtRp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imgbtRp.setMargins(10, 10, 0, 0);
            imgbt.setLayoutParams(imgbtRp);
            // Passes null as the toast to enableHintToast, unlike the portrait dialog, which
            // supplies its own Toast.
            uiConfigBuilder.setAuthBGImgPath("main_bg") // 设置授权页面背景图
                    .setNavColor(0xff0086d0) // 设置导航栏颜色
                    .setNavText("登录") // 设置导航栏标题文字内容
                    .setNavTextColor(0xffffffff) // 设置导航栏标题文字颜色
                    .setNavReturnImgPath("umcsdk_return_bg") // 设置返回图标，注意：该图片必须添加到项目中
                    .setLogoWidth(70) // 设置logo宽度（单位：dp）
                    .setLogoHeight(70) // 设置logo高度（单位：dp）
                    .setLogoHidden(false) // 设置是否隐藏logo
                    .setNumberColor(0xff333333) // 手机号码的字体颜色
                    .setLogBtnText("本机号码一键登录") // 设置登录按钮文字
                    .setLogBtnTextColor(0xffffffff) // 设置登录按钮文字颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg") // 设置登录按钮图片，注意：该图片必须添加到项目中
                    .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about") // 隐私条款1名称与url
                    .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about") // 隐私条款2名称与url
                    .setAppPrivacyColor(0xff666666, 0xff0085d0) // 隐私条款基础文字颜色 与 协议文字颜色
                    .setUncheckedImgPath("umcsdk_uncheck_image") // 设置UnCheck图片,注意：该图片必须添加到项目中
                    .setCheckedImgPath("umcsdk_check_image") // 设置Checked图片,注意：该图片必须添加到项目中
                    .setSloganTextColor(0xff999999) // slogan字体颜色
                    .setLogoOffsetY(25) // logo相对于导航栏下边缘Y偏移
                    .setLogoImgPath("logo_cm") // 设置logo图片,注意：该图片必须添加到项目中
                    .setNumFieldOffsetY(120) // “手机号码”控件相对于导航栏下边缘Y偏移
                    .setSloganOffsetY(155) // slogan相对于导航栏下边缘Y偏移
                    .setLogBtnOffsetY(180) // 登录按钮相对于导航栏下边缘Y偏移
                    .setPrivacyOffsetY(10) // 条款相对于导航栏下边缘Y偏移
                    .setDialogTheme(500, 350, 0, 0, false)// 设置弹窗主题（宽(dp值)，高(dp值)，X轴偏移(dp值)，Y轴偏移(dp值), 是否贴边全屏）
                    .enableHintToast(true, null) // 设置隐私条款未选中时 Toast
                    .addCustomView(imgbt, true, null); // 设置自定义返回按钮
        } else {
            // Full-screen landscape keeps the privacy links but has no popup theme and no custom
            // return button.
            uiConfigBuilder.setAuthBGImgPath("main_bg") // 设置授权页面背景图
                    .setNavColor(0xff0086d0) // 设置导航栏颜色
                    .setNavText("登录") // 设置导航栏标题文字内容
                    .setNavTextColor(0xffffffff) // 设置导航栏标题文字颜色
                    .setNavReturnImgPath("umcsdk_return_bg") // 设置返回图标，注意：该图片必须添加到项目中
                    .setLogoWidth(70) // 设置logo宽度（单位：dp）
                    .setLogoHeight(70) // 设置logo高度（单位：dp）
                    .setLogoHidden(false) // 设置是否隐藏logo
                    .setNumberColor(0xff333333) // 手机号码的字体颜色
                    .setLogBtnText("本机号码一键登录") // 设置登录按钮文字
                    .setLogBtnTextColor(0xffffffff) // 设置登录按钮文字颜色
                    .setLogBtnImgPath("umcsdk_login_btn_bg") // 设置登录按钮图片，注意：该图片必须添加到项目中
                    .setAppPrivacyOne("应用自定义服务条款一", "https://www.jiguang.cn/about") // 隐私条款1名称与url
                    .setAppPrivacyTwo("应用自定义服务条款二", "https://www.jiguang.cn/about") // 隐私条款2名称与url
                    .setAppPrivacyColor(0xff666666, 0xff0085d0) // 隐私条款基础文字颜色 与 协议文字颜色
                    .setUncheckedImgPath("umcsdk_uncheck_image") // 设置UnCheck图片,注意：该图片必须添加到项目中
                    .setCheckedImgPath("umcsdk_check_image") // 设置Checked图片,注意：该图片必须添加到项目中
                    .setSloganTextColor(0xff999999) // slogan字体颜色
                    .setLogoOffsetY(30) // logo相对于导航栏下边缘Y偏移
                    .setLogoImgPath("logo_cm") // 设置logo图片,注意：该图片必须添加到项目中
                    .setNumFieldOffsetY(150) // “手机号码”控件相对于导航栏下边缘Y偏移
                    .setSloganOffsetY(185) // slogan相对于导航栏下边缘Y偏移
                    .setLogBtnOffsetY(210) // 登录按钮相对于导航栏下边缘Y偏移
                    .setPrivacyOffsetY(10); // 条款相对于导航栏下边缘Y偏移
        }
        return uiConfigBuilder.build();
    }

    @Override
    public void showExitDialog(String text) {
        // The dialog is created once and reused, but the view is inflated afresh on every call.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View view = View.inflate(this, R.layout.broken_alert_dialog, null);
        alertDialog.setCancelable(false);//禁止点击其他区域或按键关闭
        alertDialog.setCanceledOnTouchOutside(false);//禁止点击其他区域退出
        // The content view is set on the window after show(), because AlertDialog installs its own
        // layout when it is first shown, which would replace a view set earlier.
        alertDialog.show();
        Window mianWindow = alertDialog.getWindow();
        mianWindow.setContentView(view);
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        mianWindow.setBackgroundDrawableResource(android.R.color.transparent);
        TextView textView = mianWindow.findViewById(R.id.dialog_message_tv);
        textView.setText(text);

        // This button only shows a toast and closes the dialog; it does not retry the network.
        mianWindow.findViewById(R.id.yes_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(LoginNewActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });
        // This opens MyCacheActivity with action=1 but leaves the dialog open, and onDestroy
        // closes it later.
        mianWindow.findViewById(R.id.no_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplicationContext(), MyCacheActivity.class);
                intent.putExtra("action", 1);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The request code compared in onRequestPermissionsResult; it must match whatever code a
     * permission request was sent with.
     */
    private int PERMISSON_REQUESTCODE = 0;

    /**
     * Builds the list of permissions that still need asking for from the given names.
     */
    private void checkPermissions(String... permissions) {
        List<String> needRequestPermissonList = findDeniedPermissions(permissions);
        if (null != needRequestPermissonList) {
            needRequestPermissonList.size();
        }
    }

    /**
     * 获取权限集中需要申请权限的列表
     */
    private List<String> findDeniedPermissions(String[] permissions) {
        List<String> needRequestPermissonList = new ArrayList<String>();
        for (String perm : permissions) {
            // A permission is listed when it is not granted, or when the system says a rationale
            // should be shown.
            if (ContextCompat.checkSelfPermission(this,
                    perm) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(this,
                    perm)) {
                needRequestPermissonList.add(perm);
            }
        }
        return needRequestPermissonList;
    }

    /**
     * 检测是否所有的权限都已经授权
     */
    private boolean verifyPermissions(int[] grantResults) {
        // An empty grantResults array skips the loop and returns true, so an interrupted request
        // counts as fully granted.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results carrying any other request code are ignored.
        if (requestCode == PERMISSON_REQUESTCODE) {
            if (!verifyPermissions(grantResults)) {
                isNeedCheck = false;
            }
        }
    }

    /**
     * Declares three runtime permissions: phone state, audio recording and external storage
     * reading.
     */
    public String[] needPermissions = {

            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private boolean isNeedCheck = false;

    /**
     * 是否开启权限
     */
    private void showMissingPermissionDialog() {
        // The dialog cannot be dismissed by back or an outside tap, only through one of its two
        // buttons.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("设置失败？");
        builder.setMessage("是否手动去设置权限");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("设置", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Opens this app's system settings page; the dialog is not dismissed first.
                startAppSettings();
            }
        });

        builder.setCancelable(false);

        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The app-details settings screen needs a "package:" URI with this app's package name to
        // know which app to show.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
