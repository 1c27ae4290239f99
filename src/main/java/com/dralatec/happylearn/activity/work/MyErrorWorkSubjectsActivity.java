/*
 * Shows the error book for one subject, identified by the subjectId and name intent extras. init
 * titles both toolbar texts, starts a load through ErrorWorkSubjectsPresenter with a progress
 * dialog, and recolors the title and back icon as the app bar collapses. The presenter answers
 * through requestListSuccess, which fills the totals and lesson list and keeps the result for the
 * practice button, or through requestFail, which shows the message. onRestart reloads without the
 * dialog.
 */
package com.dralatec.happylearn.activity.work;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.adapter.MyErrorWorkSubjectsAdapter;
import com.dralatec.happylearn.bridge.ErrorWorkSubjectsView;
import com.dralatec.happylearn.model.bean.ErrorWorkSubjectItem;
import com.dralatec.happylearn.prensenter.ErrorWorkSubjectsPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.UnscrollableListView;

import butterknife.BindView;

public class MyErrorWorkSubjectsActivity extends BaseActivity implements
        View.OnClickListener, ErrorWorkSubjectsView {

    @BindView(R.id.action_back)
    ImageView action_back;
    @BindView(R.id.action_title)
    TextView action_title;
    @BindView(R.id.tv_total_count)
    TextView tv_total_count;
    @BindView(R.id.tv_today_new_count)
    TextView tv_today_new_count;
    @BindView(R.id.lv_data)
    UnscrollableListView lv_data;
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.action_title_0)
    TextView action_title_0;

    private String subjectId;
    private String subjectName;
    private MyErrorWorkSubjectsAdapter adapter;
    private ErrorWorkSubjectsPresenter errorWorkSubjectsPresenter;
    /**
     * Last successful result; the tv_to_error tap opens practice only after this has been set.
     */
    private ErrorWorkSubjectItem subjectItem;

    @Override
    protected int initLayout() {
        return R.layout.activity_my_error_work_subjects;
    }

    @Override
    protected void init() {
        subjectId = getIntent().getStringExtra("subjectId");
        subjectName = getIntent().getStringExtra("name");

        // For the name Math both titles read "Math错题本". A missing extra yields "null" before the
        // suffix, because String.format prints null that way.
        action_title.setText(String.format("%s错题本", subjectName));
        action_title_0.setText(String.format("%s错题本", subjectName));

        errorWorkSubjectsPresenter = new ErrorWorkSubjectsPresenter(this);
        _initAdapter();
        loadData(true);

        AppBarLayout app_bar_layout = getView(R.id.app_bar_layout);
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when the bar is expanded and grows negative as it
                // collapses. Once it reaches minus the toolbar height, for example -168 for a
                // 168-pixel toolbar, the title turns dark with the black back icon; otherwise it
                // stays white.
                if (verticalOffset <= -toolbar.getHeight()) {
                    action_title.setTextColor(getResources().getColor(R.color.color_333333));
                    action_back.setImageResource(R.mipmap.back_black);
                }else{
                    action_title.setTextColor(getResources().getColor(R.color.white));
                    action_back.setImageResource(R.mipmap.back_write);
                }
            }
        });

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void _initAdapter() {
        adapter = new MyErrorWorkSubjectsAdapter(this);
        lv_data.setAdapter(adapter);
    }

    private void loadData(boolean isShow) {
        if (isShow)
            showProgressDialog("", "正在加载...");
        errorWorkSubjectsPresenter.getList(subjectId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action_back:
                finish();
                break;
            case R.id.tv_to_error:
                // Passes isTask 2, taskId "-1", the subject and the homework relation id from the
                // last result; before any result arrives, the tap does nothing.
                if (null != subjectItem) {
                    Bundle b = new Bundle();
                    b.putInt("isTask", 2);
                    b.putString("taskId", "-1");
                    b.putString("subjectId", subjectId);
                    b.putString("studentHomeworkRelId", subjectItem.getStudentHomeworkRelId());
                    b.putString("subjectName", subjectName);
                    AppUtils.forwardStartActivity(mContext, TestCompositeActivity.class, b, false);
                }
                break;
        }
    }

    @Override
    public void requestListSuccess(ErrorWorkSubjectItem data) {
        dismissProgressDialog();
        subjectItem = data;
        tv_total_count.setText(data.getTotal());
        tv_today_new_count.setText(data.getTodayNew());
        // Lessons are added to the adapter, and the empty state follows the adapter's total count.
        adapter.addAll(data.getLessonList());

        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
        // A failure leaves earlier items in place, so the empty state shows only if nothing has
        // loaded.
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData(false);
    }
}
