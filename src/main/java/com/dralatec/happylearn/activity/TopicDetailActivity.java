/*
 * Shows one topic's detail page: the cover, intro list, period list, share popup and a purchase
 * bar whose visibility depends on the lock state. onCreate calls initData to build the presenters,
 * then initView to read intent extras and bind views, then action to start the loading requests,
 * so every presenter exists before any view code uses it. In onResume it also reads share text
 * from the clipboard, parses id/nick/type and resolves them through the same topic presenter or
 * through the task presenter; the isCopy flag decides whether topicDetailSuccess fills the page or
 * the share dialog. A separate MPresenter request caches detail for the download dialog, and
 * isclick marks a tap that is waiting for it.
 */
package com.dralatec.happylearn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.m7.imkfsdk.KfStartHelper;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.activity.work.CustomWebActivity;
import com.dralatec.happylearn.adapter.TopicBriefAdapter;
import com.dralatec.happylearn.adapter.TopicDetailAdapter;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.bridge.MView;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.bridge.WxNumberView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.FileDialog;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.LessonInfo;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.WxNumberEntity;
import com.dralatec.happylearn.popup.PopShareVideo;
import com.dralatec.happylearn.prensenter.GetUserInfoPresenter;
import com.dralatec.happylearn.prensenter.MPresenter;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.prensenter.WxNumberPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ClipboardUtil;
import com.dralatec.happylearn.utils.ImageUtil;
import com.dralatec.happylearn.utils.RoundedImageView;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.happylearn.utils.okhttp.CurrentInTimeScope;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 专题详情
 */
public class TopicDetailActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, TopicDetailView,
        View.OnClickListener, GetUserInfoView, MView, WxNumberView, TaskDetailView {
    /**
     * Log tag shared by every Log.i call in this activity.
     */
    private static final String TAG = "TopicDetailActivity";

    /**
     * mLessonListRv holds the period list and mBriefListRv the introduction; onCheckedChanged
     * shows one and hides the other.
     */
    private RecyclerView mLessonListRv, mBriefListRv;
    private TopicDetailPresenter mTopicDetailPresenter;
    private TaskPresenter mTaskPresenter;

    private WebView webView;

    /**
     * iv_meng is the one-time guide overlay shown by showMeng; iv_1 is the tab indicator image
     * swapped by onCheckedChanged.
     */
    private ImageView mIvImg, iv_meng, iv_down, iv_share, iv_1, iv_consult;

    private TextView mTvTopicName, mTopicPay, mTopicVip, tv_text;
    private TextView mTvSubjectName;
    private RadioGroup rg_layout;

    private ImageView mIvBack;

    /**
     * Set in topicDetailSuccess to the same LessonInfo as the data field below; used for the cover
     * and the adapter's font color.
     */
    private LessonInfo mLessonInfo;
    private MPresenter mPresenter;

    private GetUserInfoPresenter getUserInfoPresenter;
    private UserInfoJson userInfoJson;
    private WxNumberPresenter wxNumberPresenter;

    /**
     * Period list from the last topic response, handed to TopicDetailAdapter.
     */
    private List<CourseInfo> mPeriodList;
    private LinearLayout mTryWatchLl;

    private LinearLayout mTopicCharges;//专题按钮（购买专题  开通会员）
    private String firstVideoUrl;//第一个视频链接

    private PopShareVideo popShareVideo;

    /**
     * Non-null only after a topic load; showSharePopup does nothing while it is null.
     */
    private LessonInfo data;

    private AlertDialog alertDialog;

    private String appCoverURL;

    /**
     * Purchase target fields filled from each topic response and sent by the topic_pay click; the
     * price is reformatted to two decimals only when the purchase bar is shown.
     */
    private String buyTargetId;
    private String buyTargetName;
    private String buyTargetPrice;

    private String PeriodId;
    /**
     * Topic id from the "id" extra; every topic, download and statistics request uses it.
     */
    private String id;

    private String orderId;
    /**
     * Non-null when the activity was started with the FROM_BUY_AGAIN extra, which forces the
     * purchase bar to show even for an unlocked topic.
     */
    private String from = null;
    /**
     * Formats prices with two decimals, e.g. 9.5 becomes "9.50".
     */
    DecimalFormat decimalFormat = new DecimalFormat("0.00");
    Toolbar toolbar;
    /**
     * True while a clipboard share command is being resolved; set in decodeUrl, cleared when the
     * share dialog opens or the lookup fails.
     */
    private boolean isCopy = false;
    /**
     * The copy_* fields hold the parsed share command (id, nick, type) and the names, cover and
     * period id filled from the lookup response; showCopyDialog reads them all.
     */
    private String copy_lesson_id;
    private String copy_nick;
    private String copy_type;
    private String copy_lesson_name;
    private String copy_task_name;
    private String copy_img;
    private String copy_period_id;

    /**
     * Built on the first topic load and updated through setData on later loads, so reloads keep
     * the same adapter.
     */
    TopicDetailAdapter topicDetailAdapter;
    /**
     * Lock state from the last topic response; the value "1" makes the purchase bar show.
     */
    String isLock = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initData must run before initView, because initView may call wxNumberPresenter, which
        // initData creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_detail);

        initData();
        initView();
        action();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // Launch extras; id is required by every request that action sends.
        from = getIntent().getStringExtra("FROM_BUY_AGAIN");
        id = getIntent().getStringExtra("id");
        Log.i(TAG, "initView: id===" + id);
        PeriodId = getIntent().getStringExtra("PeriodId");

        mIvBack = getView(R.id.iv_back);
        mIvImg = getView(R.id.iv_img);
        iv_meng = getView(R.id.iv_meng);
        iv_down = getView(R.id.iv_down);
        iv_share = getView(R.id.iv_share);
        mTvSubjectName = getView(R.id.tv_subject_name);
        mTvTopicName = getView(R.id.tv_topic_name);
        mTopicPay = getView(R.id.topic_pay);
        mTopicVip = getView(R.id.topic_vip);
        mTopicCharges = getView(R.id.topic_charges);
        mTryWatchLl = getView(R.id.ll_try_watch);//试看按钮
        mLessonListRv = getView(R.id.rv_lesson_list);
        mBriefListRv = getView(R.id.rv_brief_list);
        rg_layout = getView(R.id.rg_layout);
        iv_1 = getView(R.id.iv_1);

        toolbar = getView(R.id.toolbar);
        tv_text = getView(R.id.tv_text);
        iv_consult = getView(R.id.iv_consult);


        mTopicPay.setOnClickListener(this);
        mTopicVip.setOnClickListener(this);
        mIvBack.setOnClickListener(this);
        iv_down.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        mTryWatchLl.setOnClickListener(this);
        iv_consult.setOnClickListener(this);

        // The two lists scroll with their scrolling parent instead of on their own.
        rg_layout.setOnCheckedChangeListener(this);
        mLessonListRv.setNestedScrollingEnabled(false);
        mBriefListRv.setNestedScrollingEnabled(false);

        // Tapping the overlay hides it and stores IS_ZT_SHOW as "1", so showMeng keeps it hidden
        // from then on.
        iv_meng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iv_meng.setVisibility(View.GONE);
                ACache.get(TopicDetailActivity.this).put(Constants.IS_ZT_SHOW, "1");
            }
        });

        // Constants.wxNumberEntity is shared static state; when it is absent the image is loaded
        // later by getWxNumberSuccess.
        if (Constants.wxNumberEntity != null) {
            Glide.with(this).load(Constants.wxNumberEntity.getLessonImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_consult);
        } else {
            wxNumberPresenter.getWxNumber();
        }
        AppBarLayout abl = getView(R.id.app_bar_layout);
        // The toolbar counts as collapsed once the offset reaches its height, e.g. with a 56px
        // toolbar an offset of -56 or lower; dark icons and the title then replace the light
        // icons.
        abl.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset <= -toolbar.getHeight()) {
                    tv_text.setVisibility(View.VISIBLE);
                    mIvBack.setImageResource(R.mipmap.back_black);
                    iv_down.setImageResource(R.mipmap.down_black);
                    iv_share.setImageResource(R.mipmap.ic_fx_b);

                } else {
                    tv_text.setVisibility(View.GONE);
                    mIvBack.setImageResource(R.mipmap.back_write);
                    iv_down.setImageResource(R.mipmap.down_write);
                    iv_share.setImageResource(R.mipmap.ic_fx_w);
                }

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (Constants.copy_flag.equals("1")) {
            if (!ClipboardUtil.getClipContent().equals("")) {
                if (ClipboardUtil.getClipContent().contains("type")) {
                    decodeUrl(ClipboardUtil.getClipContent());
                }
            }
        } else {
            Constants.copy_flag = "1";
            if (!ClipboardUtil.getClipContent().equals("")) {
                if (ClipboardUtil.getClipContent().contains("type")) {
                    ClipboardUtil.clearClipboard();
                }
            }
        }
    }


    /*解析Url*/
    public void decodeUrl(String s) {
        isCopy = true;

        if (s.contains("www.sharelesson.example")) {
            // The text must hold "链接" before "试看". start + 3 skips the two marker characters plus
            // one separator, and end - 1 drops one character before "试看". If either marker is
            // missing or out of order, parsing stops.
            int start = s.lastIndexOf("链接");
            int end = s.lastIndexOf("试看");
            if (start < 0 || end - 1 < start + 3) {
                isCopy = false;
                return;
            }
            String dogParamStr = s.substring(start + 3, end - 1);
            try {
                // If decoding fails, the raw substring is parsed as is.
                dogParamStr = URLDecoder.decode(dogParamStr, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            // Without a "?", indexOf returns -1 and the whole string is kept. Example:
            // "x?id=5&nick=Ann&type=2" gives pairs id=5, nick=Ann, type=2, so the task presenter
            // is asked for id 5.
            String paramStr = dogParamStr.substring(dogParamStr.indexOf("?") + 1);
            Log.i("dogParamStr", paramStr);
            String[] params = paramStr.split("&");
            for (String str : params) {
                if (str.contains("=")) {
                    String key = str.split("=")[0];
                    // Only the text between the first and second '=' is kept as the value. A pair
                    // like "id=" yields an empty value.
                    String value = str.split("=", -1)[1];
                    if ("id".equals(key)) {
                        copy_lesson_id = value;
                    } else if ("nick".equals(key)) {
                        copy_nick = value;
                    } else if ("type".equals(key)) {
                        copy_type = value;
                    }
                }
            }

            // The progress dialog is dismissed in the success or fail callback of whichever
            // presenter runs.
            showProgressDialog("", "获取口令中，请稍后");
            if ("1".equals(copy_type)) {
                mTopicDetailPresenter.get(copy_lesson_id);
            } else if ("2".equals(copy_type)) {
                mTaskPresenter.get(copy_lesson_id);
            } else {
                dismissProgressDialog();
                isCopy = false;
            }
        } else {
            // "下载哦" is three characters, so start + 3 begins right after it. Text without the
            // marker is no share command.
            int start = s.lastIndexOf("下载哦");
            if (start < 0) {
                isCopy = false;
                return;
            }
            // Everything after the marker is treated as the encoded link, up to the end of the
            // text.
            String dogParamStr = s.substring(start + 3);
            try {
                dogParamStr = URLDecoder.decode(dogParamStr, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                e.printStackTrace();
            }
            String paramStr = dogParamStr.substring(dogParamStr.indexOf("?") + 1);
            Log.i("dogParamStr", paramStr);
            String[] params = paramStr.split("&");
            for (String str : params) {
                if (str.contains("=")) {
                    String key = str.split("=")[0];
                    String value = str.split("=", -1)[1];
                    if ("id".equals(key)) {
                        copy_lesson_id = value;
                    } else if ("nick".equals(key)) {
                        copy_nick = value;
                    } else if ("type".equals(key)) {
                        copy_type = value;
                    }
                }
            }
            showProgressDialog("", "获取口令中，请稍后");
            // Its response arrives in taskSuccess or taskFail.
            mTaskPresenter.get(copy_lesson_id);
        }

    }

    /*解码后显示*/

    public void showCopyDialog() {//提示打开课堂
        // Builds a full-width, centered, non-cancelable dialog with the background dimmed to 0.5,
        // so the user must open or close it. isCopy is cleared and the clipboard emptied as soon
        // as it shows, so the next onResume does not parse the same text again.
        alertDialog = new AlertDialog.Builder(mContext, R.style.AppTheme).create();
        View view = View.inflate(mContext, R.layout.dialog_copy, null);
        alertDialog.setView(view);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(false);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;     //提示窗口大小
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.5f;    //手动设置背景阴暗度
        window.setAttributes(lp);
        alertDialog.show();

        isCopy = false;
        ClipboardUtil.clearClipboard();

        RoundedImageView iv_copy_img = view.findViewById(R.id.iv_copy_img);
        TextView tv_copy_nick = view.findViewById(R.id.tv_copy_nick);
        TextView tv_copy_lesson_name = view.findViewById(R.id.tv_copy_lesson_name);
        Button bt_copy_open = view.findViewById(R.id.bt_copy_open);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        tv_copy_nick.setText(copy_nick + "给你分享了");
        tv_copy_lesson_name.setText("【" + copy_lesson_name + "】");
        // Type "3" shows the lesson plus exercise name and a fixed image; other types show the
        // lesson name and, when non-empty, the fetched cover.
        if (copy_type.equals("3")) {
            tv_copy_lesson_name.setText("【" + copy_lesson_name + "】课程习题【" + copy_task_name + "】");
            Glide.with(this).load(R.mipmap.share_no_url).into(iv_copy_img);
        } else {
            if (!copy_img.equals("")) {
                Glide.with(this).load(copy_img).placeholder(R.drawable.ic_default_light).into(iv_copy_img);
            }
        }
        bt_copy_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "1" opens another instance of this page for the shared topic; every other
                // type opens TaskActivity with the period id and the task id.
                if (copy_type.equals("1")) {
                    startActivity(new Intent(mContext, TopicDetailActivity.class).putExtra("id", copy_lesson_id));
                } else if (copy_type.equals("2")) {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                }
                alertDialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });

    }

    @Override
    public void taskSuccess(TaskData data) { //习题
        dismissProgressDialog();
        TaskInfo taskInfo = data.getData();
        copy_lesson_name = taskInfo.getPeriodName();
        copy_task_name = taskInfo.getTaskName();
        copy_img = taskInfo.getFrontCoverURL();
        copy_period_id = taskInfo.getPeriodId();

        showCopyDialog();
    }

    @Override
    public void taskFail(String message) {
        dismissProgressDialog();
        isCopy = false;
        ClipboardUtil.clearClipboard();
        showShortToast(message);
    }

    /**
     * User info is requested here and again in action; getUserInfoSuccess keeps whichever reply
     * arrives last.
     */
    private void initData() {
        mTopicDetailPresenter = new TopicDetailPresenter(this);
        mPresenter = new MPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        getUserInfoPresenter.init();
        getUserInfoPresenter.getUserInfo();
        wxNumberPresenter = new WxNumberPresenter(this);
        wxNumberPresenter.init();
        mTaskPresenter = new TaskPresenter(this);
    }

    /**
     * Resets isclick so the MSuccess caused by this load does not open the download dialog. Also
     * runs again when the unlock event arrives, which refreshes lock state and pricing.
     */
    private void action() {
        showProgressDialog("", "正在加载请稍后");
        isclick = false;
        mTopicDetailPresenter.get(id);
        getUserInfoPresenter.getUserInfo();
        mPresenter.get(id);
        new UploadPageStatisticsUtil(this).startUpload(id, Constants.TARGET_SUBJECT, Constants.SUB_TARGET_SUBJECT_DETAIL);
    }

    /**
     * Download detail from MPresenter; null until the first MSuccess, after which the download
     * click opens FileDialog directly.
     */
    TopicDetailInfo mTopicDetailInfo;


    @Override
    public void topicDetailSuccess(TopicDetailInfo data) {
        Log.i(TAG, "topicDetailSuccess: ===" + data);
        dismissProgressDialog();

        // In the share case only the name and cover are taken and the page is left untouched.
        if (isCopy) {
            LessonInfo lessonInfo = data.getData();
            copy_lesson_name = lessonInfo.getLessonName();
            copy_img = lessonInfo.getFrontCoverURL();
            showCopyDialog();
        } else {
            this.data = data.getData();
            isLock = data.getData().getIsLock();
            appCoverURL = data.getData().getAppCoverURL();
            // Cover, name and price are also stored in ACache under shared keys for other screens
            // to read.
            ACache.get(this).put(Constants.APPCOVERURL, appCoverURL);
            ACache.get(this).put(Constants.SUBJECTNAME, data.getData().getLessonName());
            ACache.get(this).put(Constants.SUBJECTPRICE, data.getData().getPrice());

            mLessonInfo = data.getData();
            mPeriodList = data.getPeriodList();
            ImageUtil.glideSimple(mIvImg, mLessonInfo.getFrontCoverURL());

            //购买以专题为维度
            buyTargetId = data.getData().getId();
            buyTargetPrice = data.getData().getPrice();
            buyTargetName = data.getData().getLessonName();

            if (this.data != null) {
                firstVideoUrl = this.data.getResourceLink();
            }

            mBriefListRv.setLayoutManager(new LinearLayoutManager(this));
            // With no introduction, the brief list gets no adapter and stays empty.
            if (data.getIntroduction() != null) {
                TopicBriefAdapter adapter = new TopicBriefAdapter(this, data.getIntroduction());
                mBriefListRv.setAdapter(adapter);
            }

            mTvSubjectName.setText(data.getData().getSubjectName());
            mTvTopicName.setVisibility(View.VISIBLE);
            mTvTopicName.setText(buyTargetName);
            tv_text.setText(buyTargetName);

            // Try-watch and download buttons are hidden on every load.
            mTryWatchLl.setVisibility(View.GONE);

            iv_down.setVisibility(View.GONE);//默认隐藏按钮

            mLessonListRv.setLayoutManager(new LinearLayoutManager(this));

            if (topicDetailAdapter == null) {
                topicDetailAdapter = new TopicDetailAdapter(this, R.layout.item_topic_detail, mPeriodList, id, isLock,mLessonInfo.getFontColor());
                mLessonListRv.setAdapter(topicDetailAdapter);
            } else {
                topicDetailAdapter.setData(mPeriodList, id, isLock,mLessonInfo.getFontColor());
            }

            //未锁定且不是再次购买入口时不显示费用
            if (!"1".equals(isLock) && from == null) {
                mTopicCharges.setVisibility(View.GONE);
            } else {
                //未购买则显示费用
                mTopicCharges.setVisibility(View.VISIBLE);
                String cost;
                buyTargetPrice = decimalFormat.format(StringUtils.parseDouble(buyTargetPrice));
                cost = "<font color=\"" + "#ffc600" + "\">" + "&nbsp;&nbsp;￥" + buyTargetPrice + "</font>";
                mTopicPay.setText(Html.fromHtml("购买专题" + cost));
            }
        }


    }


    @Override
    protected void onRestart() {
        super.onRestart();
        mTopicDetailPresenter.get(id);
        isclick = false;
        mPresenter.get(id);
        getUserInfoPresenter.getUserInfo();
    }

    @Override
    public void topicDetailFail(String message) {
        Log.i(TAG, "topicDetailFail: ===" + message);
        if (isCopy) {
            isCopy = false;
            ClipboardUtil.clearClipboard();
        }
        showShortToast(message);
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        EventBus.getDefault().post(new EventBusBean(1229));
        super.onBackPressed();
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        switch (i) {
            case R.id.rb_1:
                mLessonListRv.setVisibility(View.GONE);
                mBriefListRv.setVisibility(View.VISIBLE);
                iv_1.setImageResource(R.mipmap.ic_yb_left);
                break;
            case R.id.rb_2:
                mLessonListRv.setVisibility(View.VISIBLE);
                mBriefListRv.setVisibility(View.GONE);
                iv_1.setImageResource(R.mipmap.ic_yb_right);
                break;
        }
    }

    /**
     * Shows the guide overlay until it has been dismissed once, as recorded under IS_ZT_SHOW.
     */
    public void showMeng() {
        String hasShow = ACache.get(this).getAsString(Constants.IS_ZT_SHOW);
        if (!"1".equals(hasShow)) {
            Glide.with(mContext)
                    .load(R.mipmap.ic_zt_meng)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .crossFade()
                    .into(iv_meng);

            iv_meng.setVisibility(View.VISIBLE);
        } else {
            iv_meng.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_consult://咨询
                startActivity(new Intent(this, CustomWebActivity.class));

                break;
            case R.id.iv_down:
                try {
                    if (mTopicDetailInfo != null) {
                        new FileDialog(this, mTopicDetailInfo, userInfoJson).show();
                    } else {
                        isclick = true;
                        showProgressDialog("", "");
                        mPresenter.get(id);
                    }
                } catch (Exception e) {
                }
                break;

            case R.id.iv_share://分享

                showSharePopup();
                break;
            case R.id.ll_try_watch://试看按钮
                Log.i(TAG, "onClick: video url===" + firstVideoUrl);
                if (firstVideoUrl != null && firstVideoUrl.length() > 0) {
                    Intent intent = new Intent(this, TryWatchActivity.class);
                    intent.putExtra("VIDEO_URL", firstVideoUrl);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "获取视频失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
                break;
            // Sends the purchase fields from the last topic load; the price is the two-decimal
            // text only if the purchase bar was shown.
            case R.id.topic_pay:
                Bundle bundle = new Bundle();
                bundle.putString("targetId", buyTargetId);
                bundle.putString("targetPrice", buyTargetPrice);
                bundle.putString("targetName", buyTargetName);
                AppUtils.forwardStartActivity(mContext, ProjectBuyActivity.class, bundle, false);
                break;
            case R.id.topic_vip:
                // Opens the membership page with type 1 and this topic as the source target.
                Bundle bundleVip = new Bundle();
                bundleVip.putInt("type", 1);
                bundleVip.putString("fromTargetId", id);
                bundleVip.putString("fromTargetType", Constants.TARGET_SUBJECT);
                AppUtils.forwardStartActivity(mContext, MemberActivity.class, bundleVip, false);
                break;
            default:
                break;
        }
    }

    /**
     * Warns when the current time is outside 9 to 24 o'clock but starts the chat either way; the
     * cached UID is URL-encoded and passed with the cached nickname.
     */
    public void Custom() {

        Calendar mCalendar = Calendar.getInstance();
        TimeZone tz = TimeZone.getTimeZone("GMT+8:00");
        mCalendar.setTimeZone(tz);

        boolean trd = CurrentInTimeScope.isCurrentInTimeScope(9, 0, 24, 0);
        if (!trd) {
            showShortToast("客服回复时间9点~24点");
        }

        int id = (int) ACache.get().getAsObject(Constants.UID);

        String uid = StringUtils.URLEconer(String.valueOf(id));

        new KfStartHelper(this).initSdkChat("YOUR_KF_ACCESS_ID", ACache.get().getAsString(Constants.NICKNAME), uid);

    }

    /**
     * Shares this topic with task type and purpose "1", the sign count as learn days and the view
     * count as learners.
     */
    private void showSharePopup() {
        if (data != null) {
            popShareVideo = new PopShareVideo(this);
            popShareVideo.setTaskType("1");
            popShareVideo.setTaskId(data.getId());
            popShareVideo.setLessonName(data.getLessonName());
            popShareVideo.setLearnDays("" + data.getSignCount());
            popShareVideo.setLearnPersons("" + data.getViewCount());
            popShareVideo.setSharePurpose("1");
            popShareVideo.showAtLocation(iv_share, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * True while a download tap waits for MPresenter; set in onClick and cleared by action,
     * onRestart, MSuccess and MFail.
     */
    boolean isclick = false;

    @Override
    public void MSuccess(TopicDetailInfo info) {
        mTopicDetailInfo = info;
        try {
            if (isclick) {
                dismissProgressDialog();
                new FileDialog(this, mTopicDetailInfo, userInfoJson).show();
                isclick = false;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void MFail(String errorMsg) {
        Log.i(TAG, "MFail: ===" + errorMsg);
        if (isclick) {
            isclick = false;
            dismissProgressDialog();
        }
    }

    /**
     * 解锁成功时刷新，或显示蒙层
     */
    @Subscribe
    public void onEventMainThread(Object message) {
        Log.i(TAG, "onEventMainThread: message===" + message);
        if (message.equals("SHARE_UNLOCK_SUCCESS")) {
            action();
        } else if (message.equals("SHOW_MENG")) {
            showMeng();
        }
    }

    @Override
    public void getUserInfoSuccess(UserInfoJson userInfoJson) {
        this.userInfoJson = userInfoJson;

    }

    @Override
    public void getUserInfoFail(int code) {

    }

    @Override
    public void getWxNumberSuccess(WxNumberEntity wxNumberEntity) {
        Glide.with(this).load(wxNumberEntity.getLessonImg()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(iv_consult);
    }

    @Override
    public void getWxNumberFail(String msg) {

    }
}
