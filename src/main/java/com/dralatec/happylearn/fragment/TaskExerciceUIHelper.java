/*
 * Builds a single exercise page for TaskActivity: onCreateView inflates the layout, shows a
 * progress dialog and asks TaskPresenter for the task whose id is in mTaskId. When taskSuccess
 * delivers the TaskData, the main LinearLayout is refilled with one view per content unit (image,
 * audio, video or text), then a choice or fill-in view chosen by the task's specific type, then a
 * hidden answer view. Pressing submit checks the input in the exercise view and, when there is
 * input, reveals the answer view with the wrong answers and marks them. It also posts the task's
 * favorite flag on EventBus and reacts to one EventBus code by scrolling down and hiding the
 * bottom bar.
 */
package com.dralatec.happylearn.fragment;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TaskWorkView;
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

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class TaskExerciceUIHelper implements TaskDetailView, TaskWorkView, View.OnClickListener {
    View mView;
    /**
     * Must be set before onCreateView, because initData passes it to TaskPresenter.get at that
     * point.
     */
    public String mTaskId;
    public String mTaskExerciseId;
    private Button mBtnComit;
    private LinearLayout mLlMain;
    private LinearLayout mLlButtom;
    TaskActivity activity;
    private TaskPresenter mTaskPresenter;
    private QuestionChoiceView mChoiceView;
    private QuestionFillEmptyView mFillEmptyView;
    /**
     * True when the current exercise is a choice view, false for fill-in or before taskSuccess;
     * onClick uses it to pick which view to check.
     */
    private boolean isChoose;
    private QuestionAnswerView questionAnswerView;
    private String mIsAnalysis;
    private List<UnitInfo> mUnitInfos;
    private TaskData mTaskData;
    private ScrollView mScrollView;
    /**
     * Both are filled from the task data in taskSuccess; the getters return null until then.
     */
    private String learnDays;
    private String learnPersons;
    private static final String TAG = "TaskExerciceUIHelper";

    public String getLearnDays() {
        return learnDays;
    }

    public String getLearnPersons() {
        return learnPersons;
    }


    public View onCreateView(TaskActivity taskActivity) {
        this.activity = taskActivity;
        mView = LayoutInflater.from(activity).inflate(R.layout.fragment_exercise, null);
        initView(mView);
        // initView must run first: it finds mLlMain and the bottom bar that taskSuccess fills and
        // shows.
        initData();
        return mView;
    }


    private void initView(View rootView) {
        // The progress dialog shown here is dismissed in taskSuccess, once the page is built, or in taskFail.
        activity.showProgressDialog("", "");
        mLlMain = rootView.findViewById(R.id.ll_titie_main);
        mBtnComit = rootView.findViewById(R.id.btn_comit);
        mScrollView = rootView.findViewById(R.id.scrollView);
        mLlButtom = rootView.findViewById(R.id.ll_bottom);
        mBtnComit.setOnClickListener(this);

    }


    private void initData() {
        mUnitInfos = new ArrayList<>();
        mTaskPresenter = new TaskPresenter(this);
        // mUnitInfos is created before the request so taskSuccess can clear and refill it.
        mTaskPresenter.get(mTaskId);
    }

    @Override
    public void taskSuccess(TaskData taskData) {
        Log.i(TAG, "taskSuccess: ===" + taskData);
        learnDays = taskData.getData().getDays();
        learnPersons = taskData.getData().getPersons();
        this.mTaskData = taskData;
        // The list and mLlMain are cleared first, so a repeated taskSuccess replaces the page
        // instead of appending a second copy.
        mUnitInfos.clear();
        mUnitInfos.addAll(taskData.getUnitList());
        mLlMain.removeAllViews();
        mIsAnalysis = mTaskData.getData().getIsAnalysis();
        // Call order sets the on-screen order: content units, then the exercise view, then the
        // answer view at the bottom.
        addView(taskData.getUnitList());
        addExerciseView(taskData);
        addAnswerView();
        // The event with code 1224 carries the task's isFavorite value to subscribers of the
        // default bus.
        EventBusBean eventBusBean = new EventBusBean(1224);
        eventBusBean.setMessage(taskData.getData().getIsFavorite());
        EventBus.getDefault().post(eventBusBean);
        activity.dismissProgressDialog();
        // The bottom bar with the submit button appears only once the page is built.
        mLlButtom.setVisibility(View.VISIBLE);

    }

    @Override
    public void taskFail(String msg) {
        activity.dismissProgressDialog();
        activity.showToast(msg);
    }

    @Override
    public void taskWorkSuccess(String code, String word, String status) {

    }


    private void addView(List<UnitInfo> unitList) {
        for (UnitInfo unitInfo : unitList) {
            // A unit whose media type matches none of these strings adds no view; for example a
            // unit of type "3" adds an audio player for its resource link.
            switch (unitInfo.getMediaType()) {
                case "1":
                    addImageView(unitInfo.getResourceLink());
                    break;
                case "3":
                    addMusicView(unitInfo.getResourceLink());
                    break;
                case "5":
                    addVideoView(unitInfo);
                    break;
                case "2":
                    Log.i(TAG, "addView: " + unitInfo.getTextContent());
                    addTextView(unitInfo.getTextContent());
                    break;
            }
        }
    }

    private void addExerciseView(TaskData taskData) {
        String specificType = taskData.getData().getSpecificType();
        // Any type other than "2", "1" or "4" adds no exercise view, leaving isChoose false and
        // mFillEmptyView null, so submit then does nothing.
        if (specificType.equals("2")) {
            addFillEmptyView(taskData);
        } else if (specificType.equals("1")) {
            addSelectView(taskData, specificType);
        } else if (specificType.equals("4")) {
            QuestionChoiceView questionChoiceView = addSelectView(taskData, specificType);
            // Type "4" builds the same choice view as type "1", passing its own flag, and then
            // calls isSelection on it.
            questionChoiceView.isSelection();
        }
    }

    private void addFillEmptyView(TaskData taskData) {
        isChoose = false;
        mFillEmptyView = new QuestionFillEmptyView(activity);
        mLlMain.addView(mFillEmptyView);
        mFillEmptyView.setDataJson(taskData.getAnswerList());
    }

    private QuestionChoiceView addSelectView(TaskData taskData, String flag) {
        isChoose = true;
        mChoiceView = new QuestionChoiceView(activity);
        mLlMain.addView(mChoiceView);
        mChoiceView.setDataJson(taskData.getAnswerList(), flag);
        return mChoiceView;
    }

    private void addAnswerView() {
        // mIsAnalysis, read in taskSuccess, is passed on; the view stays hidden until a submit
        // that has input.
        questionAnswerView = new QuestionAnswerView(activity, mIsAnalysis);
        mLlMain.addView(questionAnswerView);
        questionAnswerView.setVisibility(View.GONE);
    }

    private void addVideoView(UnitInfo unitInfo) {
        ExerciseVideoView exerciseVideoView = new ExerciseVideoView(activity);
        exerciseVideoView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLlMain.addView(exerciseVideoView);
        exerciseVideoView.setData(unitInfo);
    }

    public void stopAllMusic() {
        // Only direct children of mLlMain are checked, which are the players added by
        // addMusicView.
        if (mLlMain != null && mLlMain.getChildCount() > 0) {
            for (int i = 0; i < mLlMain.getChildCount(); i++) {
                View childAt = mLlMain.getChildAt(i);
                if (childAt instanceof ExerciseMusicView) {
                    ExerciseMusicView reading = ((ExerciseMusicView) childAt);
                    if (reading != null) {
                        reading.stop();
                    }
                }
            }
        }
    }

    private void addMusicView(String audioUrl) {
        ExerciseMusicView exerciseMusicView = new ExerciseMusicView(activity);
        exerciseMusicView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLlMain.addView(exerciseMusicView);
        exerciseMusicView.setData(audioUrl);
    }


    private void addImageView(String imageUrl) {
        ImageView imageView = new ImageView(activity);
        // FIT_XY with adjustViewBounds and a wrap-content height makes the image fill the width
        // with its height following the image's aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(40, 20, 40, 20);
        imageView.setLayoutParams(layoutParams);
        mLlMain.addView(imageView);
        // Loading through the application context ties the request to the application's lifecycle,
        // not the activity's.
        Glide.with(HappyLearnApplication.getAppContext())
                .load(imageUrl)
                .into(imageView);
        Log.i(TAG, "addImageView1212: "+layoutParams.width);
    }

    private void addTextView(String textContent) {
        ScaleTextView scaleTextView = new ScaleTextView(activity);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(40, 20, 40, 20);
        scaleTextView.setLayoutParams(layoutParams);
        scaleTextView.setLineSpacing(0, 1.5f);
        // textContent is tried as JSON first; for example an appFontSize of "32px" has "px"
        // stripped and gives text size 32 in the given fontColor.
        try {
            JSONObject jsonObject = new JSONObject(textContent);
            String ttextContent = jsonObject.getString("textContent");
            String fontColor = jsonObject.getString("fontColor");
            int appFontSize = Integer.parseInt(jsonObject.getString("appFontSize").replace("px", ""));
            scaleTextView.setText(ttextContent);
            scaleTextView.setTextColor(Color.parseColor(fontColor));
            scaleTextView.setTextSize(appFontSize);

        } catch (Exception e) {
            scaleTextView.setText(textContent);
            ImageUtil.setTextColor(scaleTextView, R.color.text_black);
            scaleTextView.setTextSize(28);
        }
        mLlMain.addView(scaleTextView);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comit:
                // Choice path: input counts only if some AnswerInfo has select equal to 2; then
                // the answer view gets the list and the units, and the choice view marks the wrong
                // results.
                if (isChoose) {
                    List<AnswerInfo> wrongList = mChoiceView.getWrongList();
                    Boolean isSelect = getIsSelect(wrongList);
                    if (isSelect) {
                        questionAnswerView.setVisibility(View.VISIBLE);
                        questionAnswerView.setChooseData(wrongList, mTaskData.getUnitList());
                        mChoiceView.setWrongResult();
                    } else {
                        activity.showToast("请选择内容");
                    }
                } else if (mFillEmptyView != null) {
                    // Fill-in path goes on only when isShowAnswer() returns false; the wrong list
                    // is fetched before that check but used only on that branch.
                    Boolean isEmpty = mFillEmptyView.isShowAnswer();
                    List wrongList = mFillEmptyView.getWrongResult();
                    if (!isEmpty) {
                        Log.i(TAG, "onClick: " + wrongList);
                        questionAnswerView.setVisibility(View.VISIBLE);
                        questionAnswerView.setEmptyData(wrongList, mTaskData.getUnitList(), mTaskData.getAnswerList());
                        mFillEmptyView.setWrongResult();
                    } else {
                        activity.showToast("请填写内容");
                    }
                }

                break;

        }

    }

    private Boolean getIsSelect(List<AnswerInfo> wrongList) {
        for (int i = 0; i < wrongList.size(); i++) {
            // Returns at the first entry whose getSelect() is 2; an empty list gives false.
            if (wrongList.get(i).getSelect() == 2) {
                return true;
            }
        }
        return false;
    }

    public void onEventMainThread(EventBusBean eventBusBean) {
        // Only code 1227 is handled, by scrolling to the bottom and hiding the submit bar; other
        // codes are ignored.
        if (eventBusBean.getCode() == 1227) {
            mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            mLlButtom.setVisibility(View.GONE);
        }
    }
}
