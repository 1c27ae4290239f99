/*
 * Drives a quiz screen that steps through a list of exercises one at a time. The list arrives
 * either as an intent extra, which puts the screen in a read-only review mode, or from
 * CourseInfoPresenter, which puts it in answering mode. Each exercise is rendered from its cached
 * TaskData into ll_content as stem views, a choice or fill-in view, and a hidden analysis view.
 * Answers are graded locally and kept in answerMap as JSON strings keyed by exercise id. At the
 * last exercise they are submitted through TaskPresenter, or counted locally for one task id, and
 * the screen moves on to TestCompositeEndActivity while a Handler-driven clock counts elapsed
 * time.
 */
package com.dralatec.happylearn.activity.work;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TryWatchActivity;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.bridge.CourseDetailView;
import com.dralatec.happylearn.bridge.RemoveExerciseView;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TaskWorkView;
import com.dralatec.happylearn.dialog.TopicSelectDialog;
import com.dralatec.happylearn.model.bean.AnswerInfo;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.prensenter.CourseInfoPresenter;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.homeWidget.QuestionAnswerView;
import com.dralatec.happylearn.view.homeWidget.QuestionChoiceView;
import com.dralatec.happylearn.view.homeWidget.QuestionFillEmptyView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Describe : 作业题型综合页面。
 */

public class TestCompositeActivity extends BaseActivity implements View.OnClickListener, TaskDetailView, TaskWorkView, CourseDetailView, RemoveExerciseView {

    TextView tv_subject_name, top_topic, next_topic, tv_current_count, tv_total_count, tv_specific_type, tv_time;
    TextView tv_title, tv_select, tv_remove;
    LinearLayout ll_content;
    ImageView iv_video;
    /**
     * isChoose records whether the current exercise uses the choice view or the fill-in view, and
     * saveAnswer and showAnswer branch on it; isShowAnswer is reset by every loadTask.
     */
    private boolean isChoose, isShowAnswer;
    /**
     * True while answering; false in review mode, where answers are restored read-only, the
     * analysis is shown at once, and neither the timer nor submission runs.
     */
    private boolean isTaskModel = true;

    // 选择题UI
    private QuestionChoiceView mChoiceView;
    // 填空题UI
    private QuestionFillEmptyView mFillEmptyView;
    // 解析UI
    private QuestionAnswerView questionAnswerView;

    private TaskPresenter mTaskPresenter;
    private CourseInfoPresenter mCourseInfoPresenter;
    private TopicSelectDialog topicSelectDialog;
    private int mTaskPosition;
    private TaskData mTaskData;
    private String videoLink;
    private String mIsAnalysis;
    private String videoTaskInfo;

    /**
     * Owned copy of the exercise list; courseSuccess refills it and removeSuccess shrinks it, so
     * mTaskPosition must always index inside it.
     */
    private List<TaskInfo> taskInfos = new ArrayList<>();
    /**
     * Keyed by exercise id, so answering the same exercise again overwrites its entry and
     * submission sends at most one entry per exercise.
     */
    private Map<String, String> answerMap = new HashMap<>();
    /**
     * The exercise currently displayed, set by loadTask and read by saveAnswer, taskSuccess and
     * the remove handlers.
     */
    private TaskInfo taskInfo;

    /**
     * Mode flag from the intent; value 2 hides the clock, shows the remove button, reveals the
     * answer before advancing, and skips saving when jumping between exercises.
     */
    private int isTask;
    private String mTaskId, homeworkId, studentHomeworkRelId, subjectName, subjectId;
    /**
     * Zero until the first exercise is shown in answering mode; submitData measures elapsed
     * seconds from it.
     */
    private long startTime;


    @Override
    protected int initLayout() {
        return R.layout.activity_test_composite;
    }


    @Override
    protected void init() {
        tv_title.setText("综合测验");
        // All identifiers are read from the intent before any presenter call, because loadData and
        // fromTestEnd pass them on unchanged.
        isTask = getIntent().getIntExtra("isTask", 0);
        mTaskId = getIntent().getStringExtra("taskId");
        studentHomeworkRelId = getIntent().getStringExtra("studentHomeworkRelId");
        subjectName = getIntent().getStringExtra("subjectName");
        homeworkId = getIntent().getStringExtra("homeworkId");
        subjectId = getIntent().getStringExtra("subjectId");
        String timeText = getIntent().getStringExtra("timeText");
        List<TaskInfo> temp = (List<TaskInfo>) getIntent().getSerializableExtra("taskInfos");
        tv_subject_name.setText(subjectName);
        mCourseInfoPresenter = new CourseInfoPresenter(this);
        mTaskPresenter = new TaskPresenter(this, this);
        mTaskPresenter.setRemoveExerciseView(this);
        // Jumping from the selector first records the current answer (except in mode 2) so the
        // jump does not lose it.
        topicSelectDialog = new TopicSelectDialog(mContext, new TopicSelectDialog.Callback() {
            @Override
            public void finishSelected(TaskInfo info, int position) {
                if (isTask != 2) {
                    saveAnswer();
                }
                mTaskPosition = position;
                loadTask();
            }
        });
        topicSelectDialog.setIsTask(isTask);
        // An empty or absent list triggers a server load whose result arrives in courseSuccess; a
        // supplied list skips the network and switches to review mode before rendering.
        if (ListUtil.isEmpty(temp)) {
            loadData(true);
        } else {
            isTaskModel = false;
            topicSelectDialog.setTaskModel(isTaskModel);
            courseSuccess(temp);
        }

        if (!TextUtils.isEmpty(timeText)) {
            tv_time.setText(timeText);
        }
        if (isTask == 2) {
            tv_time.setVisibility(View.GONE);
            tv_remove.setVisibility(View.VISIBLE);
        }
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sfl_title_left:
                finish();
                break;
            case R.id.tv_select:
                topicSelectDialog.show();
                break;
            case R.id.top_topic:
                // 先保存上一题
                if (isTask != 2) {
                    saveAnswer();
                }
                // Position 0 stays at 0, so this reloads the first exercise instead of going out
                // of range.
                if (mTaskPosition != 0) {
                    mTaskPosition--;
                }
                loadTask();
                break;
            case R.id.next_topic:
                // In answering mode, mode 2 takes two presses per exercise: the first saves and
                // reveals the analysis and stays put, and the second advances. If nothing was
                // answered, saveAnswer returns false and the press advances directly. Other modes
                // refuse to advance until saveAnswer succeeds.
                if (isTaskModel) {
                    // 没有显示答案，但是原因点击下一题
                    if (isTask == 2 && !isShowAnswer) {
                        if (saveAnswer()) {
                            showAnswer();
                            return;
                        }
                    } else if (isTask != 2 && !saveAnswer()) {
                        showToast("这道题您还没有做哦~");
                        return;
                    }
                }
                // 做题模式，下一题
                if (mTaskPosition + 1 < taskInfos.size()) {
                    mTaskPosition++;
                    loadTask();
                } else if (isTaskModel && isTask != 2) {
                    // For this task id the result is tallied locally from each TaskInfo's
                    // isCorrect flag ("1" counts as right, "2" as wrong, anything else is ignored)
                    // and the unknown count is fixed at "0". Other ids go to the server.
                    if (mTaskId.equals("9121")) {
                        int right = 0;
                        int wrong = 0;
                        for (TaskInfo taskInfo : taskInfos) {
                            if ("1".equals(taskInfo.getIsCorrect())) {
                                right++;
                            } else if ("2".equals(taskInfo.getIsCorrect())) {
                                wrong++;
                            }
                        }
                        fromTestEnd(String.valueOf(right), String.valueOf(wrong), "0");
                    } else {
                        submitData();
                    }
                } else {
                    finish();
                }
                break;
            case R.id.iv_video:
                if (TextUtils.isEmpty(videoLink)) {
                    showToast("URL为空");
                    return;
                }
                try {
                    // videoTaskInfo holds the text content of the stem unit with media type "8"; a
                    // JSON parse failure or a missing key is only printed and nothing opens.
                    JSONObject object = new JSONObject(videoTaskInfo);
                    object.getString("periodId");
                    String taskId = object.getString("taskId");
                    Bundle bundle = new Bundle();
                    bundle.putString("taskId", taskId);
                    bundle.putInt("isPlay", 1);
                    bundle.putString("VIDEO_URL", videoLink);
                    AppUtils.forwardStartActivity(mContext, TryWatchActivity.class, bundle, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.tv_remove:
                if (taskInfo != null) {
                    // Removal is sent only after the user confirms; the list is updated later in
                    // removeSuccess, not here.
                    showTipsTitleDialog("是否确认移除该题？", "", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_button_ok:
                                    showProgressDialog("", "正在移除...");
                                    mTaskPresenter.removeExercise(taskInfo.getExerciseId(), studentHomeworkRelId);
                                    break;
                            }
                        }
                    });
                }
                break;
        }
    }

    /**
     * 保存答案
     */
    private boolean saveAnswer() {
        // Returns false without recording anything when the views are not built yet, when no
        // choice is selected, or when the fill-in view is already showing its answer. Callers use
        // false to mean "not answered".
        List<String> listStr = null;
        if (questionAnswerView == null) {
            return false;
        }
        String isCorrect;
        // 获取选中结果
        if (isChoose) {
            if (mChoiceView == null) {
                return false;
            }
            listStr = mChoiceView.getIsSelect();
            if (ListUtil.isEmpty(listStr)) {
                return false;
            }
            List<AnswerInfo> answerInfos = mChoiceView.getWrongList();
            // Grading is done by the analysis view: the choice view's list is passed here, while
            // the fill-in branch compares the typed results with the stored answer list.
            isCorrect = questionAnswerView.isAnswerCorrect(answerInfos);
            mTaskData.setWrongList(answerInfos);
        } else {
            if (mFillEmptyView == null) {
                return false;
            }
            listStr = mFillEmptyView.getWrongResult();
            if (mFillEmptyView.isShowAnswer()) {
                return false;
            }
            isCorrect = questionAnswerView.isAnswerCorrect(mTaskData.getAnswerList(), listStr);
        }

        // Storing the grade on the TaskInfo is what the local tally in onClick and the end screen
        // read later.
        taskInfo.setIsCorrect(isCorrect);

        // Keeping the answers on TaskData lets addFillEmptyView and addSelectView restore them
        // when the user navigates back to this exercise.
        mTaskData.setListStr(listStr);

        JSONObject object_choose;
        JSONArray array_choose = new JSONArray();
        for (String a : listStr) {
            array_choose.put(a);
        }
        try {
            object_choose = new JSONObject();
            object_choose.put("taskId", mTaskId);
            object_choose.put("taskMode", "2");
            object_choose.put("taskType", taskInfo.getSpecificType());
            object_choose.put("exerciseId", taskInfo.getExerciseId());
            object_choose.put("userAnswer", array_choose);
            object_choose.put("log", "");
            // Overwrites any earlier entry for this exercise, so the latest answer wins.
            answerMap.put(taskInfo.getExerciseId(), object_choose.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 显示正确答案
     */
    private void showAnswer() {
        // Set before the views change so the next press of the next button advances instead of
        // revealing again.
        isShowAnswer = true;
        List<String> answerList;
        if (isChoose) {
            List<AnswerInfo> wrongList = mChoiceView.getWrongList();

            // 显示选择答案解析UI
            questionAnswerView.setVisibility(View.VISIBLE);
            questionAnswerView.setChooseData(wrongList, mTaskData.getUnitList());

            // Called after the analysis is filled in so the choice view marks its own right and
            // wrong options.
            mChoiceView.setWrongResult();
        } else {
            answerList = mFillEmptyView.getWrongResult();

            // 显示填空答案解析UI
            questionAnswerView.setVisibility(View.VISIBLE);
            questionAnswerView.setEmptyData(answerList, mTaskData.getUnitList(), mTaskData.getAnswerList());

            mFillEmptyView.setWrongResult();

        }

    }

    /**
     * Sends every stored answer as one JSON array with the elapsed time in whole seconds; for
     * example, a start 95,400 ms before gives 95. The server's counts come back through
     * taskWorkSuccess.
     */
    private void submitData() {
        try {
            JSONArray jsonArray = new JSONArray();
            for (String key : answerMap.keySet()) {
                jsonArray.put(new JSONObject(answerMap.get(key)));
            }
            long currentTime = System.currentTimeMillis();
            long second = (currentTime - startTime) / 1000;
            mTaskPresenter.tastWorkFinish(isTask + "", homeworkId, Long.toString(second), jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void taskWorkSuccess(String right, String wrong, String unKnow) {
        fromTestEnd(right, wrong, unKnow);
    }

    /**
     * 跳转到结束界面
     */
    private void fromTestEnd(String right, String wrong, String unKnow) {
        // Stops the clock from rescheduling itself before the screen is left.
        isPause = true;
        Bundle bundle = new Bundle();
        bundle.putString("correctCount", right);
        bundle.putString("wrongCount", wrong);
        bundle.putString("flawCount", unKnow);
        bundle.putString("taskId", mTaskId);
        bundle.putInt("isTask", isTask);
        bundle.putString("studentHomeworkRelId", studentHomeworkRelId);
        bundle.putString("subjectName", subjectName);
        bundle.putString("homeworkId", homeworkId);
        bundle.putString("subjectId", subjectId);
        bundle.putString("timeText", tv_time.getText().toString());
        // Passing back the graded list and every identifier lets the end screen reopen this
        // activity in review mode with the same context.
        bundle.putSerializable("taskInfos", (Serializable) taskInfos);
        AppUtils.forwardStartActivity(mContext, TestCompositeEndActivity.class, bundle, true);
    }

    /**
     * 显示进度框，加载数据
     */
    private void loadData(boolean isShow) {
        if (isShow) {
            showProgressDialog("", "正在加载...");
        }

        // The isShow argument only controls the progress dialog; the result arrives in
        // courseSuccess or courseFail.
        mCourseInfoPresenter.getTestTaskWork(mTaskId, studentHomeworkRelId, subjectId, isTask);

    }

    /**
     * Renders from the TaskData already cached on the TaskInfo and calls taskSuccess directly, so
     * the progress dialog shown here is dismissed straight away in taskSuccess.
     */
    private void loadTask() {
        if (mTaskPosition == 0) {
            top_topic.setEnabled(false);
        } else {
            // With a single exercise the position is always 0, so the previous button stays
            // disabled.
            if (taskInfos.size() != 1) {
                top_topic.setEnabled(true);
            }
        }
        // The next button reads "完成" on the last exercise, matching the end-of-list branch in
        // onClick.
        if (mTaskPosition == taskInfos.size() - 1) {
            next_topic.setText("完成");
        } else {
            next_topic.setText("下一题");
        }
        tv_current_count.setText(String.valueOf(mTaskPosition + 1));
        tv_total_count.setText("/" + taskInfos.size());

        showProgressDialog("", "正在加载...");
        taskInfo = taskInfos.get(mTaskPosition);
        topicSelectDialog.setCurrenTask(taskInfo);
        // Each newly shown exercise starts with its analysis hidden, which resets the two-press
        // flow of mode 2.
        isShowAnswer = false;
        taskSuccess(taskInfo.getTaskData());
    }

    @Override
    public void courseSuccess(List<TaskInfo> taskInfos) {
        dismissProgressDialog();

        this.taskInfos.clear();
        this.taskInfos.addAll(taskInfos);

        topicSelectDialog.setData(this.taskInfos, true);

        if (this.taskInfos.size() > 0) {
            // Opens at the exercise whose id equals mTaskId, falling back to the first one when
            // none matches.
            mTaskPosition = getTaskPosition(this.taskInfos);
            loadTask();
        }
        getCurrentFocus();
    }


    @Override
    public void taskSuccess(TaskData taskData) {
        dismissProgressDialog();

        this.mTaskData = taskData;
        // Caches the data on the TaskInfo the first time, so later answers written into mTaskData
        // stay with that exercise.
        if (taskInfo.getTaskData() == null) {
            taskInfo.setTaskData(mTaskData);
        }
        // Views from the previous exercise are removed before rebuilding, since each exercise gets
        // fresh view instances.
        ll_content.removeAllViews();
        mIsAnalysis = taskInfo.getIsAnalysis();
        // The clock starts once per screen, on the first exercise shown in answering mode, and
        // never in review mode.
        if (startTime == 0 && isTaskModel) {
            startTime = System.currentTimeMillis();
            mHandle.post(timeRunable);
        }
        // Order matters: the stem views come first, then the exercise view, then the analysis
        // view, which relies on mIsAnalysis set just above.
        addView(mTaskData.getUnitList());
        addExerciseView(mTaskData);
        addAnswerView();
    }


    @Override
    public void courseFail(String msg) {
        dismissProgressDialog();
        showShortToast(msg);
    }

    @Override
    public void removeSuccess() {
        dismissProgressDialog();
        // The entry for the removed exercise is dropped from answerMap so it is not submitted.
        answerMap.put(taskInfo.getExerciseId(), "");
        answerMap.remove(taskInfo.getExerciseId());
        taskInfos.remove(mTaskPosition);
        topicSelectDialog.setData(this.taskInfos, false);
        if (taskInfos.size() == 0) {
            finish();
        } else {
            // Keeps the position in range after a removal; for example, removing the last of five
            // exercises at position 4 leaves four, so the position becomes 3. Removing the only
            // exercise closes the screen.
            if (mTaskPosition > taskInfos.size() - 1) {
                mTaskPosition = taskInfos.size() - 1;
            }
            loadTask();
        }
    }

    @Override
    public void taskFail(String msg) {
        dismissProgressDialog();
        showShortToast(msg);
    }

    /**
     * Matches on TaskInfo id against the intent's taskId; the first match wins.
     */
    private int getTaskPosition(List<TaskInfo> taskInfos) {
        for (int i = 0; i < taskInfos.size(); i++) {
            TaskInfo taskInfo = taskInfos.get(i);
            if (taskInfo.getId().equals(mTaskId)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * 添加题干内容View
     */
    private void addView(List<UnitInfo> unitInfos) {
        // Video state is cleared for every exercise so the video button shows only for stems that
        // carry a type "8" unit.
        iv_video.setVisibility(View.GONE);
        videoLink = "";
        videoTaskInfo = "";
        for (UnitInfo infoList : unitInfos) {
            // Media types other than those listed add nothing to the stem.
            switch (infoList.getMediaType()) {
                case "1":
                    // 图片
                    TaskWorkExerciceUIHelper.addImageView(this, infoList.getResourceLink(), ll_content);
                    break;
                case "2":
                    // 文字
                    TaskWorkExerciceUIHelper.addTextView(this, infoList.getTextContent(), ll_content);
                    break;
                case "3":
                    // 音频
                    TaskWorkExerciceUIHelper.addMusicView(this, infoList.getResourceLink(), ll_content);
                    break;
                case "5":
                    // 视频
                    TaskWorkExerciceUIHelper.addVideoView(this, infoList, ll_content);
                    break;
                case "8":
                    iv_video.setVisibility(View.VISIBLE);
                    videoTaskInfo = infoList.getTextContent();
                    videoLink = infoList.getResourceLink();
                    break;
            }
        }
    }

    private void addExerciseView(TaskData taskData) {
        // Types "2", "1" and "4" build an exercise view. Any other type builds none and leaves
        // isChoose and the previous exercise's view objects as they were.
        String specificType = taskInfo.getSpecificType();
        // 填空题
        if ("2".equals(specificType)) {
            tv_specific_type.setText("填空题");
            addFillEmptyView(taskData);
        }
        // 选择题
        else if ("1".equals(specificType)) {
            QuestionChoiceView questionChoiceView = addSelectView(taskData, specificType);
            // The choice view decides from its data whether it is single-choice ("单选题") or
            // multiple-choice ("多选题").
            boolean selection = questionChoiceView.getIsSelection();
            String content = selection ? "单选题" : "多选题";
            tv_specific_type.setText(content);
        }
        // 判断题
        else if ("4".equals(specificType)) {
            tv_specific_type.setText("判断题");
            addSelectView(taskData, specificType).isSelection();
        }
    }

    /**
     * 添加填空题UI
     */
    private void addFillEmptyView(TaskData taskData) {
        isChoose = false;
        mFillEmptyView = new QuestionFillEmptyView(this);
        ll_content.addView(mFillEmptyView);
        // Earlier answers are restored only if saveAnswer stored them; the second argument puts
        // the view in read-only result display in review mode.
        mFillEmptyView.setDataJson(taskData.getAnswerList());
        if (!ListUtil.isEmpty(taskData.getListStr())) {
            mFillEmptyView.setWrongResult(taskData.getListStr(), !isTaskModel);
        }
    }

    /**
     * 添加选择题UI(或者判断题)
     */
    private QuestionChoiceView addSelectView(TaskData taskData, String specificType) {
        // Judgement questions share this path and are treated as choices, so saveAnswer and
        // showAnswer take the choice branch for them.
        isChoose = true;
        mChoiceView = new QuestionChoiceView(this);
        ll_content.addView(mChoiceView);
        mChoiceView.setDataJson(taskData.getAnswerList(), specificType);
        if (!ListUtil.isEmpty(taskData.getListStr())) {
            mChoiceView.setWrongResult(taskData.getListStr(), !isTaskModel);
        }
        return mChoiceView;
    }

    private void addAnswerView() {
        // Built hidden in answering mode and revealed by showAnswer; in review mode it is shown at
        // once, filled from the answers stored on TaskData.
        questionAnswerView = new QuestionAnswerView(this, mIsAnalysis);
        ll_content.addView(questionAnswerView);
        questionAnswerView.setVisibility(View.GONE);
        if (!isTaskModel) {
            String specificType = taskInfo.getSpecificType();
            // Every type except fill-in ("2") uses the choice analysis, fed by the stored wrong
            // list.
            if ("2".equals(specificType)) {
                questionAnswerView.setVisibility(View.VISIBLE);
                questionAnswerView.setEmptyData(mTaskData.getListStr(), mTaskData.getUnitList(), mTaskData.getAnswerList());
            } else {
                questionAnswerView.setVisibility(View.VISIBLE);
                questionAnswerView.setChooseData(mTaskData.getWrongList(), mTaskData.getUnitList());
            }
        }
    }

    private Handler mHandle = new Handler();
    private boolean isPause = false;
    private long currentSecond = 0;

    /**
     * Each tick adds 1000 ms and redraws the clock, then reposts itself one second later unless
     * isPause is set. The first tick runs immediately when posted, so the display reads 00:01
     * right away.
     */
    private Runnable timeRunable = new Runnable() {

        @Override
        public void run() {

            currentSecond = currentSecond + 1000;
            tv_time.setText(getFormatHMS(currentSecond));

            if (!isPause) {
                //递归调用本runable对象，实现每隔一秒一次执行任务
                mHandle.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops rescheduling and removes the pending tick so the Handler no longer holds the
        // runnable after the screen is destroyed.
        isPause = true;
        mHandle.removeCallbacks(timeRunable);
        super.onDestroy();
    }

    /**
     * Formats milliseconds as minutes and seconds only, and minutes are not wrapped at 60; for
     * example, 3,725,000 ms is 3725 s, which gives 62 minutes and 5 seconds, shown as "62:05".
     */
    public static String getFormatHMS(long time) {
        time = time / 1000;//总秒数
        int s = (int) (time % 60);//秒
        int m = (int) (time / 60);//分
        long h = (time / 3600);//小时
        return String.format("%02d:%02d", m, s);
    }

}
