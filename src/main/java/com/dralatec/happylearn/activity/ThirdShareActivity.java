/*
 * Reads share parameters from the launching Intent, builds the target web URL from the share
 * purpose and task type, and waits for ShareService to bind before sharing. Once connected,
 * startShare sends a web card or a rendered invite image through the Umeng ShareAction API, or
 * hands an invite image saved as a file to Tencent for QQ Zone. Callbacks from both SDKs set
 * receiveCallback and platStr and then call executeResult. executeResult broadcasts success and
 * either finishes or asks the presenter to record an unlock. The presenter's view callbacks finish
 * the activity. If onRestart runs a second time with no callback, the share counts as a success.
 */
package com.dralatec.happylearn.activity;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.bridge.ShareUnlockResultView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.ShareUnlockResultPresenter;
import com.dralatec.happylearn.service.ShareService;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.ClipboardUtil;
import com.dralatec.happylearn.utils.ImageUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 第三方分享的处理与响应，所有第三方分享的入口，不关心界面问题，只处理分享逻辑和API回调
 */
public class ThirdShareActivity extends BaseActivity
        implements ShareUnlockResultView {

    /**
     * 微信 应用ID
     */
    public static final String APP_ID_WEXIN = "WX_APP_ID_PLACEHOLDER";

    private static final String TAG = "ThirdShareActivity";
    /**
     * Nickname from the cache, URL-encoded in onCreate because it is placed in a payment link
     * query string.
     */
    private String userName;
    private String orderNum;
    /**
     * QR code URL placed in the WECHAT payment link; aliQrcodeUrl fills the same codeUrl parameter
     * in the QQ variant.
     */
    private String wxQrcodeUrl;
    private String vipPackage;
    private String aliQrcodeUrl;
    // 平台（微信，QQ，朋友圈）
    private String mPlat;
    // 任务类型（练习，视频）
    private String taskType = null;
    // 任务ID
    private String taskId;
    // 课程名称
    private String lessonName;
    // 课程内容简介
    private String summary;
    // 缩略图url
    private String titleUrl;
    // 学习天数
    private String learnDays;
    // 课程学习人数
    private String learnPersons;
    // 分享目的
    private String sharePurpose = "";
    // 购买目标ID
    private String buyTargetId;
    // 卡密订单ID
    private String cardOrderId;
    // 价格
    private String price;
    // 优惠价格
    private String discountPrice;
    // 分享试听课接口type类型
    private String shareTestType;
    // 邀请码
    private String inviteCode;
    // 邀请返回返利次数
    private String inviteCodeCount;
    // 分享的地址
    private String shareUrlFinal;
    // 订单id
    private String oid;
    // 分享平台名称
    private String platStr;
    // 支付id
    private String pay_id;
    // 邀请图片本地路径
    String output_path;
    // 分享test地址
    private String shareExerciseUrl = "http://www.learnapp.example/share";
    // 分享视频地址
    private String shareVideoUrl = "http://www.learnapp.example/shareTask";
    // 下载地址
    private String shareTaskUrl = "http://webview.learnapp.example//down/down.html";
    // 分享活动地址
    private String shareActiveUrl = "http://www.learnapp.example/activeShare";
    // 分享活动地址
    private String testActiveUrl = "http://www.learnapp.example/activeShare";
    // 分享支付地址
    private String sharePayUrl = "http://www.learnapp.example/parentsPay";
    // 分享邀请码地址
    private String shareInviteCodeUrl = "http://www.learnapp.example/shareInviteCode?inviteCode=";


    Tencent tencent;
    Bundle params;
    /**
     * Thumbnail or shared image; startShare starts with the bundled logo and replaces it for task
     * type "3" and for invite images.
     */
    UMImage image;
    private Intent shareIntent;
    /**
     * Set once the service is bound, so onDestroy unbinds only a connection that was made.
     */
    private boolean isStartService = false;
    private IWXAPI wxApi;
    /**
     * Set when startShare runs; with receiveCallback it decides whether onRestart reports an
     * unanswered share as a success.
     */
    private boolean wantShare = false;
    private boolean receiveCallback = false;
    /**
     * Counts onRestart calls; nothing happens until the second one, which always finishes the
     * activity.
     */
    private int restartTime = 0;
    private ShareUnlockResultPresenter shareUnlockResultPresenter;

    /**
     * Sharing is triggered from onServiceConnected, so no SDK call is made until ShareService is
     * bound.
     */
    private ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.i(TAG, "onServiceDisconnected===");
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.i(TAG, "onServiceConnected===");
            startShare();
        }
    };

    /**
     * Chosen in startShare. onActivityResult reads it to send results to the Tencent handler for
     * QZONE or to UMShareAPI otherwise. It stays null when mPlat matches none of the known
     * platforms.
     */
    SHARE_MEDIA platForm = null;

    /**
     * QQ空间分享回调
     */
    IUiListener mUiLIstener = new IUiListener() {

        @Override
        public void onError(UiError arg0) {
            Log.i(TAG, "onError: ===============");
            receiveCallback = true;
            platStr = "QQ空间";
            Toast.makeText(ThirdShareActivity.this, "分享失败!", Toast.LENGTH_SHORT).show();
            executeResult("0");
            ImageUtil.deleteFile(output_path);
        }

        @Override
        public void onComplete(Object arg0) {
            Toast.makeText(ThirdShareActivity.this, "分享成功！", Toast.LENGTH_SHORT).show();
            receiveCallback = true;
            platStr = "QQ空间";
            executeResult("1");
        }

        @Override
        public void onCancel() {
            Toast.makeText(ThirdShareActivity.this, "分享取消!", Toast.LENGTH_SHORT).show();
            Log.i(TAG, "onCancel: ==============");
            receiveCallback = true;
            platStr = "QQ空间";
            executeResult("0");
            ImageUtil.deleteFile(output_path);
        }

        @Override
        public void onWarning(int arg0) {
        }
    };

    /**
     * Success reports "1", error and cancel report "0". Only the error path shows a toast, and it
     * uses the platform name that convertPlat has just set.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.i(TAG, "onResult: ====================");
            Log.d("plat", "platform" + platform);
            receiveCallback = true;
            convertPlat(platform);
            executeResult("1");
        }

        @Override
        public void onError(SHARE_MEDIA media2, Throwable t) {
            Log.i(TAG, "onError: ===============");
            t.printStackTrace();
            receiveCallback = true;
            convertPlat(media2);
            Toast.makeText(ThirdShareActivity.this, platStr + " 分享失败啦", Toast.LENGTH_SHORT).show();
            executeResult("0");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.i(TAG, "onCancel: ==============");
            receiveCallback = true;
            convertPlat(platform);
            executeResult("0");

        }

        // Platforms other than the five listed leave platStr with whatever value it already held.
        private void convertPlat(SHARE_MEDIA platform) {
            if (platform == SHARE_MEDIA.WEIXIN) {
                platStr = "微信";
            } else if (platform == SHARE_MEDIA.QZONE) {
                platStr = "QQ空间";
            } else if (platform == SHARE_MEDIA.QQ) {
                platStr = "QQ";
            } else if (platform == SHARE_MEDIA.WEIXIN_CIRCLE) {
                platStr = "微信朋友圈";
            } else if (platform == SHARE_MEDIA.SINA) {
                platStr = "新浪微博";
            }
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    /**
     * The presenter is created and initialised before super.onCreate. Every extra is read, and
     * shareUrlFinal is built once here, because startShare and the copy-link path both rely on it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate: ===");
        shareUnlockResultPresenter = new ShareUnlockResultPresenter(this);
        shareUnlockResultPresenter.init();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        mPlat = intent.getStringExtra("PLAT");
        taskType = intent.getStringExtra("TASK_TYPE");
        taskId = intent.getStringExtra("TASK_ID");
        lessonName = intent.getStringExtra("LESSON_NAME");
        summary = intent.getStringExtra("SUMMARY");
        titleUrl = intent.getStringExtra("TITLEURL");
        learnDays = intent.getStringExtra("LEARN_DAYS");
        learnPersons = intent.getStringExtra("LEARN_PERSONS");
        sharePurpose = intent.getStringExtra("SHARE_PURPOSE");
        buyTargetId = intent.getStringExtra("BUY_TARGET_ID");
        cardOrderId = intent.getStringExtra("CARD_ORDER_ID");
        price = intent.getStringExtra("PRICE");
        discountPrice = intent.getStringExtra("DISCOUNT_PRICE");
        vipPackage = intent.getStringExtra("VIP_PACKAGE");
        shareTestType = intent.getStringExtra("SHARE_TEST_TYPE");
        inviteCode = intent.getStringExtra("INVITE_CODE");
        inviteCodeCount = intent.getStringExtra("INVITE_CODE_COUNT");
        oid = intent.getStringExtra("OID");
        orderNum = intent.getStringExtra("ORDER_NUM");
        pay_id = intent.getStringExtra("PAY_ID");
        wxQrcodeUrl = intent.getStringExtra("WX_QRCODE_URL");
        aliQrcodeUrl = intent.getStringExtra("ALI_QRCODE_URL");
        userName = ACache.get().getAsString(Constants.NICKNAME);
        // Both values are encoded inside one try, so an exception from the first leaves vipPackage
        // unencoded.
        try {
            userName = URLEncoder.encode(userName, "UTF-8");
            vipPackage = URLEncoder.encode(vipPackage, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For purposes "1" and "2" the URL depends on taskType. For example, taskType "1", taskId
        // "42" and cached UID 7 give shareVideoUrl?id=42&userId=7. Types "2" and "4" use the
        // exercise URL with the same query, and "3" adds os=android. Types "5" to "7" use fixed
        // URLs with no query, and an unknown type leaves shareUrlFinal null.
        if ("1".equals(sharePurpose) || "2".equals(sharePurpose)) {
            switch (taskType) {
                case "1":
                    shareUrlFinal = shareVideoUrl + "?id=" + taskId
                            + "&userId="
                            + String.valueOf(((int) ACache.get().getAsObject(Constants.UID)));
                    Log.i("dog", shareUrlFinal);
                    break;
                case "2":
                    shareUrlFinal = shareExerciseUrl + "?id=" + taskId + "&userId="
                            + String.valueOf(((int) ACache.get().getAsObject(Constants.UID)));
                    break;
                case "3":
                    shareUrlFinal = shareTaskUrl + "?id=" + taskId + "&os=android";
                    break;
                case "4":
                    shareUrlFinal = shareExerciseUrl + "?id=" + taskId + "&userId=" + String.valueOf(((int) ACache.get().getAsObject(Constants.UID)));
                    break;
                case "5":
                    shareUrlFinal = shareActiveUrl;
                    break;
                case "6":
                    shareUrlFinal = testActiveUrl;
                    break;
                case "7":
                    shareUrlFinal = shareExerciseUrl;
                    break;
                default:
                    break;
            }
        } else if ("3".equals(sharePurpose)) {
            if (mPlat.equals("WECHAT")) {
                shareUrlFinal = sharePayUrl + "?" + "payWay=2" + "&oid="
                        + oid + "&" + "codeUrl=" + wxQrcodeUrl + "&userName=" + userName
                        + "&vipPackage=" + vipPackage + "&pay_id=" + pay_id;
            } else if (mPlat.equals("QQ")) {
                shareUrlFinal = sharePayUrl + "?" + "payWay=1" + "&indentCode="
                        + orderNum + "&" + "codeUrl=" + aliQrcodeUrl + "&userName=" + userName
                        + "&vipPackage=" + vipPackage + "&pay_id=" + pay_id;
            }
        } else if ("4".equals(sharePurpose)) {
            // The invite code is appended raw to a URL that already ends in "inviteCode=".
            shareUrlFinal = shareInviteCodeUrl + inviteCode;
        }


        // Registers the app ID with the WeChat SDK before any share can reach the WeChat
        // platforms.
        wxApi = WXAPIFactory.createWXAPI(getApplicationContext(), APP_ID_WEXIN);
        wxApi.registerApp(APP_ID_WEXIN);

        // The share itself starts in the connection callback once this bind completes;
        // startService keeps the service running on its own as well.
        shareIntent = new Intent(HappyLearnApplication.getAppContext(), ShareService.class);
        bindService(shareIntent, connection, Service.BIND_AUTO_CREATE);
        startService(shareIntent);
        isStartService = true;
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    // 分享操作
    private void startShare() {
        // Maps mPlat to an index, then the index to a SHARE_MEDIA constant. COPY returns earlier:
        // it copies shareUrlFinal, shows a toast and finishes without any SDK call or callback.
        int iPlat = -1;
        wantShare = true;
        switch (mPlat) {
            case "WECHAT":
                iPlat = 0;
                break;
            case "FRIENDS":
                iPlat = 1;
                break;
            case "QQZONE":
                iPlat = 2;
                break;
            case "QQ":
                iPlat = 3;
                break;
            case "SINA":
                iPlat = 4;
                break;
            case "COPY":
                // 复制链接
                ClipboardUtil.copy(shareUrlFinal);
                Toast.makeText(this, "链接已复制，快去粘贴吧~", Toast.LENGTH_SHORT).show();
                finish();
                return;
        }
        switch (iPlat) {
            case 0:
                platForm = SHARE_MEDIA.WEIXIN;
                break;
            case 1:
                platForm = SHARE_MEDIA.WEIXIN_CIRCLE;
                break;
            case 2:
                platForm = SHARE_MEDIA.QZONE;
                break;
            case 3:
                platForm = SHARE_MEDIA.QQ;
                break;
            case 4:
                platForm = SHARE_MEDIA.SINA;
                break;
        }
        // Default thumbnail for all web shares. Task type "3" swaps it for the remote titleUrl
        // image.
        image = new UMImage(this, R.mipmap.share_logo_large_1);
        if (sharePurpose.equals("1") || sharePurpose.equals("2")) {
            String shareContent = "";
            String sharedTitle = "";
            int index = -1;
            // Task types "1" to "7" map to indexes 0 to 6, and each index selects the title and
            // description text below.
            switch (taskType) {
                case "1":
                    index = 0;
                    break;
                case "2":
                    index = 1;
                    break;
                case "3":
                    index = 2;
                    break;
                case "4":
                    index = 3;
                    break;
                case "5":
                    index = 4;
                    break;
                case "6":
                    index = 5;
                    break;
                case "7":
                    index = 6;
                    break;
            }
            // Indexes 0 and 1 share the same wording. For example, learnDays "5" and learnPersons
            // "120" give a description saying the user has studied for 5 days with 120 others on
            // the course.
            switch (index) {
                case 0:
                case 1:
                    sharedTitle = "我在【乐知堂】学习了：" + lessonName;
                    shareContent = "我在【乐知堂】学习了" + learnDays + "天，有"
                            + learnPersons + "人与我一起学习这个课程，你也快来加入我们共同进步吧！";
                    break;
                case 2:
                    image = new UMImage(this, titleUrl);
                    sharedTitle = lessonName;
                    shareContent = summary;
                    break;
                case 3:
                    sharedTitle = "我在【乐知堂】学习了专题：" + lessonName;
                    shareContent = "我在【乐知堂】学习了" + learnDays + "天，有"
                            + learnPersons + "人与我一起看过这个专题，你也快来加入我们共同进步吧！";
                    break;
                case 4:
                    sharedTitle = learnDays + "中小学生【" + lessonName + "】活动";
                    shareContent = "诗词功夫，内外兼修，你敢与我过招吗？";
                    break;
                case 5:
                    sharedTitle = "我在参加乐知堂【" + lessonName + "】竞赛活动";
                    shareContent = "快来为我助力~";
                    break;
                case 6:
                    sharedTitle = "我正在乐知堂学习";
                    shareContent = "有趣有料的学习视频尽在乐知堂，快和我一起吧！";
                    break;
            }
            // The web card carries the title, thumbnail and description, and the description is
            // also sent as plain text.
            UMWeb umWeb = new UMWeb(shareUrlFinal);
            umWeb.setTitle(sharedTitle);
            umWeb.setThumb(image);
            umWeb.setDescription(shareContent);
            new ShareAction(ThirdShareActivity.this).setPlatform(platForm)
                    .setCallback(umShareListener).withMedia(umWeb)
                    .withText(shareContent).share();
        } else if (sharePurpose.equals("3")) {
            UMWeb umWeb = new UMWeb(shareUrlFinal);
            umWeb.setTitle("快快帮我购买乐知堂会员吧！");
            umWeb.setThumb(image);
            umWeb.setDescription("【乐知堂】用最小的力气学习");
            new ShareAction(ThirdShareActivity.this).setPlatform(platForm)
                    .setCallback(umShareListener).withMedia(umWeb)
                    .withText("【乐知堂】用最小的力气学习").share();
        } else if (sharePurpose.equals("4")) {
            // Invite share: the layout is inflated without a parent, filled with the code and the
            // count text, and rendered to a bitmap. For QZONE the bitmap is written to
            // Constants.TEMP plus the current millisecond time with a .jpg suffix and published
            // through Tencent directly. Other platforms send the bitmap through ShareAction.
            View inviteView = LayoutInflater.from(ThirdShareActivity.this).inflate(R.layout.activity_intite_share, null);
            TextView tvCode = inviteView.findViewById(R.id.tv_invite_code);
            TextView tvCount = inviteView.findViewById(R.id.tv_count);
            tvCode.setText(inviteCode);
            tvCount.setText(getString(R.string.invite_text2, inviteCodeCount));
            // 绘制
            inviteView.invalidate();
            // 转换bitmap
            Bitmap bitmap = convertViewToBitmap(inviteView);
            image = new UMImage(ThirdShareActivity.this, bitmap);
            if (SHARE_MEDIA.QZONE == platForm) {
                output_path = Constants.TEMP + System.currentTimeMillis() + ".jpg";
                ImageUtil.savePhotoToSDCard(bitmap, output_path);
                publishToQzone(output_path);
            } else {
                new ShareAction(ThirdShareActivity.this).setPlatform(platForm)
                        .setCallback(umShareListener).withMedia(image)
                        .share();
            }
        }
    }

    /**
     * An empty path returns without publishing, so no listener callback fires and nothing calls
     * executeResult. The single image path is wrapped in a list under "imageUrl", and mUiLIstener
     * receives the outcome.
     */
    private void publishToQzone(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        tencent = Tencent.createInstance("QQ_APP_ID_PLACEHOLDER", ThirdShareActivity.this);
        params = new Bundle();
        ArrayList<String> list = new ArrayList<String>();
        list.add(path);
        params.putInt("req_type", 3);
        params.putString("summary", "说说正文");
        params.putStringArrayList("imageUrl", list);
        tencent.publishToQzone(ThirdShareActivity.this, params, mUiLIstener);
    }

    // 上传分享结果接口
    private void executeResult(final String result) {
        Log.i(TAG, "executeResult: ===" + sharePurpose + "===result===" + result);
        if ("1".equals(result)) {  //分享成功后返回刷新界面
            Intent intent = new Intent();
            intent.setAction("SHARE_SUCCESS");
            intent.putExtra("type", shareTestType);
            mContext.sendBroadcast(intent);
        }
        if ("2".equals(sharePurpose) && "1".equals(result)) { //锁课程
            shareUnlockResultPresenter.uploadUnlockResult(taskId, result);
        } else {
            finish();
        }
    }

    /**
     * SDK share screens return here. QZONE results go to Tencent's handler with mUiLIstener, and
     * all others go to UMShareAPI so that umShareListener fires.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (platForm != SHARE_MEDIA.QZONE) {
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } else {
            Tencent.handleResultData(data, mUiLIstener);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i(TAG, "onStop: ========");
    }

    /**
     * Binds and starts ShareService again on every start and ignores any exception. isStartService
     * is set again only after both calls succeed.
     */
    @Override
    protected void onStart() {
        super.onStart();
        try {
            shareIntent = new Intent(HappyLearnApplication.getAppContext(), ShareService.class);
            bindService(shareIntent, connection, Service.BIND_AUTO_CREATE);
            startService(shareIntent);
            isStartService = true;
        } catch (Exception e) {
        }
    }

    /**
     * The first return to this activity is ignored. On the second, a share that started but never
     * got a callback is reported as a success, and the activity finishes either way.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onRestart: ==");

        restartTime++;
        if (restartTime > 1) {
            Log.i(TAG, "onRestart: restartTime===" + restartTime);
            Log.i(TAG, "onDestroy: wantShare:" + wantShare);
            Log.i(TAG, "onDestroy: receiveCallback:" + receiveCallback);
            //没有收到回调时按分享成功处理
            if (wantShare && !receiveCallback) {
                executeResult("1");
            }
            finish();
        }
    }

    /**
     * Unlock recorded: posts the string event SHARE_UNLOCK_SUCCESS for other screens and closes.
     */
    @Override
    public void getShareUnlockResultSuccess() {
        Log.i(TAG, "getShareUnlockResultSuccess: ===");
        EventBus.getDefault().post("SHARE_UNLOCK_SUCCESS");
        finish();
    }

    /**
     * The error code is only logged; the user sees a retry toast, and any progress dialog is
     * dismissed before the activity finishes.
     */
    @Override
    public void getShareUnlockResultFail(int code) {
        Log.i(TAG, "getShareUnlockResultFail: ===" + code);
        Toast.makeText(ThirdShareActivity.this, "分享解锁失败，请稍后重试", Toast.LENGTH_SHORT).show();
        Log.i(TAG, "getShareUnlockResultFail: ===" + code);
        dismissProgressDialog();
        finish();
    }

    /**
     * Unbinds the connection only if a bind succeeded; startService was also called, but no
     * stopService call is made here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy: ===");

        if (isStartService) {
            unbindService(connection);
        }
    }


    /**
     * convert view to bitmap
     */
    public static Bitmap convertViewToBitmap(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        return v.getDrawingCache();
    }
}
