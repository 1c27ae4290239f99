/*
 * Builds and fills the home work panel for a host Activity. onCreateView inflates the layout,
 * binds its views and creates the presenters. notifyDataChanged then asks those presenters for
 * work statistics, the user profile and banner images. Results come back through the
 * view-interface callbacks, which write into the bound views. The banner list is kept in
 * mImageList so the banner click handler can route by the first entry's type. A course banner with
 * a task id first requests topic detail and saves the task and period ids, which
 * topicDetailSuccess then passes to the task screen.
 */
package com.dralatec.happylearn.activity.work;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.activi.ActivityDetailsActivity;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.bridge.WorkInfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.BannerContent;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.WorkInfoData;
import com.dralatec.happylearn.prensenter.GetUserInfoPresenter;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.prensenter.WorkInfoPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.DateUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.CircleImageView;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HomeWorkUIHelper implements WorkInfoView, View.OnClickListener, GetUserInfoView, ImageinfoView, TopicDetailView {
    /**
     * Host screen set in onCreateView; several callbacks cast it to BasisActivity for toasts and
     * the progress dialog, so it must be one.
     */
    private Activity activity;

    private CircleImageView iv_head_img;
    private TextView tv_current_count;
    private TextView tv_total_count;
    private TextView tv_correct;
    private TextView tv_time_count;
    private TextView tv_name;
    private TextView tv_err_count;
    private TextView tv_class_name;
    private TextView tv_complete_time;
    private ImageView iv_adv;
    private View mView;

    private WorkInfoPresenter workInfoPresenter;
    private GetUserInfoPresenter getUserInfoPresenter;
    private ImagePresenter imagePresenter;
    /**
     * Replaced on each imageSuccess; only index 0 is ever shown or used for clicks.
     */
    private List<ImageList> mImageList = new ArrayList<>();
    /**
     * Saved from a course banner that has a task id and read back in topicDetailSuccess.
     */
    private String mPeroidId, mTaskId;
    private TopicDetailPresenter mTopDetailPresenter;

    public View onCreateView(Activity activity) {
        this.activity = activity;
        // Inflated without a parent, so the caller must attach the returned view itself.
        mView = LayoutInflater.from(activity).inflate(R.layout.layout_home_work, null);
        initView(mView);
        initData();
        return mView;
    }

    private void initView(View inflate) {

        iv_head_img = inflate.findViewById(R.id.iv_head_img);

        tv_current_count = inflate.findViewById(R.id.tv_current_count);
        tv_total_count = inflate.findViewById(R.id.tv_total_count);
        tv_correct = inflate.findViewById(R.id.tv_correct);
        tv_time_count = inflate.findViewById(R.id.tv_time_count);
        tv_name = inflate.findViewById(R.id.tv_name);
        tv_class_name = inflate.findViewById(R.id.tv_class_name);
        tv_complete_time = inflate.findViewById(R.id.tv_complete_time);
        tv_err_count = inflate.findViewById(R.id.tv_err_count);

        iv_adv = inflate.findViewById(R.id.iv_adv);

        LinearLayout ll_my_work = inflate.findViewById(R.id.ll_my_work);
        LinearLayout ll_error_book = inflate.findViewById(R.id.ll_error_book);

        iv_adv.setOnClickListener(imageAvdClick);
        ll_my_work.setOnClickListener(this);
        ll_error_book.setOnClickListener(this);

    }

    public View getView() {
        return mView;
    }

    /**
     * onCreateView must have run first, since the presenters are created in initData; otherwise
     * these calls hit null fields.
     */
    public void notifyDataChanged() {
        //请求数据
        workInfoPresenter.getInfo();
        getUserInfoPresenter.getUserInfo();
        imagePresenter.getBanner(AppUtils.getGradeDept(), "30");

    }

    private void initData() {
        workInfoPresenter = new WorkInfoPresenter(this);
        getUserInfoPresenter = new GetUserInfoPresenter(this);
        imagePresenter = new ImagePresenter(this);

        mTopDetailPresenter = new TopicDetailPresenter(this);

        getUserInfoPresenter.init();

    }

    @Override
    public void onClick(View v) {
        // Only the two row ids are handled; the banner has its own listener.
        switch (v.getId()) {
            case R.id.ll_my_work:
                AppUtils.forwardStartActivity(activity, MyWorkListActivity.class, null, false);
                break;
            case R.id.ll_error_book:
                AppUtils.forwardStartActivity(activity, MyErrorWorkHomeActivity.class, null, false);
                break;
        }
    }


    @Override
    public void taskSuccess(WorkInfoData bean) {
        ((BasisActivity) activity).dismissProgressDialog();
        if (bean != null) {
            tv_current_count.setText(bean.getFinishHomeworkCount());
            tv_total_count.setText("/" + bean.getTotalHomeworkCount());

            // The ratio arrives as a fraction and is scaled to percent with no decimals, e.g. 0.9
            // is shown as 90%.
            double correctRation = StringUtils.parseDouble(bean.getCorrectRation());
            tv_correct.setText(StringUtils.formatPoint(correctRation * 100, "#0") + "%");

            // The value is divided by 60 and printed without decimals, e.g. 150 becomes 2.5 before
            // formatting.
            double useTime = StringUtils.parseDouble(bean.getUseTime()) / 60;
            tv_time_count.setText(StringUtils.formatPoint(useTime, "#0"));


            int errCount = StringUtils.parseInt(bean.getUnCorrectCount());
            tv_err_count.setText(String.format("%s道题", errCount));

            // The deadline line appears only when the last deadline is non-empty and not "0";
            // otherwise GONE removes it from the layout.
            if (!TextUtils.isEmpty(bean.getLastDeadTime())
                    && !"0".equals(bean.getLastDeadTime())) {
                tv_complete_time.setVisibility(View.VISIBLE);
                // The status word from getStatus is placed before the deadline, which is formatted
                // as yyyy-MM-dd.
                tv_complete_time.setText(getStatus(bean.getLastHasFinish()) + DateUtils.simpleDate(bean.getLastDeadTime(), "yyyy-MM-dd"));
            } else {
                tv_complete_time.setVisibility(View.GONE);
            }

        }


    }

    // 作业完成状态 1：已完成 2：已逾期 其他：未完成
    private String getStatus(String status) {
        // status must not be null, because a switch on a null String throws NullPointerException.
        switch (status) {
            case "1":
                return "已完成";
            case "2":
                return "已逾期";
            default:
                return "未完成";
        }
    }


    @Override
    public void taskFail(String reason) {
        ((BasisActivity) activity).showToast(reason);

    }

    @Override
    public void getUserInfoSuccess(UserInfoJson bean) {

        // The avatar is loaded with the application context and falls back to the logo if loading
        // fails.
        Glide.with(HappyLearnApplication.getAppContext())
                .load(bean.getImg())
                .error(R.mipmap.logo)
                .into(iv_head_img);
        tv_name.setText(bean.getAlias());

        // 将班级缓存起来
        ACache.get().put(Constants.CLASS_ID, "" + bean.getClazzId());

        int grade = StringUtils.parseInt(bean.getGrade());
        // Grades of 14 or more fall back to index 0 before gradeList is indexed, e.g. 15 shows the
        // index-0 label.
        if (grade >= 14) {
            grade = 0;
        }

        // The school name goes on the first line, and the grade label, class name and 班 suffix on
        // the second.
        tv_class_name.setText(bean.getSchoolName() + "\n" + Constants.gradeList[grade] + bean.getClassName() + "班");

    }

    @Override
    public void getUserInfoFail(int code) {

    }

    @Override
    public void imageSuccess(List<ImageList> list) {
        // A null or empty result leaves the list empty, which keeps the banner hidden below.
        mImageList.clear();
        if (!ListUtil.isEmpty(list)) {
            mImageList.addAll(list);
        }

        // The banner is hidden first and shown again only when the first entry has a non-empty
        // Android image URL.
        iv_adv.setVisibility(View.GONE);
        if (mImageList.size() > 0
                && !TextUtils.isEmpty(mImageList.get(0).getAndroidImg())) {
            iv_adv.setVisibility(View.VISIBLE);
            // The image is center-cropped and then passed through GlideRoundTransform with 5; this
            // load is tied to the Activity, unlike the avatar load.
            Glide.with(activity).load(mImageList.get(0).getAndroidImg()).placeholder(R.color.transparent)
                    .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5)).into(iv_adv);
        }
    }

    @Override
    public void imageFail(String reason) {

    }

    /**
     * Routes a tap on the first banner by its banner type; types not listed do nothing.
     */
    private View.OnClickListener imageAvdClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mImageList.size() == 0) return;

            // Exceptions from Gson or JSONObject parsing, a null banner type or null parsed
            // content are caught and only printed. A failure therefore stops the rest of that
            // branch without crashing.
            try {
                Bundle bundle = new Bundle();
                ImageList imageList = mImageList.get(0);

                switch (imageList.getBannerType()) {
                    case "1":// 链接
                        AppUtils.toWeb(activity, imageList.getUrl());
                        break;
                    case "2":// 课程
                        String jsonString = imageList.getContent();
                        Gson gson = new Gson();
                        BannerContent bannerContent = gson.fromJson(jsonString, new TypeToken<BannerContent>() {
                        }.getType());

                        // A non-empty task id takes priority: topic detail is requested for the
                        // lesson id, and the task and period ids are kept for topicDetailSuccess.
                        if (bannerContent.getTaskId() != null && !bannerContent.getTaskId().equals("")) {   // taskId优先
                            mTopDetailPresenter.get(bannerContent.getLessonId());
                            mTaskId = bannerContent.getTaskId();
                            mPeroidId = bannerContent.getPeriodId();
                        } else {
                            // With no task id, a non-empty lesson id opens the topic detail screen
                            // directly; with neither id, the tap does nothing.
                            if (bannerContent.getLessonId() != null && !bannerContent.getLessonId().equals("")) {
                                bundle.putString("id", bannerContent.getLessonId());
                                AppUtils.forwardStartActivity(activity, TopicDetailActivity.class, bundle, false);
                            }
                        }

                        break;
                    case "7":// 活动
                        // Activity and information banners carry JSON content, and getString
                        // throws if the key is missing, which the catch absorbs.
                        JSONObject jsonObject = new JSONObject(imageList.getContent());
                        bundle.putString("campaignId", jsonObject.getString("campaignId"));
                        AppUtils.forwardStartActivity(activity, ActivityDetailsActivity.class, bundle, false);
                        break;

                    case "4"://资讯
                        JSONObject informationJson = new JSONObject(imageList.getContent());
                        bundle.putString("id", informationJson.getString("id"));
                        AppUtils.forwardStartActivity(activity, InformationDetailActivity.class, bundle, false);
                        break;

                    case "3":// 邀请
                        // The invite screen gets the still-empty bundle.
                        AppUtils.forwardStartActivity(activity, InviteActivity.class, bundle, false);
                        break;

                    case "8":// 会员

                        // Marks the member screen as opened from a banner.
                        bundle.putString("fromTargetType", Constants.TARGET_BANNER);
                        AppUtils.forwardStartActivity(activity, MemberActivity.class, bundle, false);

                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void topicDetailSuccess(TopicDetailInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("id", mPeroidId);
        bundle.putString("task_id", mTaskId);
        AppUtils.forwardStartActivity(activity, TaskActivity.class, bundle, false);
    }

    @Override
    public void topicDetailFail(String info) {
        ((BasisActivity) activity).showToast(info);
    }
}
