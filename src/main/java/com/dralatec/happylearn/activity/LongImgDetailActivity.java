/*
 * Shows a detail page in a WebView and lets the page's script open a share popup. action sets up
 * the WebView, attaches the "android" script bridge and asks the presenter for the page;
 * getDetailImgSuccess then loads the returned URL. When script calls shareAction, the popup is
 * built from the stored detail data. If that data has not arrived yet, the first call only
 * requests it, and a later call opens the popup. The loading dialog closes when the page reports
 * full progress.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.util.Log;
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

public class LongImgDetailActivity extends BaseTitleActivity implements InformationView,View.OnClickListener{
	private InformationDetailPresenter mInformationDetailPresenter;
	InformationDetailJson informationDetailJsons;
	private WebView mWebView;
    private String mId;
    private PopShare popupShare;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("逗你学");
		initView();
		initData();
		action();
		setEyeModelUtil = new SetEyeModelUtil(this);
	}

	private void initView() {
		setRootContentView(R.layout.activity_information_detail);
		mWebView = getView(R.id.web);
        // The id from the Intent is used both as the share task id and as the key for the detail
        // request; it is null if the extra is missing.
        mId = getIntent().getStringExtra("id");
	}

	private void initData() {
		mInformationDetailPresenter = new InformationDetailPresenter(this);
	}

	private void action() {
		showProgressDialog("","正在加载...");
		mWebView.setHorizontalScrollBarEnabled(false);//水平不显示
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);// 滚动条风格
		mWebView.setWebChromeClient(chromeClient);
		WebSettings settings = mWebView.getSettings();
		// JavaScript must be enabled for the page to reach the JsInteration bridge.
		settings.setJavaScriptEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);//将图片调整到适合webview大小
		settings.setLoadWithOverviewMode(true);//setUseWideViewPort方法设置webview铺满屏
		settings.setGeolocationEnabled(true);
		settings.setBuiltInZoomControls(false);// 隐藏原生的缩放控件
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);// 提高渲染优先级
		String token = ACache.get().getAsString(Constants.TOKEN);
		String url = "http://webview.learn-app.example/?token="+token+"&id="+mId+"&os=android";

		// The bridge is added before any URL is loaded, so the page's script sees it as
		// window.android on its first load.
		mWebView.addJavascriptInterface(new JsInteration(), "android");

        // The result arrives in getDetailImgSuccess, which loads the returned URL into the
        // WebView.
        mInformationDetailPresenter.getLongImgDetail();
	}

	@Override
	public void getInformationSuccess(InformationDetailJson informationDetailJson) {
		// Only stores the detail; opening the popup needs another shareAction call from the page.
		informationDetailJsons = informationDetailJson ;
	}

    @Override
    public void getDetailImgSuccess(String jsonUrl) {
        Log.d("getDetailImgSuccess", "getDetailImgSuccess:  ==== " + jsonUrl);
        mWebView.loadUrl(jsonUrl);
    }

    @Override
	public void getInformationFail(String msg) {
	}

	/**
	 * 显示分享Popup
	 */
	private void showSharePopup() {
		// The popup needs title, summary, counts and image from the detail, so without them it
		// fetches the detail instead of showing anything.
		if (informationDetailJsons != null){
			popupShare = new PopShare(this);
			popupShare.setTaskType("3");
			popupShare.setTaskId(mId);
			popupShare.setLessonName(informationDetailJsons.getTitle());
			popupShare.setSummary(informationDetailJsons.getSummary());
			popupShare.setLearnDays("" + informationDetailJsons.getDays());
			popupShare.setLearnPersons("" + informationDetailJsons.getRead_count());
			popupShare.setTitleUrl(informationDetailJsons.getImg());
			popupShare.setSharePurpose("1");
			// The popup is anchored to the bottom of the window through the WebView.
			popupShare.showAtLocation(mWebView, Gravity.BOTTOM, 0, 0);
		}else{
			mInformationDetailPresenter.getInformationDetail(mId);
		}

	}

	private WebChromeClient chromeClient = new WebChromeClient() {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// This is the only place the loading dialog started in action is dismissed.
			if (newProgress==100){
				dismissProgressDialog();
			}
			super.onProgressChanged(view, newProgress);
		}
	};

	//javascript调用android java中的方法
	public class JsInteration {
		/**
		 * Page script calls this as android.shareAction(). The WebView runs it on its own
		 * background thread, so the popup is shown from the main thread.
		 */
		@JavascriptInterface
		public void shareAction(){
			//执行android java子方法
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showSharePopup();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {

	}
}
