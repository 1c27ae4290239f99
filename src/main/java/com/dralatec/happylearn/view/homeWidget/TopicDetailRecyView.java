/*
 * Shows a course lesson's task list and opens the matching task screen when a row is tapped. Each
 * constructor and each setDatas call runs initz, which inflates a fresh RecyclerView and puts it
 * in place of whatever this layout held before. setDatas fills that list through TaskListAdapter
 * and attaches a tap listener. On a tap, the listener colours the tapped row in the lesson's font
 * colour. It then chooses one of three activities from the task's mode, type and exercise count.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.work.TaskWorkActivity;
import com.dralatec.happylearn.activity.work.TestCompositeActivity;
import com.dralatec.happylearn.adapter.TaskListAdapter;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

import java.util.List;

public class TopicDetailRecyView extends LinearLayout{
    private Context mContext;
    /**
     * These four view fields are empty until the first tap; each tap points them at the views of
     * the row just tapped.
     */
    private TextView mTaskNameTv;
    private RecyclerView mRecyclerView;
    private ImageView mTaskTypeIv;
    private static final String TAG = "TopicDetailRecyView";
    private TopicDetailInfo topicDetailInfo;
    private View mLine;
    private View mLineUp;
    public TopicDetailRecyView(Context context) {
        super(context);
        mContext = context;

        initz();


    }

    public TopicDetailRecyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initz();
    }

    public TopicDetailRecyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initz();
    }

    /**
     * Inflates with a null parent, so the layout is not attached until addView below.
     */
    private void initz(){
        View inflate = View.inflate(mContext, R.layout.item_recy, null);
        mRecyclerView = inflate.findViewById(R.id.recyclerview);
        // With nested scrolling off, the list does not take part in nested scrolling with an
        // enclosing scrolling parent.
        mRecyclerView.setNestedScrollingEnabled(false);
        // setDatas builds the list afresh, so the one built before it is taken out first.
        removeAllViews();
        addView(inflate);
    }

    public void setDatas(final List<TaskInfo> taskInfos, final CourseInfo info,
                         String lessonName, final String fontColor, final String lessonId) {

        // Building a new RecyclerView on every call means touch listeners from earlier calls are
        // not stacked onto the same view.
        initz();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The font colour is also handed to the adapter, so rows can be drawn in it before any
        // tap.
        TaskListAdapter mTaskListAdapter = new TaskListAdapter(mContext,
                R.layout.item_task_frag_pop, taskInfos, -1, fontColor);
        mRecyclerView.setAdapter(mTaskListAdapter);

        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                //高亮任务名称、分割线和图标
                mTaskNameTv = vh.itemView.findViewById(R.id.tv_content);
                mLine = vh.itemView.findViewById(R.id.line_buttom);
                mLineUp = vh.itemView.findViewById(R.id.line_up);
                mTaskTypeIv = vh.itemView.findViewById(R.id.iv_icon);
                // fontColor is a hex string without the leading '#', e.g. "FF6600" becomes
                // "#FF6600". If it is empty or null, the row keeps its look. A string that
                // Color.parseColor cannot read makes it throw IllegalArgumentException.
                if (!TextUtils.isEmpty(fontColor)) {
                    mTaskNameTv.setTextColor(Color.parseColor("#"+ fontColor));
                    mLine.setBackgroundColor(Color.parseColor("#"+fontColor));
                    mLineUp.setBackgroundColor(Color.parseColor("#"+fontColor));
                    mTaskTypeIv.setBackgroundColor(Color.parseColor("#"+fontColor));
                }

                //跳转
                TaskInfo taskInfo = taskInfos.get(vh.getLayoutPosition());
                // The row's layout position indexes taskInfos directly, so the list must stay in
                // step with the adapter's data.
                int isExercise = StringUtils.parseInt(taskInfo.getExerciseCount());//习题数量

                Bundle bundle = new Bundle();
                // Branches are checked in order. Mode "1", type "2" with more than one exercise
                // opens TaskWorkActivity. Mode "1", type "2" with a count of "1" fails the >1 test
                // and falls through to TaskActivity, as does every mode other than "2".
                if ("1".equals(taskInfo.getTaskMode()) && "2".equals(taskInfo.getTaskType()) && isExercise>1) {//任务习题页
                    bundle.putInt("isTask", 1);
                    bundle.putInt("type", 2);
                    bundle.putString("taskId", taskInfo.getId());
                    AppUtils.forwardStartActivity(mContext, TaskWorkActivity.class, bundle, false);
                } else if ("2".equals(taskInfo.getTaskMode())) {
                    bundle.putInt("isTask", 1);
                    // The lesson id travels under the key "homeworkId" for the composite test
                    // screen.
                    bundle.putString("homeworkId", lessonId);
                    bundle.putString("taskId", taskInfo.getId());
                    bundle.putString("subjectName", taskInfo.getTaskName());
                    AppUtils.forwardStartActivity(mContext, TestCompositeActivity.class, bundle, false);
                } else {//任务页
                    // This branch uses different key names ("id", "task_id") and takes its id from
                    // the course's period rather than the lesson.
                    bundle.putString("id", info.getPeriodId());
                    bundle.putString("task_id", taskInfo.getId());
                    AppUtils.forwardStartActivity(mContext, TaskActivity.class, bundle, false);
                }
            }

            // Long presses are ignored.
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

}
