/*
 * Shows one task from an ordered list of tasks in a course period and moves the learner through
 * that list. The intent's "id" is the period, which is loaded through CourseInfoPresenter. The
 * intent's "task_id" picks the starting task. Each task's content is built by a video or an
 * exercise UI helper, whose view replaces the container's content. The bottom bar toggles the
 * favourite flag, opens a task picker and advances to the next task. On resume the activity also
 * reads a share command from the clipboard, fetches its details and offers a dialog that opens the
 * shared topic or task. Share-to-unlock results go back to the server and are announced over
 * EventBus.
 */
package com.dralatec.happylearn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.activity.work.TaskWorkActivity;
import com.dralatec.happylearn.activity.work.TestCompositeActivity;
import com.dralatec.happylearn.bridge.CourseDetailView;
import com.dralatec.happylearn.bridge.SelectionTaskView;
import com.dralatec.happylearn.bridge.ShareUnlockResultView;
import com.dralatec.happylearn.bridge.TaskDetailView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.fragment.TaskExerciceUIHelper;
import com.dralatec.happylearn.fragment.TaskVideoUIHelper;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.LessonInfo;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.popup.PopShareVideo;
import com.dralatec.happylearn.popup.TaskFragPopup;
import com.dralatec.happylearn.popup.UnlockSuccessPopup;
import com.dralatec.happylearn.prensenter.CourseInfoPresenter;
import com.dralatec.happylearn.prensenter.SelectionTaskPresenter;
import com.dralatec.happylearn.prensenter.ShareUnlockResultPresenter;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ClipboardUtil;
import com.dralatec.happylearn.utils.RoundedImageView;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is the callback target for each presenter created in initdata, and for the unlock
 * popup's dismissal.
 */
public class TaskActivity extends BaseActivity implements View.OnClickListener
        , SelectionTaskView, CourseDetailView, TopicDetailView, TaskDetailView
        , ShareUnlockResultView, UnlockSuccessPopup.DismissListener
{
    private static final String TAG = "TaskActivity";
    private ImageView mIvBack;
    private ImageView mIvShare;
    private TextView mTvtitle;
    private RecyclerView mRecommRecy;
    private LinearLayout mLlSelection;
    private LinearLayout mLlTask;
    private LinearLayout mLlComplate;
    private LinearLayout mLlLineMain;
    private LinearLayout mFlFragMain;
    private ImageView mIvSelection;
    private TextView mTvSelection;
    private TextView mTvNext;
    private SelectionTaskPresenter mSelectionTaskPresenter;
    private LinearLayout ll_title_bar;
    private RelativeLayout rl_ts_layout;
    private ImageView iv_dd_ts;
    private Button bt_dd_an;
    /**
     * A copy of the list delivered to courseSuccess, indexed by mTaskPosition. It stays null until
     * the first load succeeds, so onRestart and showSharePopup check it before use.
     */
    private List<TaskInfo> taskInfos;
    private PopShareVideo popShareVideo;
    private AlertDialog alertDialog;

    /**
     * Places the tip image so that its bottom-right corner meets the touched grid cell's
     * bottom-right corner, shifted down by the title bar height. Example: x 100, cell width 200,
     * image width 40 gives image x 260. The dismiss button is centred on the title bar width and
     * sits 50 px below the image.
     */
    public void showMeng(float mLastMotionX, float mLastMotionY, int mGridNoteWidth, int mGridNoteHeight)
    {
        rl_ts_layout.setVisibility(View.VISIBLE);
        iv_dd_ts.setX(mLastMotionX + mGridNoteWidth - iv_dd_ts.getWidth());
        iv_dd_ts.setY(mLastMotionY + mGridNoteHeight + ll_title_bar.getHeight() - iv_dd_ts.getHeight());
        bt_dd_an.setX(ll_title_bar.getWidth() / 2 - bt_dd_an.getWidth() / 2);
        bt_dd_an.setY(iv_dd_ts.getY() + iv_dd_ts.getHeight() + 50);
    }

    /**
     * Filled by decodeUrl and the topic or task detail callbacks, then read by showCopyDialog and
     * its open button. Values from an earlier parse stay in place when a later command lacks the
     * key.
     */
    private String copy_lesson_id;
    private String copy_nick;
    private String copy_type;
    private String copy_lesson_name;
    private String copy_img;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task);
        initview();
        initdata();
        action();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview()
    {
        mIvBack = getView(R.id.iv_back);
        mIvShare = getView(R.id.iv_share);
        mTvtitle = getView(R.id.tv_title);
        mLlSelection = getView(R.id.ll_selection);
        mLlTask = getView(R.id.ll_task);
        mLlComplate = getView(R.id.ll_complate);
        mLlLineMain = getView(R.id.ll_line_main);
        mFlFragMain = getView(R.id.frame_home_activity_container);
        mIvSelection = getView(R.id.iv_selection);
        mTvSelection = getView(R.id.tv_seletction);
        mTvNext = getView(R.id.tv_next);
        ll_title_bar = getView(R.id.ll_title_bar);
        rl_ts_layout = getView(R.id.rl_ts_layout);
        iv_dd_ts = getView(R.id.iv_dd_ts);
        bt_dd_an = getView(R.id.bt_dd_an);

        mIvShare.setVisibility(View.VISIBLE);
        mIvBack.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mLlSelection.setOnClickListener(this);
        mLlTask.setOnClickListener(this);
        mLlComplate.setOnClickListener(this);
        mTvNext.setOnClickListener(this);

        // mId is sent to the course presenter. mTaskId is matched against TaskInfo.getId in
        // getTaskPosition and sent with the page statistics.
        mId = getIntent().getStringExtra("id");
        mTaskId = getIntent().getStringExtra("task_id");

        bt_dd_an.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The tip overlay is only hidden here; showMeng makes it visible again.
                rl_ts_layout.setVisibility(View.GONE);
            }
        });

        // On API 19 and above, the spacer view is given the status bar's height so that the
        // content starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19)
        {
            LinearLayout llHeight = getView(R.id.ll_height);
            ViewGroup.LayoutParams layoutParams = llHeight.getLayoutParams();
            layoutParams.height = APPUtil.getStatusBarHeight(this);
            llHeight.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // When copy_flag is "1", any clipboard text containing "type" is parsed as a share
        // command. Otherwise this one resume resets the flag to "1" and clears such text without
        // parsing it.
        if (Constants.copy_flag.equals("1"))
        {
            if (!ClipboardUtil.getClipContent().equals("") && ClipboardUtil.getClipContent().contains("type"))
            {
                decodeUrl(ClipboardUtil.getClipContent());
            }
        }
        else
        {
            Constants.copy_flag = "1";
            if (!ClipboardUtil.getClipContent().equals(""))
            {
                if (ClipboardUtil.getClipContent().contains("type"))
                {
                    ClipboardUtil.clearClipboard();
                }
            }
        }

        // The flag is cleared before the upload so that a later resume does not report the same
        // unlock twice.
        if (Constants.un_lock_video.equals("1"))
        {
            Constants.un_lock_video="";
            shareUnlockResultPresenter.uploadUnlockResult(Constants.un_lock_video_id,"1");
        }
    }

    @Override
    public void getShareUnlockResultSuccess()
    {
        showToast("分享成功");
        // Delivered to onEventMainThread(Object) below, which shows the unlock popup.
        EventBus.getDefault().post("SHARE_UNLOCK_SUCCESS");
    }

    @Override
    public void getShareUnlockResultFail(int errorCode)
    {
        showToast("分享失败，请稍后再试");
        Log.i(TAG, "getShareUnlockResultFail: ===" + errorCode);
    }

    /**
     * Accepts two text forms. If the text contains the share host, the parameters lie between the
     * last "链接" and the last "试看". Otherwise they follow the last "下载哦". The "id", "nick" and
     * "type" parameters are stored, then details are requested, and the reply reaches
     * topicDetailSuccess or taskSuccess.
     */
    public void decodeUrl(String tempStr)
    {
        if (tempStr.contains("www.sharelesson.example"))
        {
            // Text that has the host but no "试看" is not treated as a command.
            if (tempStr.lastIndexOf("试看") < 0)
            {
                return;
            }
            // Skips the two-character marker plus one more character, and stops one character
            // before "试看". Example: "链接：A?id=5&type=2 试看" yields "A?id=5&type=2".
            String url = tempStr.substring(tempStr.lastIndexOf("链接") + 3, tempStr.lastIndexOf("试看") - 1);
            try
            {
                // If decoding fails, the undecoded text is kept and parsed as is.
                url = URLDecoder.decode(url, "UTF-8");
            }
            catch (UnsupportedEncodingException | IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            // When there is no "?", indexOf gives -1, so the whole string is parsed.
            String dogParamStr = url.substring(url.indexOf("?") + 1);
            Log.i("dogParamStr", dogParamStr);

            String[] dogParams = dogParamStr.split("&");
            for (String dogParams1 : dogParams)
            {
                if (dogParams1.contains("="))
                {
                    String key = dogParams1.split("=")[0];
                    // The value is the text between the first and second "="; limit -1 keeps a
                    // trailing empty part, so "id=" gives "" rather than a missing element.
                    String value = dogParams1.split("=", -1)[1];
                    if ("id".equals(key))
                    {
                        copy_lesson_id = value;
                    }
                    else if ("nick".equals(key))
                    {
                        copy_nick = value;
                    }
                    else if ("type".equals(key))
                    {
                        copy_type = value;
                    }
                }
            }
            // The dialog is dismissed in the presenter callbacks, or right away when the type is
            // neither "1" nor "2".
            showProgressDialog("", "获取口令中，请稍后");
            // Type "1" is a topic and is loaded by the topic presenter. Type "2" is a task. Any
            // other type in this form opens no dialog.
            if ("1".equals(copy_type))
            {
                mTopDetailPresenter.get(copy_lesson_id);
            }
            else if ("2".equals(copy_type))
            {
                mTaskPresenter.get(copy_lesson_id);
            }
            else
            {
                dismissProgressDialog();
            }
        }
        else
        {
            // Without the share host, the parameters follow the last "下载哦" (three characters).
            // This form is always loaded through the task presenter, whatever its type. Other text
            // is no share command.
            if (tempStr.lastIndexOf("下载哦") < 0)
            {
                return;
            }
            String url = tempStr.substring(tempStr.lastIndexOf("下载哦") + 3);
            try
            {
                url = URLDecoder.decode(url, "UTF-8");
            }
            catch (UnsupportedEncodingException | IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            String dogParamStr = url.substring(url.indexOf("?") + 1);
            Log.i("dogParamStr", dogParamStr);

            String[] dogParams = dogParamStr.split("&");
            for (String dogParams1 : dogParams)
            {
                if (dogParams1.contains("="))
                {
                    String key = dogParams1.split("=")[0];
                    String value = dogParams1.split("=", -1)[1];
                    if ("id".equals(key))
                    {
                        copy_lesson_id = value;
                    }
                    else if ("nick".equals(key))
                    {
                        copy_nick = value;
                    }
                    else if ("type".equals(key))
                    {
                        copy_type = value;
                    }
                }
            }
            showProgressDialog("", "获取口令中，请稍后");
            mTaskPresenter.get(copy_lesson_id);
        }
    }

    private String copy_task_name;
    private String copy_period_id;

    /**
     * Runs only after a detail callback has filled the copy_* fields. The dialog is not
     * cancellable, so only its open and close buttons dismiss it.
     */
    public void showCopyDialog()
    {
        alertDialog = new AlertDialog.Builder(mContext, R.style.AppTheme).create();
        View view = View.inflate(mContext, R.layout.dialog_copy, null);
        alertDialog.setView(view);
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        alertDialog.setCancelable(false);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.5f;
        window.setAttributes(params);
        alertDialog.show();

        // Clearing the clipboard stops onResume from parsing the same command again.
        ClipboardUtil.clearClipboard();

        RoundedImageView iv_copy_img = view.findViewById(R.id.iv_copy_img);
        TextView tv_copy_nick = view.findViewById(R.id.tv_copy_nick);
        TextView tv_copy_lesson_name = view.findViewById(R.id.tv_copy_lesson_name);
        Button bt_copy_open = view.findViewById(R.id.bt_copy_open);
        ImageView iv_close = view.findViewById(R.id.iv_close);

        tv_copy_nick.setText(copy_nick + "给你分享了");
        tv_copy_lesson_name.setText("【" + copy_lesson_name + "】");

        // Type "3" shows the period name together with the task name and a fixed image. This needs
        // copy_task_name, which only taskSuccess sets.
        if (copy_type.equals("3"))
        {
            tv_copy_lesson_name.setText("【" + copy_lesson_name + "】课程习题【" + copy_task_name + "】");
            Glide.with(this).load(R.mipmap.share_no_url).into(iv_copy_img);
        }
        else
        {
            // With an empty cover URL, no image is loaded and the view keeps its layout default.
            if (!copy_img.equals(""))
            {
                Glide.with(this).load(copy_img).placeholder(R.drawable.ic_default_light).into(iv_copy_img);
            }
        }

        bt_copy_open.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Type "1" opens the topic detail. Every other type opens a new TaskActivity on
                // the shared period, starting at the shared id, and both of those branches build
                // the same intent.
                if (copy_type.equals("1"))
                {
                    startActivity(new Intent(mContext,TopicDetailActivity.class).putExtra("id",copy_lesson_id));
                }
                else if (copy_type.equals("2"))
                {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                }
                else
                {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    intent.putExtra("id", copy_period_id);
                    intent.putExtra("task_id", copy_lesson_id);
                    startActivity(intent);
                }
                alertDialog.dismiss();
            }
        });

        iv_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });
    }

    private TaskPresenter mTaskPresenter;
    private TopicDetailPresenter mTopDetailPresenter;

    /**
     * Stores the topic's name and cover, then shows the dialog. copy_period_id is left unchanged
     * here.
     */
    @Override
    public void topicDetailSuccess(TopicDetailInfo body)
    {
        dismissProgressDialog();
        LessonInfo lessonInfo = body.getData();
        copy_lesson_name = lessonInfo.getLessonName();
        copy_img = lessonInfo.getFrontCoverURL();
        showCopyDialog();
    }

    @Override
    public void topicDetailFail(String msg)
    {
        dismissProgressDialog();
        showShortToast(msg);
    }

    /**
     * Besides the name and cover, stores the task name and period id, which the dialog's open
     * button needs for types other than "1".
     */
    @Override
    public void taskSuccess(TaskData taskData)
    {
        dismissProgressDialog();
        TaskInfo lessonInfo = taskData.getData();
        copy_lesson_name = lessonInfo.getPeriodName();
        copy_task_name = lessonInfo.getTaskName();
        copy_img = lessonInfo.getFrontCoverURL();
        copy_period_id = lessonInfo.getPeriodId();
        showCopyDialog();
    }

    @Override
    public void taskFail(String msg)
    {
        dismissProgressDialog();
        showShortToast(msg);
    }

    /**
     * The label is compared as text in onClick to decide between advancing and finishing. Example:
     * with 5 tasks, position 4 shows "学习完成".
     */
    private void initStudyStatus()
    {
        if (mTaskPosition == taskInfos.size() - 1)
        {
            mTvNext.setText("学习完成");
        }
        else
        {
            mTvNext.setText("下个任务");
        }
    }

    /**
     * 初始化网络数据
     */
    private void initdata()
    {
        // Each presenter reports back to this activity through the matching view interface.
        mSelectionTaskPresenter = new SelectionTaskPresenter(this);
        mCourseInfoPresenter = new CourseInfoPresenter(this);
        mTopDetailPresenter = new TopicDetailPresenter(this);
        mTaskPresenter = new TaskPresenter(this);
        // init is called here, before any upload in onResume can use the presenter.
        shareUnlockResultPresenter = new ShareUnlockResultPresenter(this);
        shareUnlockResultPresenter.init();
    }

    private String mId;
    private CourseInfoPresenter mCourseInfoPresenter;
    /**
     * The progress dialog opened here is dismissed by courseSuccess or courseFail.
     */
    private void action()
    {
        showProgressDialog("", "正在加载请稍后");
        mCourseInfoPresenter.get(mId);

        UploadPageStatisticsUtil uploadPageStatisticsUtil = new UploadPageStatisticsUtil(TaskActivity.this);
        uploadPageStatisticsUtil.startUpload(mTaskId, Constants.TARGET_TASK, Constants.SUB_TARGET_TASK_DETAIL);
    }

    /**
     * Redraws the progress bar from the current learning states when the user returns to the
     * screen. This is skipped until the list has loaded.
     */
    @Override
    protected void onRestart()
    {
        if (taskInfos != null)
        {
            initLlLineMain();
        }
        super.onRestart();
    }

    private int mTaskPosition;

    /**
     * Marks the current task as learned ("2") before redrawing, so its segment turns blue at once.
     * Task type "1" gets the video helper and any other type gets the exercise helper.
     * copyTaskType and isVideoFragment are set to match, and the share popup reads both.
     */
    public void toFragment()
    {
        TaskInfo info = taskInfos.get(mTaskPosition);

        mTvtitle.setText(info.getTaskName());
        taskInfos.get(mTaskPosition).setLearningProcess("2");
        initLlLineMain();
        initStudyStatus();
        Log.i(TAG, "showLevel is " + info.getShowLevel());
        if ("1".equals(info.getTaskType()))
        {
            copyTaskType = "2";
            // A specific type of "2" marks the video as hard.
            boolean isHard = info.getSpecificType().equals("2");
            Log.i(TAG, "info.getShowLevel() is " + info.getShowLevel());
            String hideLevel=null;
            // A level is passed only when showLevel is "1" and the difficulty is not the literal
            // text "null"; otherwise the helper's default is left alone.
            if("1".equals(info.getShowLevel()) && !"null".equals(info.getDifficultyLevel())){
                hideLevel=info.getDifficultyLevel();
            }
            isVideoFragment = true;
            addTaskVideoFragment(info.getTaskId(), isHard,hideLevel);
        }
        else
        {
            copyTaskType = "3";
            isVideoFragment = false;
            addTaskExerciseFragment(info.getTaskId());
        }
    }

    private TaskFragPopup mTaskPopup;
    /**
     * "1" means favourited. A null flag or any other value shows the not-favourited state.
     */
    private void initFavourite()
    {
        if (taskInfos.get(mTaskPosition).getIsFavorite() != null)
        {
            if (taskInfos.get(mTaskPosition).getIsFavorite().equals("1"))
            {
                mIvSelection.setImageResource(R.mipmap.favourite);
                mTvSelection.setText("已收藏");
            }
            else
            {
                mIvSelection.setImageResource(R.mipmap.star_select);
                mTvSelection.setText("收藏");
            }
        }
        else
        {
            mIvSelection.setImageResource(R.mipmap.star_select);
            mTvSelection.setText("收藏");
        }
    }

    private TaskExerciceUIHelper taskExerciceUIHelper;

    /**
     * Stops the previous exercise helper's audio. It also destroys the video helper and sets it to
     * null, so back, pause, result and configuration hooks no longer reach it. The new helper's
     * view then replaces everything in the container.
     */
    private void addTaskExerciseFragment(String taskId)
    {
        if (taskExerciceUIHelper != null)
        {
            taskExerciceUIHelper.stopAllMusic();
        }
        if (taskVideoUIHelper != null)
        {
            taskVideoUIHelper.onDestroy();
            taskVideoUIHelper = null;
        }
        taskExerciceUIHelper = new TaskExerciceUIHelper();
        taskExerciceUIHelper.mTaskId = taskId;
        //清楚所有View，在添加
        mFlFragMain.removeAllViews();
        mFlFragMain.addView(taskExerciceUIHelper.onCreateView(this));
    }

    private TaskVideoUIHelper taskVideoUIHelper;

    /**
     * The old video helper is destroyed and then replaced. The exercise helper is only silenced
     * and keeps its reference, so showSharePopup relies on isVideoFragment to pick the right
     * helper.
     */
    private void addTaskVideoFragment(String taskId, boolean isHard,String hideLevel)
    {
        if (taskExerciceUIHelper != null)
        {
            taskExerciceUIHelper.stopAllMusic();
        }
        if (taskVideoUIHelper != null)
        {
            taskVideoUIHelper.onDestroy();
        }
        //创建视频页面逻辑
        taskVideoUIHelper = new TaskVideoUIHelper();
        // mHard is set only when true; otherwise the helper's default stays.
        if (isHard)
        {
            taskVideoUIHelper.mHard = isHard;
        }
        if (hideLevel != null)
        {
            taskVideoUIHelper.mIsHide = hideLevel;
        }
        taskVideoUIHelper.mTaskId = taskId;
        //清楚所有View，在添加
        mFlFragMain.removeAllViews();
        mFlFragMain.addView(taskVideoUIHelper.onCreateView(this));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_share:
                showSharePopup(mLlComplate);
                break;

            case R.id.ll_selection:
                // The flag is "1" (add) when the label reads "收藏", otherwise "2" (remove). A
                // statistics upload happens only when adding.
                String flag = "2";
                if (mTvSelection.getText().toString().equals("收藏"))
                {
                    flag = "1";

                    UploadPageStatisticsUtil uploadPageStatisticsUtil = new UploadPageStatisticsUtil(TaskActivity.this);
                    uploadPageStatisticsUtil.startUpload(taskInfos.get(mTaskPosition).getId(),Constants.TARGET_TASK, Constants.SUB_TARGET_TASK_COLLECT);
                }
                mSelectionTaskPresenter.get(flag, taskInfos.get(mTaskPosition).getTaskId());
                break;

            case R.id.ll_task:
                mTaskPopup = new TaskFragPopup(this, taskInfos, mTaskPosition,fontColor
                        , new TaskFragPopup.TaskCallback()
                {
                    @Override
                    public void callback(int position)
                    {
                        // The picker gives an absolute index, so idCurrent is true and that index
                        // is used directly.
                        toTask(true, position);
                    }
                });
                mTaskPopup.showAtLocation(mLlTask, Gravity.BOTTOM, 0, 0);
                break;

            case R.id.tv_next:
                // The label written by initStudyStatus decides the action, so on the last task
                // this finishes the activity.
                if (mTvNext.getText().toString().equals("下个任务"))
                {
                    toTask(false, mTaskPosition);
                }
                else
                {
                    finish();
                }
                break;
        }
    }

    /**
     * When idCurrent is true, position is the target index; when false, the target is the next
     * one. Task type "2" is a test. A mode "1" test with at most one exercise is shown inline.
     * Otherwise the user is asked first: "确定" opens a separate activity, and "跳过" moves on to the
     * task after the target, or finishes the activity if there is none. Any other type is shown
     * inline.
     */
    private void toTask(boolean idCurrent, int position)
    {
        int is = idCurrent ? position : position + 1;
        final TaskInfo info = taskInfos.get(is);
        if ("2".equals(info.getTaskType()))
        {
            copyTaskType = "3";
            final String name = "1".equals(info.getTaskMode()) ? "同步练习" : "综合测验";
            // The exercise count is parsed from text with StringUtils.parseInt before the inline
            // check.
            final int exerciseCount = StringUtils.parseInt(info.getExerciseCount());
            if ("1".equals(info.getTaskMode()) && exerciseCount <= 1)
            {
                mTaskPosition = is;
                toFragment();
            }
            else
            {
                showTipsTitleDialog("是否开始" + name, "跳过", "确定"
                        , "提示", new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        switch (v.getId())
                        {
                            case R.id.dialog_button_ok:
                                startTestWork(info, false);
                                break;
                            case R.id.dialog_button_cancel:
                                // This is the index just after the target computed above. Example:
                                // idCurrent false and position 2 give target 3, so skipping goes
                                // to 4 via toTask(true, 4).
                                int next = idCurrent ? position + 1 : position + 2;
                                if (next < taskInfos.size())
                                {
                                    toTask(true, next);
                                }
                                else
                                {
                                    finish();
                                }
                                break;
                        }
                    }
                });
            }
        }
        else
        {
            copyTaskType = "2";

            mTaskPosition = is;
            toFragment();
        }
    }

    /**
     * Marks the test as learned. Mode "1" opens TaskWorkActivity and mode "2" opens
     * TestCompositeActivity. This activity finishes in every case, including a mode that starts
     * nothing.
     */
    private void startTestWork(TaskInfo info, boolean isFinish)
    {
        info.setLearningProcess("2");
        Bundle bundle = new Bundle();
        if ("1".equals(info.getTaskMode()))
        {    //单一模式
            bundle.putInt("isTask", 1);
            bundle.putInt("type", 2);
            bundle.putString("taskId", info.getId());
            AppUtils.forwardStartActivity(mContext, TaskWorkActivity.class, bundle, isFinish);
        }
        else if ("2".equals(info.getTaskMode()))
        {    //专项综合测验
            bundle.putInt("isTask", 1);
            // homeworkId comes from the task at mTaskPosition, which is the one currently shown,
            // not from info.
            bundle.putString("homeworkId", taskInfos.get(mTaskPosition).getLessonId());
            bundle.putString("taskId", info.getId());
            bundle.putString("subjectName", info.getTaskName());
            AppUtils.forwardStartActivity(mContext, TestCompositeActivity.class, bundle, isFinish);
        }
        finish();
    }

    /**
     * Events are forwarded to the exercise helper. Code 1224 carries the current task's new
     * favourite flag in its message.
     */
    @Override
    public void onEventMainThread(EventBusBean t)
    {
        super.onEventMainThread(t);
        if (taskExerciceUIHelper != null)
        {
            taskExerciceUIHelper.onEventMainThread(t);
        }
        if (t.getCode() == 1224)
        {
            taskInfos.get(mTaskPosition).setIsFavorite(t.getMessage());
            initFavourite();

        }
    }

    private String mTaskId;
    /**
     * Builds one segment per task, each with equal weight and a 3 px right margin, except the last
     * segment, which has no margin. Example: 4 tasks give 4 segments with 3 gaps. A segment is
     * gray when the task's learningProcess is null or "1", and blue otherwise.
     */
    private void initLlLineMain()
    {
        Log.i(TAG, "initLlLineMain: ===" + taskInfos);
        mLlLineMain.removeAllViews();
        if (taskInfos.size() > 0)
        {
            for (int i = 0; i < taskInfos.size(); i++)
            {
                View view = new View(this);
                float weight = 1;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT
                                , LinearLayout.LayoutParams.MATCH_PARENT, weight);
                if (taskInfos.size() > 0)
                {
                    if (taskInfos.size() - 1 != i)
                    {
                        params.setMargins(0, 0, 3, 0);
                    }
                }
                view.setLayoutParams(params);
                mLlLineMain.addView(view);
                String learningProcess = taskInfos.get(i).getLearningProcess();
                Log.i(TAG, "initLlLineMain: " + learningProcess);
                if (learningProcess == null || learningProcess.equals("1"))    //未学习：
                {
                    view.setBackgroundResource(R.color.line_gray);
                }
                else
                {    //已学习
                    view.setBackgroundResource(R.color.text_blue);
                }
            }
        }
    }

    /**
     * Flips the local flag based on the label at the moment the reply arrives; the reply body is
     * not read.
     */
    @Override
    public void selectionTaskSuccess(BaseJson body)
    {
        if (mTvSelection.getText().toString().equals("已收藏"))
        {
            taskInfos.get(mTaskPosition).setIsFavorite("2");
        }
        else
        {
            taskInfos.get(mTaskPosition).setIsFavorite("1");
        }
        initFavourite();
        showShortToast("成功");
    }

    @Override
    public void selectionTaskFail(String msg)
    {
        dismissProgressDialog();
        showShortToast(msg);
    }

    /**
     * Does nothing before the list has loaded. For a video, the helper supplies the share purpose,
     * which comes from isUnlock. For an exercise, the purpose stays "1". The learning statistics
     * come from whichever helper matches isVideoFragment.
     */
    private void showSharePopup(View view)
    {
        String sharePurpose = "1";

        String learnDays;
        String learnPersons;
        if (taskInfos == null || taskInfos.isEmpty())
        {
            return;
        }
        if (isVideoFragment)
        {
            sharePurpose = taskVideoUIHelper.isUnlock();
            learnDays = taskVideoUIHelper.getLearnDays();
            learnPersons = taskVideoUIHelper.getLearnPersons();

            Log.i(TAG, "showSharePopup: ==sharePurpose===" + sharePurpose);
        }
        else
        {
            learnDays = taskExerciceUIHelper.getLearnDays();
            learnPersons = taskExerciceUIHelper.getLearnPersons();
        }

        popShareVideo = new PopShareVideo(TaskActivity.this);

        popShareVideo.setTaskType(copyTaskType);
        popShareVideo.setTaskId(taskInfos.get(mTaskPosition).getTaskId());
        popShareVideo.setSharePeriodId(taskInfos.get(mTaskPosition).getPeriodId());
        popShareVideo.setLessonName(taskInfos.get(mTaskPosition).getPeriodName());
        popShareVideo.setTaskName(taskInfos.get(mTaskPosition).getTaskName());
        popShareVideo.setLearnDays(learnDays);
        popShareVideo.setLearnPersons(learnPersons);

        popShareVideo.setSharePurpose(sharePurpose);
        popShareVideo.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

    /**
     * A video in full screen handles back first and keeps the activity open. Otherwise event 1229
     * is posted before the activity closes.
     */
    @Override
    public void onBackPressed()
    {
        if (taskVideoUIHelper != null)
        {
            if (taskVideoUIHelper.backFullSceen())
            {
                return;
            }
        }
        Log.i(TAG, "onBackPressed: 关闭task页面");
        EventBusBean bean=new EventBusBean(1229);
        EventBus.getDefault().post(bean);
        super.onBackPressed();
    }

    private ShareUnlockResultPresenter shareUnlockResultPresenter;

    /**
     * The start position is computed before the empty check. An empty list leaves the screen
     * without content. The font colour comes from the first task, and the popup picker uses it. If
     * the start task is a test, toTask may show the confirmation dialog right away.
     */
    @Override
    public void courseSuccess(List<TaskInfo> list)
    {
        dismissProgressDialog();
        taskInfos = new ArrayList<>();
        taskInfos.addAll(list);

        mTaskPosition = getTaskPosition(list);

        if (list.isEmpty())
        {
            return;
        }
        fontColor=list.get(0).getFontColor();

        toTask(true, mTaskPosition);
    }

    /**
     * Returns the first task whose getId equals mTaskId, or 0 when none matches, which includes
     * the case where mTaskId is null.
     */
    private int getTaskPosition(List<TaskInfo> list)
    {
        for (int i = 0; i < list.size(); i++)
        {
            if (list.get(i).getId().equals(mTaskId))
            {
                return i;
            }
        }
        return 0;
    }

    @Override
    public void courseFail(String msg)
    {
        dismissProgressDialog();
        showShortToast(msg);
    }

    /**
     * Stays "2" until a task is shown, then becomes "2" for video and "3" for exercises; it is
     * passed to the share popup.
     */
    private String copyTaskType="2";
    private boolean isVideoFragment=false;

    private UnlockSuccessPopup unlockSuccessPopup;

    /**
     * Reacts to the string posted by getShareUnlockResultSuccess by showing the unlock popup and
     * marking the current video as unlocked.
     */
    @Subscribe
    public void onEventMainThread(Object event)
    {
        if (event.equals("SHARE_UNLOCK_SUCCESS"))
        {
            unlockSuccessPopup = new UnlockSuccessPopup(TaskActivity.this, TaskActivity.this);
            unlockSuccessPopup.showAtLocation(mIvShare);

            if (taskVideoUIHelper != null)
            {
                taskVideoUIHelper.setUnlock("1");
            }
        }
    }

    /**
     * Called when the unlock popup closes, so the video view redraws in its unlocked state.
     */
    @Override
    public void dismiss()
    {
        if (taskVideoUIHelper != null)
        {
            taskVideoUIHelper.refreshView();
        }
    }

    private String fontColor;

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        // Forwarded only while a video is shown.
        if (taskVideoUIHelper != null && isVideoFragment)
        {
            taskVideoUIHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (taskVideoUIHelper != null)
        {
            taskVideoUIHelper.onPause();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (taskVideoUIHelper != null)
        {
            taskVideoUIHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Releases the remaining helpers: the video helper is destroyed and the exercise helper's
     * audio is stopped.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (popShareVideo != null)
        {
            popShareVideo = null;
        }
        if (taskVideoUIHelper != null)
        {
            taskVideoUIHelper.onDestroy();
        }
        if (taskExerciceUIHelper != null)
        {
            taskExerciceUIHelper.stopAllMusic();
        }
    }
}
