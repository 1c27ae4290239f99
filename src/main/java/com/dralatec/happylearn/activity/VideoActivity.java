/*
 * Lists the video tasks of one course period and plays a task's locally cached video. It takes the
 * period id from the intent and parses the topic details kept by PublicParam as JSON. It then
 * picks the matching period, drops tasks whose type is not "1" and drops units without a resource
 * link. The cleaned period feeds VideoAdapter. A row click looks for the first unit's .mp4 file on
 * disk and, if it is present, opens TryWatchActivity with its path, task id and pause time.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.adapter.VideoAdapter;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.Unit;
import com.dralatec.happylearn.utils.PublicParam;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.zhuiji7.filedownloader.download.dbcontrol.FileHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends BaseActivity {

    private static final String TAG = "VideoActivity";

    private Intent mIntent;
    private ListView listView;
    private String periodId;                //课程单元的id
    private CourseInfo mTestList;           //当前课程单元
    private VideoAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        listView = findViewById(R.id.listView);

        mIntent = getIntent();
        periodId = mIntent.getStringExtra("PeriodId");
        //以 json 形式获取 首页返回 的观影信息
        Gson gson = new Gson();
        // The stored string is parsed into TopicDetailInfo, which must hold a period list for the
        // search below.
        String topicDetailJson = PublicParam.getMessage(this);
        TopicDetailInfo topicDetailInfo = gson.fromJson(topicDetailJson, TopicDetailInfo.class);

        //获取当前课程单元
        for (CourseInfo course : topicDetailInfo.getPeriodList()) {
            if (course.getPeriodId().equals(periodId)) {
                mTestList = course;
            }
        }

        //去除不是视频的观影（倒序遍历，删除时不会跳过元素）
        List<TaskInfo> taskList = mTestList.getPeriodTasks();
        for (int i = mTestList.getPeriodTasks().size() - 1; i >= 0; i--) {
            if (!mTestList.getPeriodTasks().get(i).getTaskType().equals("1")) {
                taskList.remove(mTestList.getPeriodTasks().get(i));
            }
        }

        //保存经过处理的 taskList
        mTestList.setPeriodTasks(taskList);

        //去除丢失的视频
        List<TaskInfo> taskInfoList = mTestList.getPeriodTasks();
        List<Unit> unitList;
        List<Unit> newUnitList; // 不丢失的 UnitList
        // Each task's unit list is replaced by a new list holding only units whose resource link
        // is neither null nor empty. For example, links ["a", "", null] become ["a"]. A task can
        // end up with no units, which the click handler checks for.
        for (int i = 0; i < mTestList.getPeriodTasks().size(); i++) {
            unitList = mTestList.getPeriodTasks().get(i).getUnitList();
            newUnitList = new ArrayList<>();
            for (int j = 0; j < unitList.size(); j++) {
                if (!TextUtils.isEmpty(unitList.get(j).getResourceLink())) {
                    newUnitList.add(unitList.get(j));
                }
            }
            mTestList.getPeriodTasks().get(i).setUnitList(newUnitList);
        }
        mTestList.setPeriodTasks(taskInfoList);
        //设置适配器
        adapter = new VideoAdapter(this, mTestList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is used directly as an index into getPeriodTasks(), so adapter rows
                // must line up with that list. Tasks left with no units ignore clicks.
                if (mTestList.getPeriodTasks().get(position).getUnitList().isEmpty()) {
                    return;
                }
                //判断文件是否存在
                String videoUrl = FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(mTestList.getPeriodId()) +
                        ")" + mTestList.getPeriodTasks().get(position).getUnitList().get(0).getId() + ".mp4";
                File file = new File(videoUrl);
                if (file.exists()) {
                    Log.i(TAG, "onItemClick: videoUrl:" + videoUrl);
                    Intent intent = new Intent(VideoActivity.this, TryWatchActivity.class);
                    intent.putExtra("VIDEO_URL", videoUrl);
                    intent.putExtra("taskId", mTestList.getPeriodTasks().get(position).getUnitList().get(0).getTaskId());
                    // The task's pauseTime is passed along with the file path and task id.
                    intent.putExtra("pauseTime", mTestList.getPeriodTasks().get(position).getPauseTime());
                    startActivity(intent);
                } else {
                    // If no cached file is found, nothing is played and the user only sees a
                    // caching notice.
                    showToast("视频缓存中...");
                }
            }
        });

        findViewById(R.id.iv_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setEyeModelUtil = new SetEyeModelUtil(this);
    }
}
