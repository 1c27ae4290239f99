/*
 * Shows the home page's recent-study row: a horizontal list of TaskInfo items under a fixed title,
 * and the whole row is hidden when the list is empty. setDataInfo copies the items into
 * collectList, which keeps one instance for the life of the view. That list is passed to the
 * adapter once, and later calls refresh through notifyDataSetChanged. Tapping an item opens
 * TaskActivity with the task's period id, id and lock flag. The "find all" link appears when there
 * are more than three items and opens StudyInfoActivity.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.StudyInfoActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.adapter.HomeSelectionAdapter;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 首页:最近学习
 */
public class HomeSelectionView extends RelativeLayout {
    private static final String TAG = "HomeRecyItemView";
    private LinearLayout mLlFindAll;
    private RecyclerView mRecyclerView;
    private TextView mTvName;
    /**
     * Cleared and refilled but never replaced, because the adapter was built with this reference.
     */
    private List<TaskInfo> collectList;
    private Context mContext;
    private HomeSelectionAdapter mHomeSelectionAdapter;

    public HomeSelectionView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HomeSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HomeSelectionView(Context mContext, AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initView();
    }

    private void initView() {
        //加载xml布局
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_recyclerview, null);
        //绑定控件
        mLlFindAll = view.findViewById(R.id.ll_find_all);
        mRecyclerView = view.findViewById(R.id.recyclerview);
        mTvName = view.findViewById(R.id.tv_name);
        //设置点击事件
        mLlFindAll.setOnClickListener(mOnClickListener);
        //添加布局
        addView(view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // An empty list hides the whole row, including its title and link, not just the list.
        setVisibility(collectList.size() == 0 ? GONE : VISIBLE);
        // Four or more items show the link; three or fewer hide it.
        if (collectList.size() > 3) {
            mLlFindAll.setVisibility(VISIBLE);
        } else {
            mLlFindAll.setVisibility(GONE);
        }
        mTvName.setText("最近学习");
        // Only the first call builds the layout manager, adapter and touch listener; later calls
        // only notify the adapter, so the listener is added just once.
        if (mHomeSelectionAdapter != null) {
            mHomeSelectionAdapter.notifyDataSetChanged();
        }else{
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext
                    , LinearLayoutManager.HORIZONTAL, false));
            mHomeSelectionAdapter = new HomeSelectionAdapter(mContext, R.layout.item_topic_recy_img_text,
                    collectList);
            mRecyclerView.setAdapter(mHomeSelectionAdapter);
            mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    Intent intent = new Intent(mContext, TaskActivity.class);
                    // The layout position indexes collectList, so a tap on position 0 sends the
                    // first task's period id, id and lock flag.
                    intent.putExtra("id", collectList.get(vh.getLayoutPosition()).getPeriodId());
                    intent.putExtra("task_id", collectList.get(vh.getLayoutPosition()).getId());
                    intent.putExtra("topic_isLock", collectList.get(vh.getLayoutPosition()).getIsLock());
                    mContext.startActivity(intent);
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }

            });
        }
    }

    /**
     * 设置显示内容
     */
    public void setDataInfo(List<TaskInfo> subjectInfo) {
        // Copying into the existing list, instead of assigning the argument, keeps the list the
        // adapter already holds; a null argument makes addAll throw.
        if (collectList != null) {
            collectList.clear();
        } else {
            collectList = new ArrayList<>();
        }
        collectList.addAll(subjectInfo);
        initData();
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_find_all:
                    // Unlike the item taps, this link passes no extras.
                    Intent intent = new Intent(mContext, StudyInfoActivity.class);
                    mContext.startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }
}
