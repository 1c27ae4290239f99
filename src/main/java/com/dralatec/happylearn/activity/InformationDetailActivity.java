/*
 * Shows one information item in a WebView, loading a web page built from the stored token and the
 * item id. In parallel the presenter fetches the item's detail record, which is only kept for the
 * share popup. Script on the page calls shareAction through the "android" bridge; the popup is
 * then shown on the UI thread with the detail fields, or the detail is requested again if it has
 * not arrived. The progress dialog opened in action closes when the WebView reports 100% progress.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.InformationView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.InformationDetailJson;
import com.dralatec.happylearn.popup.PopShare;
import com.dralatec.happylearn.prensenter.InformationDetailPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

public class InformationDetailActivity extends BaseTitleActivity implements InformationView, View.OnClickListener {
    private WebView mWebView;
    private String mId;
    private InformationDetailPresenter mInformationDetailPresenter;
    private PopShare popupShare;

    /**
     * Null until getInformationSuccess stores it; showSharePopup checks it before using it.
     */
    InformationDetailJson informationDetailJsons;

    /**
     * Closes the dialog opened in action once page loading reaches 100%.
     */
    private WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (newProgress == 100) {
                dismissProgressDialog();
            }
            super.onProgressChanged(view, newProgress);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("资讯详情");
        initView();
        initData();
        action();
        setEyeModelUtil=new SetEyeModelUtil(this);
    }

    private void initView() {
        setRootContentView(R.layout.activity_information_detail);
        mWebView = getView(R.id.web);

        // Set by InformationActivity.onItemClick as a string extra; used for the page URL, the
        // detail request, the statistics upload and the share task id.
        mId = getIntent().getStringExtra("id");
    }

    private void initData() {
        mInformationDetailPresenter = new InformationDetailPresenter(this);
    }

    private void action() {
        // The dialog stays up until chromeClient sees progress reach 100.
        showProgressDialog("", "正在加载...");

        mWebView.setHorizontalScrollBarEnabled(false);//水平不显示小方块
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setWebChromeClient(chromeClient);

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript has to be enabled for the page to call the bridge registered below.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);// 开启 DOM storage API 功能
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setGeolocationEnabled(true);//是否使用地理位置
        webSettings.setBuiltInZoomControls(false);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//优先加载可视页面

        // The token is read from ACache under Constants.TOKEN and goes into the query string next
        // to the item id and the os value.
        String token = ACache.get().getAsString(Constants.TOKEN);
        String urlPath = "https://webview.learnapp.example/?token=" + token + "&id=" + mId + "&os=android";

        //Android与JS互通
        mWebView.addJavascriptInterface(new JsInteration(), "android");
        // The bridge is registered before loadUrl because an added interface only becomes visible
        // to pages loaded afterwards.
        mWebView.loadUrl(urlPath);

        // Runs alongside the page load; its result is only stored for sharing and does not affect
        // what the WebView shows.
        mInformationDetailPresenter.getInformationDetail(mId);

        // Records a view of this item with Constants.TARGET_INFORMATION_DETAILS and "1".
        UploadPageStatisticsUtil mUploadPageStatisticsUtil = new UploadPageStatisticsUtil(this);
        mUploadPageStatisticsUtil.startUpload(mId,Constants.TARGET_INFORMATION_DETAILS,"1");
    }

    @Override
    public void getInformationSuccess(InformationDetailJson informationDetailJson) {
        this.informationDetailJsons = informationDetailJson;
    }

    @Override
    public void getInformationFail(String message) {

    }

    @Override
    public void onClick(View v) {

    }

    public class JsInteration {
        @JavascriptInterface
        public void shareAction() {
            // JavaScript calls arrive on a background thread; the popup must be shown on the UI thread
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSharePopup();
                }
            });
        }
    }

    private void showSharePopup() {
        // Without detail data this call shows no popup; it only requests the detail again, so a
        // later shareAction after success is needed to open it.
        if (informationDetailJsons != null) {
            popupShare = new PopShare(InformationDetailActivity.this);
            popupShare.setTaskType("3");
            popupShare.setTaskId(mId);
            popupShare.setLessonName(informationDetailJsons.getTitle());
            popupShare.setSummary(informationDetailJsons.getSummary());
            // Concatenating with an empty string turns the numeric counts into text for the popup.
            popupShare.setLearnDays("" + informationDetailJsons.getDays());
            popupShare.setLearnPersons("" + informationDetailJsons.getRead_count());
            popupShare.setTitleUrl(informationDetailJsons.getImg());
            popupShare.setSharePurpose("1");
            // The WebView only serves as the anchor window; the popup is placed at the bottom of
            // the screen.
            popupShare.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
        } else {
            mInformationDetailPresenter.getInformationDetail(mId);
        }
    }

    @Override
    public void getDetailImgSuccess(String result) {

    }
}
