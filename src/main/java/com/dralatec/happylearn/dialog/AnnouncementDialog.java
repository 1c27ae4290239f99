/*
 * Shows a server announcement in one of four forms: styled plain text, a list of items, a single
 * tappable banner image, or HTML in a WebView. showDialog picks the form by parsing the same
 * string in turn: first as a JSON object, then as a JSON array, and finally as raw HTML. Each
 * parse failure passes control to the next attempt. The banner form stores the parsed item in the
 * announcementInfo field, which imageClick later reads to choose a destination activity. Task
 * destinations take two steps. imageClick saves the task and period ids and asks
 * TopicDetailPresenter for the lesson, and topicDetailSuccess then launches TaskActivity with the
 * saved ids.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.activi.ActivityDetailsActivity;
import com.dralatec.happylearn.adapter.AnnouncementAdapter;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.AnnouncementInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.view.UnscrollableListView;
import com.prirotor.app.engine.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TopicDetailView so the presenter created in initView reports its result back to this
 * dialog.
 */
public class AnnouncementDialog extends Dialog implements View.OnClickListener, TopicDetailView {

    private static final String TAG = "AnnouncementDialog";
    private ImageView mIvCancel;
    private TextView mGonggao;
    private UnscrollableListView mLvAnnouncement;
    private Context mContext;
    private AnnouncementAdapter announcementAdapter;
    private WebView mWebView;
    private LinearLayout ll_layout;
    /**
     * mTaskId and mPeroidId are written in imageClick and read later in topicDetailSuccess, after
     * the presenter's request completes.
     */
    private String mTaskId;
    private String mPeroidId;
    private TopicDetailPresenter mTopDetailPresenter;
    /**
     * Set only in the banner-image branch of showDialog. imageClick returns early while it is
     * null, so taps do nothing for the other forms.
     */
    private AnnouncementInfo announcementInfo;
    private ImageView iv_img;


    /**
     * Views are built inside the constructor, so showDialog can be called as soon as the dialog
     * exists.
     */
    public AnnouncementDialog(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    private void initView() {
        // Must come before setContentView: Android only accepts requestWindowFeature before
        // content is added to the window.
        initDialog();
        setContentView(R.layout.dialog_announcement);

        mIvCancel = findViewById(R.id.iv_cancel);
        iv_img = findViewById(R.id.iv_img);
        mGonggao = findViewById(R.id.tv_gonggao);
        mLvAnnouncement = findViewById(R.id.lv_announcement);
        ll_layout = findViewById(R.id.ll_layout);
        // Starts empty. Items are added only in the list branch of showDialog.
        announcementAdapter = new AnnouncementAdapter(getContext(), new ArrayList<AnnouncementInfo>());
        mLvAnnouncement.setAdapter(announcementAdapter);

        // Lets long announcement text scroll inside the TextView instead of being cut off.
        mGonggao.setMovementMethod(ScrollingMovementMethod.getInstance());

        mWebView = findViewById(R.id.web);
        initWeb(mWebView);
        mIvCancel.setOnClickListener(this);
        iv_img.setOnClickListener(this);
        mTopDetailPresenter = new TopicDetailPresenter(this);
    }

    private void initDialog() {
        if (isShowing()) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setGravity(Gravity.CENTER);
        // Back presses and outside taps do not close the dialog. Only the cancel icon or a banner
        // tap dismisses it.
        setCancelable(false);
    }

    /**
     * For example, '{"content":"Hi","appFontSize":"14px","fontColor":"#333333"}' takes the text
     * branch and shows "Hi" at 14 + 10 = 24 px. Any exception in that branch, such as an array
     * string or a missing font size, moves on to the array parse. When content is empty, or the
     * banner has no image URL, the method returns before show(), so nothing appears.
     */
    public void showDialog(AnnouncementInfo info) {
        try {
            //富文本
            AnnouncementInfo announcementInfo = JSON.parseObject(info.getContext(), AnnouncementInfo.class);
            String content = announcementInfo.getContent();
            if (TextUtils.isEmpty(content)) {
                return;
            }
            String size = announcementInfo.getAppFontSize();
            // Strips "px" and parses the rest. "14px" becomes 14. A non-numeric remainder throws
            // NumberFormatException and falls into the array branch.
            int height = Integer.parseInt(size.replace("px", ""));
            String appFontColor = announcementInfo.getFontColor();
            mWebView.setVisibility(View.GONE);
            mLvAnnouncement.setVisibility(View.GONE);
            mGonggao.setVisibility(View.VISIBLE);
            mGonggao.setText(content);
            mGonggao.setTextColor(Color.parseColor(appFontColor));
            mGonggao.setTextSize(TypedValue.COMPLEX_UNIT_PX, height + 10);
        } catch (Exception e) {
            try {
                //线上版有广告图和非广告图
                List<AnnouncementInfo> list = JSON.parseArray(info.getContext(), AnnouncementInfo.class);
                if (list == null || list.size() == 0) {
                    return;
                }
                // Only the first element's type is checked. "2" selects the single banner image,
                // and any other value shows the whole list.
                if ("2".equals(list.get(0).getType())) {
                    // 广告图
                    announcementInfo = JSON.parseObject(list.get(0).getContent(), AnnouncementInfo.class);
                    ll_layout.setVisibility(View.GONE);
                    iv_img.setVisibility(View.VISIBLE);
                    if (announcementInfo == null || TextUtils.isEmpty(announcementInfo.getImgUrl())) {
                        return;
                    }
                    Glide.with(HappyLearnApplication.getAppContext()).load(announcementInfo.getImgUrl()).placeholder(R.color.white).
                            centerCrop().crossFade().into(iv_img);

                } else {
                    //非广告图
                    ll_layout.setVisibility(View.VISIBLE);
                    iv_img.setVisibility(View.GONE);
                    mLvAnnouncement.setVisibility(View.VISIBLE);
                    mWebView.setVisibility(View.GONE);
                    mGonggao.setVisibility(View.GONE);
                    // The full parsed list, including the first element, goes to the adapter.
                    announcementAdapter.addAll(list.size(), list);

                }
            } catch (Exception e1) {
                //富文本
                mLvAnnouncement.setVisibility(View.GONE);
                mWebView.setVisibility(View.VISIBLE);
                mGonggao.setVisibility(View.GONE);

                showHtmlInWebview(info.getContext());
            }
        }

        // Reached by every path that did not return early, including the HTML fallback.
        show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cancel:
                dismiss();
                break;
            case R.id.iv_img:
                // The navigation runs before dismiss(), while mContext is still used to start the
                // next screen.
                imageClick();
                dismiss();
                break;
        }
    }

    /**
     * Turns on JavaScript, DOM storage, database, app cache and file access for the WebView, and
     * lets the page scale to a wide viewport.
     */
    protected void initWeb(WebView mWebView) {
        this.mWebView = mWebView;
        WebSettings settings = mWebView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Link taps are loaded inside the same WebView. Returning true keeps the system
                // from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

        });

        // Writes page console output to the app log. Returning true marks each message as handled.
        mWebView.setWebChromeClient(new WebChromeClient() {
            //js信息的回调
            public boolean onConsoleMessage(ConsoleMessage cm) {
                Logger.d(TAG, cm.message() + " -- From line "
                        + cm.lineNumber() + " of "
                        + cm.sourceId());
                return true;
            }

            public void onProgressChanged(WebView view, int newProgress) {

            }

            public void onConsoleMessage(String message, int lineNumber, String sourceID) {
                Logger.d(TAG, message + " -- From line "
                        + lineNumber + " of "
                        + sourceID);
            }
        });
    }

    /**
     * Wraps the fragment with fromHtml and sets text zoom to 280 percent. It then loads the page
     * with an empty base and history URL, so relative links have no base to resolve against.
     */
    public void showHtmlInWebview(String html) {
        html = fromHtml(html);
        WebSettings webSettings = this.mWebView.getSettings();
        webSettings.setSupportZoom(true);
        webSettings.setTextZoom(280);
        this.mWebView.loadDataWithBaseURL("", html, "text/html", "UTF-8", "");
    }

    /**
     * Inserts paramString verbatim into a page skeleton with a device-width viewport. Its CSS caps
     * images and the body at full width so wide content shrinks to fit.
     */
    public static String fromHtml(final String paramString) {
        String str = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0," +
                " minimum-scale=0.5, maximum-scale=2.0, user-scalable=yes\" />" +
                "<style>img{max-width:100% !important;height:auto !important;}</style>" +
                "<style>body{max-width:100% !important;}</style>" +
                "</head><body>" + paramString + "</body></html>";
        return str;
    }

    /**
     * Maps bannerType to a case index, then starts the matching screen. For example, "7" gives 4,
     * which opens ActivityDetailsActivity with campaignId set to the item's id. An unlisted value
     * keeps -1 and does nothing. A null bannerType throws in the string switch and ends in the
     * empty catch.
     */
    public void imageClick() {
        try {
            Bundle bundle = new Bundle();
            if (announcementInfo == null)
                return;
            String bannerType = announcementInfo.getBannerType();
            int type = -1;
            switch (bannerType) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 2;
                    break;
                case "4":
                    type = 3;
                    break;
                case "7":
                    type = 4;
                    break;
                case "8":
                    type = 5;
                    break;
            }
            switch (type) {
                case 0://外链
                    AppUtils.toWeb(mContext, announcementInfo.getUrl());
                    break;
                case 1://任务跳转
                    // A task id takes priority: the ids are stored and the presenter is queried,
                    // and navigation happens later in topicDetailSuccess. If there is only a
                    // lesson id, TopicDetailActivity opens directly. If neither is present,
                    // nothing happens.
                    if (!TextUtils.isEmpty(announcementInfo.getTaskId())) {
                        mTaskId = announcementInfo.getTaskId();
                        mPeroidId = announcementInfo.getPeriodId();
                        mTopDetailPresenter.get(announcementInfo.getLessonId());
                    } else if (!TextUtils.isEmpty(announcementInfo.getLessonId())) {
                        bundle.putString("id", announcementInfo.getLessonId());
                        AppUtils.forwardStartActivity(mContext, TopicDetailActivity.class, bundle, false);
                    }
                    break;
                case 2:
                    // The invite screen is started with an empty bundle.
                    AppUtils.forwardStartActivity(mContext, InviteActivity.class, bundle, false);
                    break;
                case 3:
                    bundle.putString("id", announcementInfo.getId());
                    AppUtils.forwardStartActivity(mContext, InformationDetailActivity.class, bundle, false);
                    break;
                case 4:
                    bundle.putString("campaignId", announcementInfo.getId());
                    AppUtils.forwardStartActivity(mContext, ActivityDetailsActivity.class, bundle, false);
                    break;
                case 5:
                    // Tells MemberActivity that the visit came from a banner.
                    bundle.putString("fromTargetType", Constants.TARGET_BANNER);
                    AppUtils.forwardStartActivity(mContext, MemberActivity.class, bundle, false);
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void topicDetailSuccess(TopicDetailInfo topicDetailInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("id", mPeroidId);
        bundle.putString("task_id", mTaskId);
        AppUtils.forwardStartActivity(mContext, TaskActivity.class, bundle, false);
    }

    /**
     * A failed lookup starts no activity and leaves the dialog's state unchanged.
     */
    public void topicDetailFail(String bindFail) {

    }

}
