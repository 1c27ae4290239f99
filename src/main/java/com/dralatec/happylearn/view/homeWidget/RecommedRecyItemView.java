/*
 * Shows a horizontal list of recommended content from a TaskData and opens a screen when an item
 * is tapped. setDataInfo stores the data and calls initData, which sets the layout manager, the
 * RecommedRecyAdapter built on getRcmdContentList(), and a touch listener. The tapped item's
 * target type picks the destination: 1 and 2 open TopicDetailActivity by lesson id, with 2 also
 * passing PeriodId. Type 3 opens either TopicDetailActivity or TaskActivity depending on the lock
 * flag, and any other type does nothing.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.adapter.RecommedRecyAdapter;
import com.dralatec.happylearn.model.bean.TaskData;
import com.dralatec.happylearn.model.bean.TaskRecommendInfo;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

import java.util.List;

public class RecommedRecyItemView extends RelativeLayout {

    private ImageView mImage;
    private RecyclerView mRecyclerView;
    private Context mContext;
    private List<TaskRecommendInfo> taskRecommendInfos;
    private TextView mTvName;
    private Drawable mTaskRecommendInf;
    private TaskData taskData;

    private static final String TAG = "RecommedRecyItemView";
    public RecommedRecyItemView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public RecommedRecyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public RecommedRecyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView(){

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommend_recuclerview, null);
        mImage = view.findViewById(R.id.img);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mTvName = view.findViewById(R.id.tv_name);
        addView(view);
    }

    /**
     * Must be called before items can show or respond to taps, since the adapter and listener are
     * set only in initData.
     */
    public void setDataInfo (TaskData taskData) {
        this.taskData = taskData;
        initData();
    }

    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setAdapter(new RecommedRecyAdapter(mContext,R.layout.item_video_recy_img_text,taskData.getRcmdContentList()));
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes the same list given to the adapter, so it must match
                // the list order.
                if(taskData.getRcmdContentList().get(vh.getLayoutPosition()).getTargetType() == 1){
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("id",taskData.getRcmdContentList().get(vh.getLayoutPosition()).getLessonId());
                    mContext.startActivity(intent);
                }
                if(taskData.getRcmdContentList().get(vh.getLayoutPosition()).getTargetType() == 2){
                    Intent intent = new Intent(mContext, TopicDetailActivity.class);
                    intent.putExtra("id",taskData.getRcmdContentList().get(vh.getLayoutPosition()).getLessonId());
                    intent.putExtra("PeriodId",taskData.getRcmdContentList().get(vh.getLayoutPosition()).getPeriodId());
                    mContext.startActivity(intent);

                }
                if(taskData.getRcmdContentList().get(vh.getLayoutPosition()).getTargetType() == 3){
                    // isLock 1 opens topic detail by lesson id. Any other value opens
                    // TaskActivity, whose "id" extra carries the period id, not the lesson id.
                    if(taskData.getRcmdContentList().get(vh.getLayoutPosition()).getIsLock() == 1){
                        Intent intent = new Intent(mContext, TopicDetailActivity.class);
                        intent.putExtra("id",taskData.getRcmdContentList().get(vh.getLayoutPosition()).getLessonId());
                        mContext.startActivity(intent);
                    }else{
                        Intent intent = new Intent(mContext, TaskActivity.class);
                        intent.putExtra("id",taskData.getRcmdContentList().get(vh.getLayoutPosition()).getPeriodId());
                        intent.putExtra("task_id",taskData.getRcmdContentList().get(vh.getLayoutPosition()).getTaskId());
                        mContext.startActivity(intent);
                    }

                }
            }
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}
