/*
 * Shows one subject on the home page: its name, a horizontal list of its lessons, and a "find all"
 * link when it has more than three lessons. setDataInfo stores the SubjectInfo and rebuilds the
 * list. Tapping a lesson opens TopicDetailActivity with that lesson's id, and tapping the link
 * opens TopicListActivity with the whole SubjectInfo. Both click handlers read mSubjectInfo, so
 * setDataInfo must run before any tap.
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
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.TopicListActivity;
import com.dralatec.happylearn.adapter.HomeRecyAdapter;
import com.dralatec.happylearn.model.bean.SubjectInfo;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

/**
 * @Description 首页：列表大容器
 */
public class HomeRecyItemView extends RelativeLayout {
    private static final String TAG = "HomeRecyItemView";
    private LinearLayout mLlFindAll;
    private RecyclerView mRecyclerView;
    private SubjectInfo mSubjectInfo;
    private TextView mTvName;
    private Context mContext;
    /**
     * Kept so that the previous listener can be removed when the data is set again.
     */
    private OnRecyclerItemClickListener mItemTouchListener;

    public HomeRecyItemView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public HomeRecyItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public HomeRecyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    private void initView(){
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
    private void initData(){
        // Four or more lessons show the link; three or fewer hide it.
        if (mSubjectInfo.getLessonList().size()>3){
            mLlFindAll.setVisibility(VISIBLE);
        }else {
            mLlFindAll.setVisibility(GONE);
        }
        mTvName.setText(mSubjectInfo.getSubjectName());
        // Every setDataInfo call installs a new layout manager and adapter and replaces the
        // item-touch listener.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext
                ,LinearLayoutManager.HORIZONTAL,false));
        mRecyclerView.setAdapter(new HomeRecyAdapter(mContext, R.layout.item_home_recy_img_text,
                mSubjectInfo.getLessonList(),mSubjectInfo.getFontColour()));
        // The old listener is removed before a new one is added, otherwise repeated setDataInfo
        // calls would stack listeners and one tap would start several activities.
        if (mItemTouchListener != null) {
            mRecyclerView.removeOnItemTouchListener(mItemTouchListener);
        }
        mItemTouchListener = new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                Intent intent = new Intent(mContext,TopicDetailActivity.class);
                // The layout position indexes the lesson list given to the adapter, so position 2
                // opens the third lesson's id.
                intent.putExtra("id", mSubjectInfo.getLessonList().get(vh.getLayoutPosition()).getLessonId());
                mContext.startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }

        };
        mRecyclerView.addOnItemTouchListener(mItemTouchListener);

    }

    /**
     * 设置显示内容
     */
    public void setDataInfo(SubjectInfo subjectInfo){
        this.mSubjectInfo = subjectInfo;
        initData();
    }

    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.ll_find_all:
                    Intent intent = new Intent(mContext, TopicListActivity.class);
                    // The whole SubjectInfo goes into the intent as one extra, which putExtra only
                    // accepts for a Serializable or Parcelable value.
                    intent.putExtra("data", mSubjectInfo);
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
