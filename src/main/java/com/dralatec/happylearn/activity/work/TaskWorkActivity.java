/*
 * Shows the tasks of one homework one at a time, putting either a video helper's view or an
 * exercise helper's view into a shared container. init reads the intent extras, creates both
 * presenters and asks for the task list. courseSuccess copies that list, picks the starting index
 * and calls toFragment, which refreshes the title, the progress strip, the next-button label and
 * the content view. Every click, favourite, progress and share handler reads
 * taskInfos.get(mTaskPosition), so they all expect courseSuccess to have filled taskInfos already.
 * Event-bus messages and the unlock popup's dismiss callback update the favourite and unlock state
 * of the current task.
 */
package com.dralatec.happylearn.activity.work;

import android.content.res.Configuration;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.bridge.CourseDetailView;
import com.dralatec.happylearn.bridge.SelectionTaskView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.fragment.TaskVideoUIHelper;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.popup.PopShare;
import com.dralatec.happylearn.popup.TaskFragPopup;
import com.dralatec.happylearn.popup.UnlockSuccessPopup;
import com.dralatec.happylearn.prensenter.CourseInfoPresenter;
import com.dralatec.happylearn.prensenter.SelectionTaskPresenter;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Serves as the view for both presenters: the task list arrives through courseSuccess/courseFail
 * and favourite toggles through selectionTaskSuccess/selectionTaskFail.
 */
public class TaskWorkActivity extends BaseActivity implements View.OnClickListener, SelectionTaskView, CourseDetailView, UnlockSuccessPopup.DismissListener {
    private static final String TAG = "TaskActivity";
    @Override
    protected int initLayout() {
        return R.layout.activity_task_work;
    }

    ImageView mIvShare;
    ImageView iv_video;
    TextView mTvtitle;
    LinearLayout mLlTask;
    LinearLayout mLlComplate;
    LinearLayout mLlLineMain;
    LinearLayout mFlFragMain;
    ImageView mIvSelection;
    TextView mTvSelection;
    TextView mTvNext;
    LinearLayout ll_title_bar;
    RelativeLayout rl_ts_layout;
    ImageView iv_dd_ts;
    Button bt_dd_an;

    private TaskVideoUIHelper taskVideoUIHelper;
    private TaskWorkExerciceUIHelper taskExerciceUIHelper;
    /**
     * Index into taskInfos for the task on screen; handlers call taskInfos.get with it, so it must
     * stay within 0..size-1.
     */
    private int mTaskPosition;
    private TaskFragPopup mTaskPopup;


    private String fontColor;
    private PopShare popupShare;//分享的pop
    private int type;
    public String studentHomeworkRelId;//学生作业id
    public String homeworkId;//作业id
    public int isTask;
    private String mTaskId;
    private SelectionTaskPresenter mSelectionTaskPresenter;
    private CourseInfoPresenter mCourseInfoPresenter;
    /**
     * Tells showSharePopup and onConfigurationChanged which helper is current; toFragment sets it
     * before building either helper.
     */
    private boolean isVideoFragment = false;

    @Override
    protected void init() {
        mIvShare.setVisibility(View.VISIBLE);
        // Defaults to 1 when absent; it is later passed to getTaskWork together with mTaskId and
        // studentHomeworkRelId.
        type = getIntent().getIntExtra("type", 1);
        isTask = getIntent().getIntExtra("isTask", 0);
        mTaskId = getIntent().getStringExtra("taskId");
        homeworkId = getIntent().getStringExtra("homeworkId");
        studentHomeworkRelId = getIntent().getStringExtra("studentHomeworkRelId");
        // On KitKat and newer the spacer view is set to the status bar height, so the content
        // below starts under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout ll_height = getView(R.id.ll_height);
            ViewGroup.LayoutParams layoutParams = ll_height.getLayoutParams();
            layoutParams.height = APPUtil.getStatusBarHeight(TaskWorkActivity.this);
            ll_height.setLayoutParams(layoutParams);
        }
        // initdata must run before action, because action calls mCourseInfoPresenter, which
        // initdata creates.
        initdata();
        action();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    /**
     * Places the hint image so its right edge is at x+width and its bottom at y+height, shifted
     * down by the title bar height, then centres the button horizontally 50 px below the image.
     * Example: x=100, width=200 and an image width of 80 give an image X of 220.
     */
    public void showMeng(float x, float y, int width, int height) {
        rl_ts_layout.setVisibility(View.VISIBLE);
        iv_dd_ts.setX(x + width - iv_dd_ts.getWidth());
        iv_dd_ts.setY(y + height + ll_title_bar.getHeight() - iv_dd_ts.getHeight());
        bt_dd_an.setX(ll_title_bar.getWidth() / 2 - bt_dd_an.getWidth() / 2);
        bt_dd_an.setY(iv_dd_ts.getY() + iv_dd_ts.getHeight() + 50);
    }

    private void initStudyStatus() {
        // The label doubles as state: tv_next finishes on "学习完成" and advances on "下个任务". With a
        // single task, position 0 equals size-1, so the finish label shows at once.
        if (mTaskPosition == taskInfos.size() - 1) {
            mTvNext.setText("学习完成");
        } else {
            mTvNext.setText("下个任务");
        }
    }

    private void initdata() {
        mSelectionTaskPresenter = new SelectionTaskPresenter(this);
        mCourseInfoPresenter = new CourseInfoPresenter(this);
    }

    private void action() {
        // The dialog is closed in both courseSuccess and courseFail.
        showProgressDialog("", "正在加载请稍后");
        mCourseInfoPresenter.getTaskWork(type, mTaskId, studentHomeworkRelId);
    }

    private List<TaskInfo> taskInfos;

    public void toFragment() {
        TaskInfo taskInfo = taskInfos.get(mTaskPosition);
        mTvtitle.setText(taskInfo.getTaskName());
        initLlLineMain();
        initStudyStatus();
        // Task type "1" is a video task; any other value, including null, builds an exercise view.
        if ("1".equals(taskInfo.getTaskType())) {//1表示视频，其余为练习
            boolean hard = false;
            String isShowDifficluty = null;
            if ("2".equals(taskInfo.getSpecificType()))
                hard = true;
            // The literal string "null" is treated as no level. When isShowDifficluty stays null,
            // addTaskVideoFragment leaves the helper's mIsHide at its own default.
            if ("1".equals(taskInfo.getShowLevel()) && !"null".equals(taskInfo.getDifficultyLevel())) {
                isShowDifficluty = taskInfo.getDifficultyLevel();//只有显示并且构造返回的难度等级不等于null 才传进去
            }
            isVideoFragment = true;
            addTaskVideoFragment(taskInfo.getTaskId(), hard, isShowDifficluty);
        } else {
            isVideoFragment = false;
            addTaskExerciseFragment(taskInfo.getTaskId(), taskInfo.getExerciseId());
        }
    }

    /**
     * 更改收藏状态
     */
    private void initFavourite() {
        if ("1".equals(taskInfos.get(mTaskPosition).getIsFavorite())) {//收藏
            mIvSelection.setImageResource(R.mipmap.favourite);
            mTvSelection.setText("已收藏");
        } else {
            mIvSelection.setImageResource(R.mipmap.star_select);
            mTvSelection.setText("收藏");
        }
    }

    /**
     * Stops exercise audio, then destroys the video helper and clears its reference, so
     * onBackPressed, onPause and dismiss no longer reach it. The container is emptied before the
     * new view is added, so only one task view is ever shown.
     */
    private void addTaskExerciseFragment(String taskId, String exerciseId) {
        if (taskExerciceUIHelper != null) {
            taskExerciceUIHelper.stopAllMusic();
        }
        if (taskVideoUIHelper != null) {
            taskVideoUIHelper.onDestroy();
            taskVideoUIHelper = null;
        }
        taskExerciceUIHelper = new TaskWorkExerciceUIHelper();
        taskExerciceUIHelper.mTaskId = taskId;
        taskExerciceUIHelper.exerciseId = exerciseId;
        mFlFragMain.removeAllViews();
        mFlFragMain.addView(taskExerciceUIHelper.onCreateView(this));
    }

    /**
     * The exercise helper is only stopped here, not cleared, so onEventMainThread keeps forwarding
     * events to it. mHard is written only when true; otherwise the helper keeps its default.
     */
    private void addTaskVideoFragment(String taskId, boolean mHard, String mIsHide) {
        if (taskExerciceUIHelper != null) {
            taskExerciceUIHelper.stopAllMusic();
        }
        if (taskVideoUIHelper != null) {
            taskVideoUIHelper.onDestroy();
        }
        taskVideoUIHelper = new TaskVideoUIHelper();
        taskVideoUIHelper.mTaskId = taskId;
        if (mHard) {
            taskVideoUIHelper.mHard = mHard;
        }
        if (mIsHide != null) {
            taskVideoUIHelper.mIsHide = mIsHide;
        }
        mFlFragMain.removeAllViews();
        mFlFragMain.addView(taskVideoUIHelper.onCreateView(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_share:
                showSharePopup(mLlComplate);
                break;
            case R.id.ll_task://跳出任务列表
                // The popup callback moves to the chosen index and rebuilds everything through
                // toFragment.
                mTaskPopup = new TaskFragPopup(this, taskInfos, mTaskPosition, fontColor, true, new TaskFragPopup.TaskCallback() {
                    @Override
                    public void callback(int position) {
                        mTaskPosition = position;
                        toFragment();
                    }
                });
                mTaskPopup.showAtLocation(mLlTask, Gravity.BOTTOM, 0, 0);
                break;
            case R.id.ll_selection://收藏
                // The favourite state is read from the label: "收藏" means not yet a favourite, so
                // "1" is sent and a statistics event is recorded; any other label sends "2" to
                // cancel.
                String isFavoute = "1";
                if (mTvSelection.getText().toString().equals("收藏")) {
                    isFavoute = "1";
                    new UploadPageStatisticsUtil(this).startUpload(taskInfos.get(mTaskPosition).getId(), Constants.TARGET_TASK, Constants.SUB_TARGET_TASK_COLLECT);
                } else {
                    isFavoute = "2";
                }
                mSelectionTaskPresenter.get(isFavoute, taskInfos.get(mTaskPosition).getTaskId());
                break;
            case R.id.tv_next:
                // Advancing is only offered when initStudyStatus has judged that a next index
                // exists, which keeps mTaskPosition++ within range.
                if (mTvNext.getText().toString().equals("下个任务")) {
                    mTaskPosition++;
                    toFragment();
                    initLlLineMain();
                    initStudyStatus();
                } else {
                    finish();
                }
                break;
            case R.id.bt_dd_an:
                rl_ts_layout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 练习fragment需要
     */
    @Override
    public void onEventMainThread(EventBusBean bean) {
        super.onEventMainThread(bean);
        // Each event is passed on to the exercise helper when one exists, even while a video task
        // is showing.
        if (taskExerciceUIHelper != null) {
            taskExerciceUIHelper.onEventMainThread(bean);
        }
        // Code 1224 carries the new favourite flag in its message and applies it to the current
        // task.
        if (bean.getCode() == 1224){//收藏状态变化
            taskInfos.get(mTaskPosition).setIsFavorite(bean.getMessage());
            initFavourite();
        }
    }

    /**
     * 收藏状态
     */
    public void setIsFavorite(String isFavorite){
        taskInfos.get(mTaskPosition).setIsFavorite(isFavorite);
        initFavourite();
    }

    /**
     * 任务完成状态
     */
    public void setIsProcess(String isProcess){
        taskInfos.get(mTaskPosition).setLearningProcess(isProcess);
        initLlLineMain();
    }

    /**
     * Draws one equal-weight segment per task, with a 3 px right margin on every segment except
     * the last. A task with learningProcess "1" is drawn gray and any other is drawn blue.
     * Example: 3 tasks give 3 segments, with margins on the first two.
     */
    private void initLlLineMain() {
        mLlLineMain.removeAllViews();
        for (int i = 0; i < taskInfos.size(); i++) {
            View child = new View(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
            if (taskInfos.size() > 0 && taskInfos.size() - 1 != i) {
                layoutParams.setMargins(0, 0, 3, 0);
            }
            child.setLayoutParams(layoutParams);
            mLlLineMain.addView(child);
            if ("1".equals(taskInfos.get(i).getLearningProcess())) {//1完成状态
                child.setBackgroundResource(R.color.line_gray);
            } else {
                child.setBackgroundResource(R.color.text_blue);
            }
        }
    }

    @Override
    public void selectionTaskSuccess(BaseJson baseJson) {
        // The request sent the opposite of the label's state, so on success the flag is flipped
        // from the label as it is now, then the label is redrawn to match.
        if (mTvSelection.getText().toString().equals("已收藏")) {//取消收藏
            taskInfos.get(mTaskPosition).setIsFavorite("2");
        } else {
            taskInfos.get(mTaskPosition).setIsFavorite("1");
        }
        initFavourite();
        showShortToast("成功");
    }

    @Override
    public void selectionTaskFail(String errorMsg) {
        dismissProgressDialog();
        showShortToast(errorMsg);
    }

    private void showSharePopup(View view) {
        String purpose;//1表示解锁的分享 2表示分享
        String learnDays;
        String learnPersons;
        // Returns early when no tasks were loaded. For a video task the purpose comes from the
        // helper's unlock state; an exercise task always uses "1". Task type "2" is sent to the
        // share popup as "7".
        if (ListUtil.isEmpty(taskInfos)) {
            return;
        }
        if (isVideoFragment) {
            purpose = taskVideoUIHelper.isUnlock();
            learnDays = taskVideoUIHelper.getLearnDays();
            learnPersons = taskVideoUIHelper.getLearnPersons();
        } else {
            learnDays = taskExerciceUIHelper.getLearnDays();
            learnPersons = taskExerciceUIHelper.getLearnPersons();
            purpose = "1";
        }
        TaskInfo taskInfo = taskInfos.get(mTaskPosition);
        String taskType = taskInfo.getTaskType();
        if ("2".equals(taskType)) {
            taskType = "7";
        }
        popupShare = new PopShare(this);
        popupShare.setTaskType(taskType);
        popupShare.setTaskId(taskInfo.getTaskId());
        popupShare.setLessonName(taskInfo.getTaskName());
        popupShare.setLearnDays(learnDays);
        popupShare.setLearnPersons(learnPersons);
        popupShare.setSharePurpose(purpose);
        popupShare.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }


    @Override
    public void onBackPressed() {
        // The video helper consumes Back while backFullSceen returns true; otherwise the activity
        // closes as usual.
        if (taskVideoUIHelper != null && taskVideoUIHelper.backFullSceen()) {//拦截返回事件为视频
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void courseSuccess(List<TaskInfo> taskInfos) {
        dismissProgressDialog();
        if (!ListUtil.isEmpty(taskInfos)) {
            // The list's references are copied into a new ArrayList, but the TaskInfo objects are
            // shared, so later setIsFavorite and setLearningProcess calls change the same objects.
            this.taskInfos = new ArrayList<>();
            this.taskInfos.addAll(taskInfos);
            mTaskPosition = getTaskPosition(taskInfos);
            // The first task's font colour is later handed to the task list popup.
            fontColor = taskInfos.get(0).getFontColor();
            toFragment();
        } else {
            showToast("没有习题数据");
        }
    }

    /**
     * Matches getId, not getTaskId, against the intent's taskId, and falls back to index 0 when
     * nothing matches.
     */
    private int getTaskPosition(List<TaskInfo> taskInfos) {
        for (int i = 0; i < taskInfos.size(); i++) {
            if (taskInfos.get(i).getId().equals(mTaskId)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void courseFail(String errorMsg) {
        dismissProgressDialog();
        showShortToast(errorMsg);
    }

    /**
     * 此处处理解锁成功后用户点击分享回调
     */
    @Subscribe
    public void onEventMainThread(Object o) {
        // Only the "SHARE_UNLOCK_SUCCESS" string is handled. It shows the success popup and marks
        // the video helper as unlocked with "1"; dismiss then refreshes the video view.
        if (o.equals("SHARE_UNLOCK_SUCCESS")) {
            new UnlockSuccessPopup(this, this).showAtLocation(mIvShare);
            if (taskVideoUIHelper != null)
                taskVideoUIHelper.setUnlock("1");
        }
    }

    @Override
    public void dismiss() {
        if (taskVideoUIHelper != null) {
            taskVideoUIHelper.refreshView();
        }
    }

    /**
     * 屏幕配置变化时交给视频页面处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the current video helper receives the change; exercise views ignore it.
        if (taskVideoUIHelper != null && isVideoFragment) {
            taskVideoUIHelper.onConfigurationChanged(newConfig);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (taskVideoUIHelper != null) {
            taskVideoUIHelper.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popupShare != null) {
            popupShare = null;
        }
        // Frees the video helper's resources and stops exercise audio, so neither keeps playing
        // after the screen closes.
        if (taskVideoUIHelper != null) {
            taskVideoUIHelper.onDestroy();
        }
        if (taskExerciceUIHelper != null) {
            taskExerciceUIHelper.stopAllMusic();
        }
    }
}
