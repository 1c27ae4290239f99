/*
 * Shows one campaign's details. It reads the campaign id from the launching intent, asks
 * ActivityInfoPresenter for the data, and hands the result to ActivityDetailsUIHelper, which fills
 * the layout. The presenter answers through requestSuccess or requestFail. Data loads on create
 * with a progress dialog, and again without one on each restart. The title-bar share icon opens a
 * share popup only after a load has succeeded.
 */
package com.dralatec.happylearn.activity.activi;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ActivityInfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.popup.PopShare;
import com.dralatec.happylearn.prensenter.ActivityInfoPresenter;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

/**
 * 活动详情页面
 */
public class ActivityDetailsActivity extends BaseTitleActivity implements ActivityInfoView,View.OnClickListener {
    private ActivityDetailsUIHelper detailsUIHelper;
    public String campaignId;
    private ImageView titleRightIv;
    private ActivityInfoPresenter presenter;
    /**
     * Last successfully loaded campaign. It stays null until requestSuccess runs, and
     * showSharePopup refuses to open while it is null.
     */
    private ActivityInfo mInfo;
    private PopShare popupShare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        presenter = new ActivityInfoPresenter(this);
        setTitle("我爱中华诗词");
        setRootContentView(R.layout.activity_activity_details);
        campaignId=getIntent().getStringExtra("campaignId");
        // The layout must be set before the helper is built, because this helper constructor looks
        // its views up through the activity's findViewById.
        detailsUIHelper = new ActivityDetailsUIHelper(this,campaignId);
        titleRightIv = getTitleRightIv();
        titleRightIv.setImageResource(R.mipmap.ic_fx_b);
        titleRightIv.setOnClickListener(this);
        loadData(true);
        UploadPageStatisticsUtil logUtil = new UploadPageStatisticsUtil(this);
        logUtil.startUpload("", Constants.TARGET_ACTIVITY_HOME, "0");
    }

    private void loadData(boolean showDialog) {
        if(showDialog){
            showProgressDialog("","正在加载...");
        }
        presenter.getDetails(campaignId);
    }

    @Override
    public void requestSuccess(ActivityInfo info) {
        this.mInfo=info;
        dismissProgressDialog();
        setTitle(info.getTitle());
        detailsUIHelper.setViewData(info);
    }

    @Override
    public void requestFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads without a progress dialog, so returning from another screen refreshes the data
        // without blocking the page.
        loadData(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_right:
                showSharePopup();
                break;
        }
    }

    private void showSharePopup() {
        if (mInfo != null) {
            popupShare = new PopShare(this);
            popupShare.setTaskType("5");
            // Passes the area text from the helper, which is empty until setViewData has run once.
            popupShare.setLearnDays(detailsUIHelper.getAreaGrade());
            popupShare.setLessonName(mInfo.getTitle());
            popupShare.setSharePurpose("1");
            popupShare.showAtLocation(titleRightIv, Gravity.BOTTOM, 0, 0);
        } else {
            showToast("未获取到活动数据");
        }
    }
}
