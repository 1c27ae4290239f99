/*
 * Shows the lessons of one subject passed in by the caller and opens the detail screen for a
 * tapped lesson. onCreate inflates the layout, then initView reads the SubjectInfo extra and binds
 * the views, then initData fills the title and the list; that order matters because initData uses
 * both. A touch listener on the list maps the tapped row back to the same lesson list the adapter
 * shows and forwards that lesson's id.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.adapter.TopicListAdapter;
import com.dralatec.happylearn.model.bean.SubjectInfo;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

/**
 * 主题选择页面
 */

public class TopicListActivity extends BasisActivity implements View.OnClickListener {
    private SubjectInfo mSubjectInfo;
    private ImageView mIvBack;
    private TextView mTvTitle;
    private RecyclerView mRecyclerView;
    private static final String TAG = "TopicListActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // The caller must put a SubjectInfo under the key "data"; initData dereferences it without
        // a check.
        mSubjectInfo = (SubjectInfo) getIntent().getSerializableExtra("data");

        mIvBack = this.findViewById(R.id.iv_back);
        mTvTitle = getView(R.id.tv_title);
        mRecyclerView = getView(R.id.recyclerview);
        // Only the back icon gets this listener, so onClick finishes without checking which view
        // was clicked.
        mIvBack.setOnClickListener(this);
    }

    private void initData() {
        Log.i(TAG, "initData111: " + mSubjectInfo);
        mTvTitle.setText(mSubjectInfo.getSubjectName());


        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new TopicListAdapter(this, R.layout.item_topic_list, mSubjectInfo.getLessonList(), mSubjectInfo.getFontColour()));
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                Intent intent = new Intent(TopicListActivity.this, TopicDetailActivity.class);
                // The layout position indexes the same list handed to the adapter, so tapping the
                // third row reads getLessonList().get(2).
                String lessonId = mSubjectInfo.getLessonList().get(vh.getLayoutPosition()).getLessonId();
                Log.i(TAG, "onItemClick: " + lessonId);
                // The detail screen receives the lesson id under the key "id".
                intent.putExtra("id", lessonId);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        finish();
    }
}
