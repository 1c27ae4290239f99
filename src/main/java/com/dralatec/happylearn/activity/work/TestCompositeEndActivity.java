/*
 * Shows the results of a finished composite test and offers a retry, a review and a promotional
 * banner. init reads counts and ids from the launching intent and fills the bound text views, then
 * asks ImagePresenter for banners. imageSuccess stores the list that the banner tap handler reads,
 * and only the first entry is shown and used. A banner of type "2" with a task id does not
 * navigate directly: it requests topic details and stores the task and period ids, and
 * topicDetailSuccess then opens TaskActivity with them. Retry and review both relaunch
 * TestCompositeActivity with the identifiers received in init.
 */
package com.dralatec.happylearn.activity.work;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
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
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.TipsToast;
import com.dralatec.happylearn.model.bean.BannerContent;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TestCompositeEndActivity extends BaseActivity implements
        View.OnClickListener , ImageinfoView,TopicDetailView {
    /**
     * mTaskId comes from the intent; mVTaskId and mVPeroidId are set only by a banner tap and read
     * later in topicDetailSuccess.
     */
    private  String mTaskId,mVTaskId,mVPeroidId;

    /**
     * These fields are package-visible so the binding class can assign them, and init uses them,
     * so they must be bound before init runs.
     */
    TextView tv_ok_count,tv_err_count;

    ImageView iv_adv;

    TextView tv_err_count_1;

    /**
     * Written only by imageSuccess; the tap handler returns early while it is empty and otherwise
     * uses index 0 only.
     */
    private List<ImageList> mImageList = new ArrayList<>();
    private ImagePresenter imagePresenter;
    private  TopicDetailPresenter mTopDetailPresenter;
    /**
     * Defaults to 0 when the launching intent has no "isTask" extra, and is forwarded unchanged to
     * TestCompositeActivity.
     */
    private  int isTask;
    private  String studentHomeworkRelId;
    private  String subjectName;
    private  String homeworkId;
    private  String subjectId;
    private  String timeText;
    /**
     * Replaced in init by the intent's "taskInfos" extra and passed on unchanged when the user
     * opens the review.
     */
    private List<TaskInfo> taskInfos = new ArrayList<>();

    @Override
    protected int initLayout() {
        return R.layout.activity_test_composite_end;
    }

    @Override
    protected void init() {
        isTask = getIntent().getIntExtra("isTask",0);
        mTaskId = getIntent().getStringExtra("taskId");
        studentHomeworkRelId= getIntent().getStringExtra("studentHomeworkRelId");
        subjectName= getIntent().getStringExtra("subjectName");
        homeworkId= getIntent().getStringExtra("homeworkId");
        subjectId= getIntent().getStringExtra("subjectId");
        timeText= getIntent().getStringExtra("timeText");
        // The correct count is displayed as the raw string, while the wrong and flaw counts are
        // parsed to int first.
        String correctCount = getIntent().getStringExtra("correctCount");
        taskInfos = (List<TaskInfo>) getIntent().getSerializableExtra("taskInfos");
        int NfCorrCount = StringUtils.parseInt(getIntent().getStringExtra("wrongCount"));
        int flawQuesCount = StringUtils.parseInt(getIntent().getStringExtra("flawCount"));
        tv_ok_count.setText(correctCount);
        tv_err_count.setText(String.valueOf(NfCorrCount));
        // The wrong count appears twice, as a bare number and inside the format string; for
        // example, 3 fills the format as "答错3题".
        tv_err_count_1.setText(String.format("答错%s题", NfCorrCount));
        iv_adv.setOnClickListener(imageAvdClick);
        // The notice appears only when at least one flawed question was reported; a count of zero
        // or below shows nothing.
        if (flawQuesCount > 0) {
            TipsToast.showTips(mContext,"错题已自动加入错题本");
        }
        imagePresenter = new ImagePresenter(this);
        mTopDetailPresenter = new TopicDetailPresenter(this);
        // The banner request takes the grade value and the fixed argument "40", and its result
        // comes back asynchronously through imageSuccess or imageFail.
        imagePresenter.getBanner(AppUtils.getGradeDept(),"40");
        setEyeModelUtil = new SetEyeModelUtil(this);
    }



    /**
     * Handles taps on the banner image. It does nothing until banners have loaded, then dispatches
     * on the first banner's type string. Types not listed do nothing, and any exception thrown
     * while parsing content or navigating is caught and printed, so a bad banner makes the tap do
     * nothing.
     */
    private View.OnClickListener imageAvdClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mImageList.size()==0){
                return;
            }
            try {
                Bundle bundle = new Bundle();
                ImageList imageList = mImageList.get(0);
                // A switch on a null String throws NullPointerException, which the catch below
                // absorbs.
                switch (imageList.getBannerType()) {
                    case "1":
                        AppUtils.toWeb(mContext,imageList.getUrl());
                        break;
                    case "2":
                        // For type "2", content holds JSON that Gson maps onto BannerContent.
                        String content = imageList.getContent();
                        Gson gson = new Gson();
                        //在使用Gson解析对象的时候，如果是带有泛型的类型，要使用它的子类的Type类型
                        BannerContent bannerContent = gson.fromJson(content, new TypeToken<BannerContent>() {
                        }.getType());

                        // A non-empty task id takes priority: the lesson detail is requested and
                        // the task and period ids are kept for topicDetailSuccess. Otherwise a
                        // non-empty lesson id opens TopicDetailActivity directly, and if both are
                        // empty nothing happens.
                        if (bannerContent.getTaskId() != null&&!bannerContent.getTaskId().equals("")){
                            mTopDetailPresenter.get(bannerContent.getLessonId());
                            mVTaskId = bannerContent.getTaskId();
                            mVPeroidId = bannerContent.getPeriodId();
                        }else if (bannerContent.getLessonId() != null&&!bannerContent.getLessonId().equals("")){
                            bundle.putString("id", bannerContent.getLessonId());
                            AppUtils.forwardStartActivity(mContext, TopicDetailActivity.class, bundle,false);
                        }


                        break;
                    case "3":
                        AppUtils.forwardStartActivity(mContext, InviteActivity.class,bundle,false);
                        break;
                    case "4":
                        // Content must be a JSON object with an "id" key; JSONObject.getString
                        // throws if the key is missing, and the catch below absorbs that.
                        JSONObject json = new JSONObject(imageList.getContent());
                        bundle.putString("id", json.getString("id"));
                        AppUtils.forwardStartActivity(mContext, InformationDetailActivity.class, bundle,false);

                        break;
                    case "7":
                        JSONObject jsonObject = new JSONObject(imageList.getContent());
                        bundle.putString("campaignId", jsonObject.getString("campaignId"));
                        AppUtils.forwardStartActivity(mContext, ActivityDetailsActivity.class, bundle,false);
                        break;
                    case "8":
                        bundle.putString("fromTargetType", Constants.TARGET_BANNER);
                        AppUtils.forwardStartActivity(mContext, MemberActivity.class, bundle,false);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    /**
     * Receives taps from back, retry and review, which the binding class routes here. Retry and
     * review send the same identifiers to TestCompositeActivity; review additionally passes
     * timeText and taskInfos. Both pass true as the last argument, unlike the banner navigations,
     * which pass false.
     */
    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_redo:
                bundle.putString("studentHomeworkRelId",studentHomeworkRelId);
                bundle.putString("taskId", mTaskId);
                bundle.putString("subjectName",subjectName);
                bundle.putString("homeworkId",homeworkId);
                bundle.putString("subjectId",subjectId);
                bundle.putInt("isTask", isTask);
                AppUtils.forwardStartActivity(mContext, TestCompositeActivity.class, bundle,true);
                break;
            case R.id.ll_show:
                bundle.putString("studentHomeworkRelId", studentHomeworkRelId);
                bundle.putString("taskId", mTaskId);
                bundle.putString("subjectName",subjectName);
                bundle.putString("homeworkId",homeworkId);
                bundle.putString("subjectId",subjectId);
                bundle.putString("timeText",timeText);
                bundle.putInt("isTask", isTask);
                // The cast is needed because the field is declared as List; it succeeds when the
                // list read in init is serializable or null.
                bundle.putSerializable("taskInfos", (Serializable)taskInfos);
                AppUtils.forwardStartActivity(mContext, TestCompositeActivity.class, bundle,true);
                break;
        }

    }

    @Override
    public void imageSuccess(List<ImageList> imageLists) {
        // Clearing first means a later empty or null response removes any earlier banner.
        mImageList.clear();
        if (!ListUtil.isEmpty(imageLists))mImageList.addAll(imageLists);
        // The image is hidden first and shown only when the first banner has a non-empty Android
        // image URL.
        iv_adv.setVisibility(View.GONE);
        if (mImageList.size()>0&&!TextUtils.isEmpty(mImageList.get(0).getAndroidImg())){
            iv_adv.setVisibility(View.VISIBLE);
            // Glide center-crops the image and then rounds its corners with a radius of 5, using a
            // transparent placeholder while loading.
            Glide.with(mContext)
                    .load(mImageList.get(0).getAndroidImg())
                    .placeholder(R.color.transparent)
                    .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5))
                    .into(iv_adv);
        }
    }

    /**
     * On failure the banner list stays as it was; if nothing had loaded before, taps on the image
     * keep returning early.
     */
    @Override
    public void imageFail(String error) {
    }

    /**
     * The returned detail is ignored; only the ids saved by the earlier banner tap are forwarded
     * to TaskActivity.
     */
    @Override
    public void topicDetailSuccess(TopicDetailInfo topicDetailInfo) {
        Bundle bundle = new Bundle();
        bundle.putString("id", mVPeroidId);
        bundle.putString("task_id", mVTaskId);
        AppUtils.forwardStartActivity(mContext, TaskActivity.class, bundle,false);
    }

    /**
     * Shows the error string received from the presenter to the user.
     */
    @Override
    public void topicDetailFail(String error) {
        showToast(error);
    }
}
