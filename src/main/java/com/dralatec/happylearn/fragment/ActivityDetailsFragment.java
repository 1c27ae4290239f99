/*
 * Shows the details of the campaign whose id is cached under Constants.CAMPAIGN_ID, fetching them
 * through ActivityInfoPresenter and handing the result to ActivityDetailsUIHelper for display. The
 * presenter answers through requestSuccess or requestFail; failures that mention no internet
 * reveal a retry panel, and other failures show a toast. Data is reloaded on creation, when the
 * fragment is unhidden and on later resumes, and the title-bar share button opens a share popup
 * built from the last loaded info.
 */
package com.dralatec.happylearn.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.activi.ActivityDetailsUIHelper;
import com.dralatec.happylearn.bridge.ActivityInfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.popup.PopShare;
import com.dralatec.happylearn.prensenter.ActivityInfoPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.scaleview.ScaleLinearLayout;

public class ActivityDetailsFragment extends BaseFragment implements ActivityInfoView, View.OnClickListener {
    private ActivityInfoPresenter presenter;
    private TextView tvTitle;
    private ScaleLinearLayout noInternetLl;
    private ImageView titleRightIv;

    public String campaignId = "";
    private ActivityInfo mInfo;
    private ActivityDetailsUIHelper detailsUIHelper;
    private PopShare popupShare;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with the application context instead of the given inflater, and
        // with no parent, so it gets no container layout params.
        View view = LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.fragment_activity_details, null);
        initView(view);
        loadData(false);
        return view;
    }


    private void initView(View view) {
        presenter = new ActivityInfoPresenter(this);
        // campaignId is usually still empty here because loadData has not run yet; requestSuccess
        // passes the loaded id to the helper.
        detailsUIHelper = new ActivityDetailsUIHelper(getActivity(), view, campaignId);

        tvTitle = getView(view, R.id.tv_title);
        noInternetLl = getView(view, R.id.ll_no_internet);
        titleRightIv = getView(view, R.id.iv_title_right);
        titleRightIv.setOnClickListener(this);
    }

    /**
     * 加载数据
     * 显示加载
     */
    private void loadData(boolean isShowDialog) {
        campaignId = ACache.get(getActivity()).getAsString(Constants.CAMPAIGN_ID);
        // With no cached id, nothing is requested and no progress dialog appears, so the view
        // keeps whatever it last showed.
        if (!TextUtils.isEmpty(campaignId)) {
            if (isShowDialog) {
                showProgressDialog("", "正在加载...");
            }
            presenter.getDetails(campaignId);
        }
    }

    @Override
    public void requestSuccess(ActivityInfo activityInfo) {
        mInfo = activityInfo;
        dismissProgressDialog();
        noInternetLl.setVisibility(View.GONE);
        tvTitle.setText(activityInfo.getTitle());

        detailsUIHelper.setCampaignId(campaignId);
        detailsUIHelper.setViewData(activityInfo);

    }


    @Override
    public void requestFail(String message) {
        dismissProgressDialog();
        if (message != null && message.contains(Constants.NO_INTERNET_EXCEPTION_STR)) {
            noInternetLl.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // The retry listener goes on the tv_refresh view found in the host activity, not
                // in this fragment's view, and it reloads with a progress dialog.
                getActivity().findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadData(true);
                    }
                });
            }
        } else {
            // A null message also ends up here, and showShortToast shows it as the text "null".
            showShortToast(message);
        }
    }

    boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        // isFirst stays true until the fragment has been unhidden once, so the first resume after
        // onCreateView, which has already loaded, does not load a second time.
        if (!isFirst)
            loadData(false);

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        if (!hidden) {
            loadData(false);
            isFirst = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_title_right://分享
                showSharePopup();
                break;
        }
    }

    private void showSharePopup() {
        // Sharing needs the info from a successful request; before that, only a toast is shown.
        if (mInfo != null) {
            popupShare = new PopShare(getActivity());
            popupShare.setTaskType("5");
            popupShare.setLessonName(mInfo.getTitle());
            popupShare.setLearnDays(detailsUIHelper.getAreaGrade());
            popupShare.setSharePurpose("1");
            popupShare.showAtLocation(titleRightIv, Gravity.BOTTOM, 0, 0);
        } else {
            showShortToast("没有获取到数据。");
        }
    }
}
