/*
 * Shows one exercise task. It reads a task id from the fragment arguments and asks a TaskPresenter
 * for the task. When the presenter calls back through the TaskView methods, it rebuilds
 * titleLayout in a fixed order: media units (image, text, audio, video), then a choice or fill-in
 * question view chosen by the task's specific type, then a hidden answer view. The commit button
 * checks whichever question view was built and, when the check passes, reveals the answer view and
 * marks the wrong items. EventBus registration runs from onStart to onStop, and while registered,
 * code 1227 scrolls to the bottom and hides the bottom bar.
 */
package com.dralatec.happylearn.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.event.BusEvent;
import com.dralatec.happylearn.contract.TaskView;
import com.dralatec.happylearn.presenter.TaskPresenter;
import com.dralatec.happylearn.util.ViewStyler;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.view.homeWidget.ExerciseMusicView;
import com.dralatec.happylearn.view.homeWidget.ExerciseVideoView;
import com.dralatec.happylearn.view.homeWidget.QuestionAnswerView;
import com.dralatec.happylearn.view.homeWidget.QuestionChoiceView;
import com.dralatec.happylearn.view.homeWidget.QuestionFillEmptyView;
import com.dralatec.scaleview.ScaleTextView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskExerciceFragment extends BaseFragment implements View.OnClickListener, TaskView {
    private static final String TAG = "TaskExerciceFragment";
    private LinearLayout titleLayout;
    private Context context;
    private QuestionChoiceView choiceView;
    private QuestionFillEmptyView fillEmptyView;
    private QuestionAnswerView answerView;
    private Button commitButton;
    private ScrollView scrollView;
    private LinearLayout bottomLayout;
    /**
     * Set by addQuestionView: true for types "1" and "4", false for "2". On a first load of any
     * other type it stays false while fillEmptyView stays null, so the commit button does nothing.
     */
    private boolean isChoiceQuestion;
    private TaskPresenter taskPresenter;
    /**
     * Stays null when the fragment has no arguments and is passed to requestTask as is.
     */
    private String taskId;
    private TaskData taskData;
    /**
     * Holds a copy of the units from the most recent showTaskData call and is refilled on each
     * call.
     */
    private List<UnitInfo> unitList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exercise, container, false);
        // initView must run before loadTask because the presenter's callback writes into
        // titleLayout and the other views found there.
        initView(view);
        loadTask(view);
        return view;
    }

    private void initView(View rootLayout) {
        // The activity is kept as the context for every view built later in addUnitViews and the
        // question helpers.
        context = getActivity();
        initTitle("", "");
        titleLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_titie_main);
        commitButton = (Button) rootLayout.findViewById(R.id.btn_comit);
        scrollView = (ScrollView) rootLayout.findViewById(R.id.scrollView);
        bottomLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_bottom);
        commitButton.setOnClickListener(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            taskId = bundle.getString("id");
        }
    }

    private void loadTask(View view) {
        // The list is created before requestTask, so showTaskData can clear it even if the
        // presenter answers before this method returns.
        unitList = new ArrayList<>();
        taskPresenter = new TaskPresenter(this);
        taskPresenter.requestTask(taskId);
    }

    @Override
    public void showTaskData(TaskData taskData) {
        this.taskData = taskData;
        // Clearing the list and removing all child views makes a repeated delivery replace the
        // previous content instead of appending to it.
        unitList.clear();
        unitList.addAll(taskData.getUnitList());
        titleLayout.removeAllViews();
        // Children are added in call order, so units sit above the question and the hidden answer
        // view sits last.
        addUnitViews(taskData.getUnitList());
        addQuestionView(taskData);
        addAnswerView();
        // Broadcasts the task's favorite flag under event code 1224 for any registered subscriber.
        BusEvent busEvent = new BusEvent(1224);
        busEvent.setData(taskData.getData().getIsFavorite());
        EventBus.getDefault().post(busEvent);
        dismissProgress();
    }

    @Override
    public void showError(String error) {
        showToast(error);
    }

    private void addUnitViews(List<UnitInfo> unitInfos) {
        for (UnitInfo unitInfo : unitInfos) {
            // Handles media types "1", "2", "3" and "5"; any other value adds nothing, and a null
            // media type throws NullPointerException in the string switch.
            switch (unitInfo.getMediaType()) {
                case "1":
                    addImageView(unitInfo.getResourceLink());
                    break;
                case "2":
                    Log.i(TAG, "addView: "+unitInfo.getTextContent());
                    addTextView(unitInfo.getTextContent());
                    break;
                case "3":
                    addMusicView(unitInfo.getResourceLink());
                    break;
                case "5":
                    addVideoView(unitInfo);
                    break;
            }
        }
    }

    private void addQuestionView(TaskData taskData) {
        // A null specific type throws NullPointerException at the first equals call.
        String quesType = taskData.getData().getSpecificType();
        if (quesType.equals("2")) {//填空
            addFillEmptyQuestion(taskData);
        } else {
            if (quesType.equals("1")) {//选择
                addChoiceQuestion(taskData, quesType);
            } else {
                if (quesType.equals("4")) {
                    // Type "4" builds the same choice view as type "1" and then calls switchMode
                    // on it.
                    addChoiceQuestion(taskData, quesType).switchMode();
                }
            }
        }
    }

    private void addFillEmptyQuestion(TaskData taskData) {
        isChoiceQuestion = false;//不是选择题
        fillEmptyView = new QuestionFillEmptyView(context);
        // The view is attached before it receives its data.
        titleLayout.addView(fillEmptyView);
        fillEmptyView.setDataJson(taskData.getAnswerList());
    }

    private QuestionChoiceView addChoiceQuestion(TaskData taskData, String quesType) {
        isChoiceQuestion = true;//是选择题
        choiceView = new QuestionChoiceView(context);
        titleLayout.addView(choiceView);
        choiceView.setDataJson(taskData.getAnswerList(), quesType);
        return choiceView;
    }

    private void addAnswerView() {
        answerView = new QuestionAnswerView(context);
        titleLayout.addView(answerView);
        // Stays hidden until a successful commit in onClick fills and shows it.
        answerView.setVisibility(View.GONE);
    }

    private void addVideoView(UnitInfo data) {
        ExerciseVideoView videoView = new ExerciseVideoView(context);
        // Video and audio views span the full width, while images and text use wrap-content with
        // margins.
        videoView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLayout.addView(videoView);
        videoView.setData(data);
    }

    private void addMusicView(String url) {
        ExerciseMusicView musicView = new ExerciseMusicView(context);
        musicView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        titleLayout.addView(musicView);
        musicView.setData(url);
    }

    private void addImageView(String url) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins are raw pixels: 40 left and right, 20 top and bottom.
        params.setMargins(40, 20, 40, 20);
        imageView.setLayoutParams(params);
        titleLayout.addView(imageView);
        // Glide is given the application instance, so the load is tied to the application rather
        // than to this fragment's lifecycle.
        Glide.with(HappyLearnApplication.getInstance()).load(url).into(imageView);
        // Logs the width field, which holds the WRAP_CONTENT constant rather than a measured size.
        Log.i(TAG, "addImageView: "+params.width);

    }

    private void addTextView(String text) {
        ScaleTextView textView = new ScaleTextView(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(40, 20, 40, 20);
        textView.setLayoutParams(params);
        textView.setText(text);
        ViewStyler.setTextColor(textView, R.color.text_black);
        // Uses 28 raw pixels, not scaled by screen density or the user's font scale.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28f);
        titleLayout.addView(textView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_comit:
                // Relies on the flag set in addQuestionView to pick which question view to read.
                if (isChoiceQuestion) {
                    List<AnswerInfo> wrongList = choiceView.getWrongList();
                    // Goes to the answer path when at least one entry has select equal to 2;
                    // otherwise it shows the toast.
                    if (hasWrongAnswer(wrongList)) {
                        answerView.setVisibility(View.VISIBLE);
                        answerView.setChooseData(wrongList, taskData.getUnitList());
                        choiceView.setWrongResult();
                    } else {
                        showToast("请选择内容");
                    }
                } else if (fillEmptyView != null) {
                    // The wrong-result list is read even when a blank is empty, but it is only
                    // used when none are.
                    Boolean hasEmpty= fillEmptyView.hasEmptyBlank();
                    List wrongResult = fillEmptyView.getWrongResult();
                    if (!hasEmpty){
                        Log.i(TAG, "onClick: "+wrongResult);
                        answerView.setVisibility(View.VISIBLE);
                        answerView.setEmptyData(wrongResult,taskData.getUnitList(),taskData.getAnswerList());
                        // The answer panel is filled before the fill-in view marks its wrong
                        // blanks.
                        fillEmptyView.setWrongResult();
                    }else {
                        showToast("请填写内容");
                    }
                }
                break;
        }
    }

    private Boolean hasWrongAnswer(List<AnswerInfo> answerInfoList) {
        // Scans until the first entry whose select is 2. For selects [1, 2, 0], index 1 matches,
        // the result is true and the loop stops. An empty list returns false.
        Boolean hasWrong = false;

        for (int i = 0; i < answerInfoList.size(); i++) {
            AnswerInfo answerInfo = answerInfoList.get(i);

            if (answerInfo.getSelect() == 2) {
                hasWrong = true;
                break;
            }
        }
        return hasWrong;
    }

    @Override
    public void onEventMainThread(BusEvent event) {
        super.onEventMainThread(event);
        switch (event.getCode()) {
            case 1227://滚动到底部并隐藏底部栏
                // Scrolls before hiding the bar.
                scrollView.fullScroll(View.FOCUS_DOWN);
                bottomLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration paired with onStop means bus events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
