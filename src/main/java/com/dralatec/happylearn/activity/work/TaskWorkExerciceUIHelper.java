/*
 * Builds and drives an exercise screen inside a TaskWorkActivity. onCreateView inflates the layout
 * and asks a TaskPresenter for the exercise named by exerciseId, and the presenter answers through
 * taskSuccess or taskFail. On success the container is refilled with the task's media units, then
 * a fill-in or choice question view, then a hidden answer panel. The submit button reads the
 * user's answer from the question view, reveals and fills the panel, and sends the answer with the
 * elapsed seconds through the presenter. exerciseId must be set before onCreateView, and mTaskId
 * before submit is pressed.
 */
package com.dralatec.happylearn.activity.work;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.utils.ImageUtil;
import com.dralatec.happylearn.view.homeWidget.ExerciseMusicView;
import com.dralatec.happylearn.view.homeWidget.ExerciseVideoView;
import com.dralatec.happylearn.view.homeWidget.QuestionAnswerView;
import com.dralatec.happylearn.view.homeWidget.QuestionChoiceView;
import com.dralatec.happylearn.view.homeWidget.QuestionFillEmptyView;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskWorkExerciceUIHelper implements TaskDetailView, View.OnClickListener {

    private static final String TAG = "TaskWorkExerciceUIHelper";
    /**
     * Host activity, stored by onCreateView; every other instance method dereferences it without a
     * null check.
     */
    private TaskWorkActivity activity;
    private View mView;
    private QuestionAnswerView questionAnswerView;
    /**
     * Read only by submitData, so it has to be assigned before the submit button is pressed.
     */
    public String mTaskId;
    /**
     * Read by initData during onCreateView, so it must be set before that call; it is also sent
     * again with the submission.
     */
    public String exerciseId;
    private List<UnitInfo> mUnitInfos;
    private LinearLayout mLlMain;
    /**
     * True when a choice question was built, false for fill-in. If neither was built, this stays
     * false and mFillEmptyView stays null, so the submit click does nothing.
     */
    private boolean isChoose;
    private TaskPresenter mTaskPresenter;
    /**
     * Analysis flag from the task data, read before addAnswerView because the answer panel
     * receives it in its constructor.
     */
    private String mIsAnalysis;
    private Button mBtnComit;
    private QuestionChoiceView mChoiceView;
    private QuestionFillEmptyView mFillEmptyView;
    private TaskData mTaskData;
    private ScrollView mScrollView;
    private LinearLayout mLlButtom;
    private String learnDays;
    private String learnPersons;
    /**
     * Set when task data arrives in taskSuccess; submitData measures the answering time from this
     * point.
     */
    private long startTime;

    public String getLearnDays() {
        return learnDays;
    }

    public String getLearnPersons() {
        return learnPersons;
    }

    /**
     * Must run before any other instance method, since it stores the activity and finds the views
     * they use. The layout is inflated with a null parent, so the returned view still has to be
     * attached by the caller.
     */
    public View onCreateView(TaskWorkActivity activity) {
        this.activity = activity;
        mView = LayoutInflater.from(activity).inflate(R.layout.fragment_work_exercise, null);
        initView(mView);
        initData();
        return mView;
    }

    private void initView(View view) {
        // This dialog is dismissed in taskSuccess or taskFail.
        activity.showProgressDialog("", "");
        mLlMain = view.findViewById(R.id.ll_titie_main);
        mBtnComit = view.findViewById(R.id.btn_comit);
        mScrollView = view.findViewById(R.id.scrollView);
        mLlButtom = view.findViewById(R.id.ll_bottom);

        mBtnComit.setOnClickListener(this);
    }


    /**
     * Starts the asynchronous load; the progress dialog shown in initView stays up until the
     * presenter calls back.
     */
    private void initData() {
        mUnitInfos = new ArrayList<>();
        mTaskPresenter = new TaskPresenter(this);
        mTaskPresenter.getWorkTask(exerciseId);
    }


    @Override
    public void taskSuccess(TaskData mTaskData) {
        activity.dismissProgressDialog();
        startTime = System.currentTimeMillis();
        learnDays = mTaskData.getData().getDays();
        learnPersons = mTaskData.getData().getPersons();
        this.mTaskData = mTaskData;
        mUnitInfos.clear();
        mUnitInfos.addAll(mTaskData.getUnitList());

        mLlMain.removeAllViews();

        mIsAnalysis = this.mTaskData.getData().getIsAnalysis();
        addView(mTaskData.getUnitList());
        addExerciseView(mTaskData);
        addAnswerView();
        activity.setIsFavorite(mTaskData.getData().getIsFavorite());
        mLlButtom.setVisibility(View.VISIBLE);
    }


    @Override
    public void taskFail(String msg) {
        activity.dismissProgressDialog();
        activity.showToast(msg);
    }

    /**
     * Appends one view per unit in list order. A media type other than 1, 2, 3 or 5 adds nothing,
     * and a null type would throw from the string switch.
     */
    private void addView(List<UnitInfo> unitInfos) {
        for (UnitInfo unitInfo : unitInfos) {
            switch (unitInfo.getMediaType()) {
                case "1":
                    //图片
                    TaskWorkExerciceUIHelper.addImageView(activity, unitInfo.getResourceLink(), mLlMain);
                    break;
                case "2":
                    //文本
                    TaskWorkExerciceUIHelper.addTextView(activity, unitInfo.getTextContent(), mLlMain);
                    break;
                case "3":
                    //音频
                    TaskWorkExerciceUIHelper.addMusicView(activity, unitInfo.getResourceLink(), mLlMain);
                    break;
                case "5":
                    //视频
                    TaskWorkExerciceUIHelper.addVideoView(activity, unitInfo, mLlMain);
                    break;
            }
        }
    }


    /**
     * 添加题目
     *
     * @param mTaskData
     */
    private void addExerciseView(TaskData mTaskData) {
        //题目类型
        String specificType = mTaskData.getData().getSpecificType();
        // The type string is passed through unchanged as the isCheckBox argument. Type 4 builds
        // the same choice view as type 1 and additionally calls isSelection() on it. Any other
        // type adds no question, which leaves the submit button inert.
        if ("2".equals(specificType)) {
            addFillEmptyView(mTaskData);
        } else if ("1".equals(specificType)) {
            addSelectView(mTaskData, specificType);
        } else if ("4".equals(specificType)) {
            addSelectView(mTaskData, specificType).isSelection();
        }
    }

    /**
     * 添加填空题
     *
     * @param mTaskData
     */
    private void addFillEmptyView(TaskData mTaskData) {
        // Reset explicitly because onClick chooses between the choice and fill-in paths from this
        // flag.
        isChoose = false;
        mFillEmptyView = new QuestionFillEmptyView(activity);
        mLlMain.addView(mFillEmptyView);
        mFillEmptyView.setDataJson(mTaskData.getAnswerList());
    }

    /**
     * 添加选择题
     *
     * @param mTaskData
     * @param isCheckBox
     */
    private QuestionChoiceView addSelectView(TaskData mTaskData, String isCheckBox) {
        // The view is kept in mChoiceView for onClick and also returned so the caller can
        // configure it further.
        isChoose = true;
        mChoiceView = new QuestionChoiceView(activity);
        mLlMain.addView(mChoiceView);
        mChoiceView.setDataJson(mTaskData.getAnswerList(), isCheckBox);
        return mChoiceView;
    }

    /**
     * 添加答案选项
     */
    private void addAnswerView() {
        questionAnswerView = new QuestionAnswerView(activity, mIsAnalysis);
        mLlMain.addView(questionAnswerView);
        // Stays hidden until a valid submission in onClick makes it visible.
        questionAnswerView.setVisibility(View.GONE);
    }

    /**
     * Only direct children of mLlMain are inspected, which is where addMusicView puts audio views
     * when this container is passed. Before onCreateView the null check makes this a no-op.
     */
    public void stopAllMusic() {
        if (mLlMain != null && mLlMain.getChildCount() > 0) {
            for (int i = 0; i < mLlMain.getChildCount(); i++) {
                View child = mLlMain.getChildAt(i);
                if (child instanceof ExerciseMusicView) {
                    ExerciseMusicView view = (ExerciseMusicView) child;
                    if (view != null) {
                        view.stop();
                    }
                }

            }
        }
    }

    /**
     * Static and independent of instance state, so it works with any container. Layout params are
     * set before adding the view, and the data is bound after it is attached.
     */
    public static void addVideoView(Context activity, UnitInfo bean, LinearLayout llContainer) {
        ExerciseVideoView videoView = new ExerciseVideoView(activity);
        videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        llContainer.addView(videoView);
        videoView.setData(bean);
    }

    public static void addMusicView(Context activity, String mUrl, LinearLayout llContainer) {
        ExerciseMusicView musicView = new ExerciseMusicView(activity);
        musicView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        llContainer.addView(musicView);
        musicView.setData(mUrl);
    }

    /**
     * Margins are raw pixel values: 40 left and right, 20 top and bottom. Glide is given the
     * application context, so the load follows the application lifecycle rather than the passed
     * activity's.
     */
    public static void addImageView(Context activity, String mImageUrl, LinearLayout llContainer) {
        ImageView imageView = new ImageView(activity);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(40, 20, 40, 20);
        imageView.setLayoutParams(params);
        llContainer.addView(imageView);

        Glide.with(HappyLearnApplication.getAppContext())
                .load(mImageUrl).into(imageView);
    }

    /**
     * The string is expected to be a JSON object with textContent, fontColor and appFontSize; for
     * example, appFontSize "32px" becomes 32 once "px" is removed. Non-JSON input, a missing key,
     * or an unparsable size or color lands in the catch, which shows the raw string in black at
     * size 28.
     */
    public static void addTextView(Context context, String mUrl, LinearLayout llContainer) {
        ScaleTextView textView = new ScaleTextView(context);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(40, 20, 40, 20);
        textView.setLayoutParams(params);
        textView.setLineSpacing(0, 1.5f);

        try {
            JSONObject json = new JSONObject(mUrl);
            String textContent = json.getString("textContent");
            String fontColor = json.getString("fontColor");
            String appFontSize = json.getString("appFontSize");
            int fontSize = Integer.parseInt(appFontSize.replace("px", ""));
            textView.setText(textContent);
            textView.setTextColor(Color.parseColor(fontColor));
            textView.setTextSize(fontSize);

        } catch (Exception e) {
            textView.setText(mUrl);
            ImageUtil.setTextColor(textView, R.color.text_black);
            textView.setTextSize(28);
        }
        llContainer.addView(textView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_comit:
                // Choice path: submission happens only when at least one option is selected. The
                // panel is filled from the wrong-answer list and the unit list, the choice view is
                // marked, and then the selected values are sent.
                if (isChoose) {
                    List<AnswerInfo> muliticPics = mChoiceView.getWrongList();
                    List<String> isSelect = mChoiceView.getIsSelect();
                    if (isSelect.size() > 0) {
                        questionAnswerView.setVisibility(View.VISIBLE);
                        questionAnswerView.setChooseData(muliticPics, mTaskData.getUnitList());
                        mChoiceView.setWrongResult();
                        //提交
                        submitData(isSelect);
                    } else {
                        activity.showToast("请选择内容");
                    }

                } else if (mFillEmptyView != null) {
                    // Fill-in path: it proceeds only when isShowAnswer returns false, and the
                    // wrong-result list doubles as the submitted answer.
                    Boolean showAnswer = mFillEmptyView.isShowAnswer();
                    List<String> wrongResult = mFillEmptyView.getWrongResult();
                    if (!showAnswer) {
                        questionAnswerView.setVisibility(View.VISIBLE);
                        questionAnswerView.setEmptyData(wrongResult, mTaskData.getUnitList(), mTaskData.getAnswerList());
                        mFillEmptyView.setWrongResult();
                        //提交
                        submitData(wrongResult);

                    } else {
                        activity.showToast("请填写内容");
                    }

                }
                break;
        }
    }

    /**
     * Builds a one-element JSON array such as
     * [{"taskId":…,"taskMode":"1","taskType":"2","exerciseId":…,"userAnswer":["A","C"],"log":""}]
     * for answers A and C. It then hands it to the presenter as a string together with the
     * activity's homework fields.
     */
    private void submitData(List<String> isSelects) {
        try {
            JSONArray array = new JSONArray();
            JSONObject obj = new JSONObject();
            array.put(obj);
            JSONArray objarray = new JSONArray();
            for (String isSelect : isSelects) {
                objarray.put(isSelect);
            }
            obj.put("taskId", mTaskId);
            obj.put("taskMode", "1");
            obj.put("taskType", mTaskData.getData().getSpecificType());
            obj.put("exerciseId", exerciseId);
            obj.put("userAnswer", objarray);
            obj.put("log", "");
            long submitTime = System.currentTimeMillis() - startTime;
            // Integer division truncates: 95,400 ms since taskSuccess gives 95 seconds.
            long costtime = submitTime / 1000;
            mTaskPresenter.tastExerciceFinish(activity.isTask, activity.homeworkId, activity.studentHomeworkRelId, exerciseId, Long.toString(costtime), array.toString());
            // Progress is marked right after the request is issued, without waiting for its
            // result.
            activity.setIsProcess("2");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onEventMainThread(EventBusBean bus) {
        // Event code 1227 scrolls the content to its end and hides the bottom bar; other codes are
        // ignored.
        if (bus.getCode() == 1227) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            mLlButtom.setVisibility(View.GONE);
        }
    }


}
