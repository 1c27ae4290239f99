/*
 * Hosts a "my learning" page whose container ll_root shows one of four helper-built views at a
 * time, picked by a radio group: learning history, homework or the error notebook, and the cache
 * view. The work tab's label and content depend on whether a clerk id is cached in ACache: a
 * non-empty id gives the homework view labelled 作业, an empty one the error-notebook view labelled
 * 错题本. Every load asks GetClerkPresenter for the clerk, and getClerkSuccess caches the returned id
 * and re-runs setShowWork so the work tab follows it. Loads happen at view creation, each time the
 * fragment is shown through onHiddenChanged, and on resume once it has been shown that way.
 */
package com.dralatec.happylearn.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.work.HomeWorkUIHelper;
import com.dralatec.happylearn.activity.work.LearningHistoryUIHelper;
import com.dralatec.happylearn.activity.work.MyCacheUIHelper;
import com.dralatec.happylearn.activity.work.MyErrorWorkHomeUIHelper;
import com.dralatec.happylearn.bridge.GetClerkView;
import com.dralatec.happylearn.bridge.InformationDataView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.InformationBaseJson;
import com.dralatec.happylearn.prensenter.GetClerkPresenter;
import com.dralatec.happylearn.prensenter.TaskPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.ACache;

import java.util.List;

/**
 * 我的学习
 */

public class MyLearningFragment extends BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, InformationDataView, GetClerkView {
    private LinearLayout ll_root;
    private GetClerkPresenter getClerkPresenter;

    private LearningHistoryUIHelper learningHistoryUIHelper;
    private HomeWorkUIHelper homeWorkUIHelper;
    private MyErrorWorkHomeUIHelper myErrorWorkHomeUIHelper;
    private MyCacheUIHelper cacheUIHelper;
    private Activity mContext;

    private RadioGroup main_radio_group;
    private RadioButton radio_btn_work;
    private RadioButton radio_btn_cache;
    /**
     * Stays true until onHiddenChanged(false) first runs; until then onResume does not reload, so
     * a resume right after onCreateView does not repeat the load it already made.
     */
    boolean isFirst = true;
    private AlertDialog alertDialog;
    private TaskPresenter mTaskPresenter;
    private TopicDetailPresenter mTopDetailPresenter;
    private String copy_task_name;
    private String copy_lesson_id;
    private String copy_img;
    private String copy_lesson_name;
    private String copy_nick;
    private String copy_type;
    private String copy_period_id;


    public MyLearningFragment() {
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.fragment_my_learning, null);
        // initView must run first, because initData adds the history view to ll_root and loadData
        // uses the radio buttons it finds.
        initView(rootView);
        initData();
        loadData(false);
        return rootView;
    }

    private void initView(View rootView) {
        main_radio_group = rootView.findViewById(R.id.main_radio_group);
        ll_root = rootView.findViewById(R.id.ll_root);
        radio_btn_work = rootView.findViewById(R.id.radio_btn_work);
        radio_btn_cache = rootView.findViewById(R.id.radio_btn_cache);
        main_radio_group.setOnCheckedChangeListener(this);
    }


    private void initData() {
        // The helpers are built with the activity the fragment is attached to when its view is
        // created.
        mContext = getActivity();
        getClerkPresenter = new GetClerkPresenter(this);
        learningHistoryUIHelper = new LearningHistoryUIHelper();
        homeWorkUIHelper = new HomeWorkUIHelper();
        myErrorWorkHomeUIHelper = new MyErrorWorkHomeUIHelper();
        cacheUIHelper = new MyCacheUIHelper();
        // Each helper builds its view once here; later tab switches only detach and re-attach
        // these same view objects.
        learningHistoryUIHelper.onCreateView(mContext);
        homeWorkUIHelper.onCreateView(mContext);
        cacheUIHelper.onCreateView(mContext);
        myErrorWorkHomeUIHelper.onCreateView(mContext);
        // History is the view shown first, before any tab change is handled.
        ll_root.addView(learningHistoryUIHelper.getView());
    }

    @Override
    public void onClick(View v) {

    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each case clears ll_root before adding, so the container holds one tab view; an unknown
        // id leaves it unchanged.
        switch (checkedId) {
            case R.id.radio_btn_record:
                ll_root.removeAllViews();
                ll_root.addView(learningHistoryUIHelper.getView());
                learningHistoryUIHelper.notifyDataChanged();
                break;
            case R.id.radio_btn_work:
                ll_root.removeAllViews();
                // The cached clerk id is read at switch time, so an id stored by getClerkSuccess
                // after the label was set still decides which view appears.
                if (!TextUtils.isEmpty(ACache.get().getAsString(Constants.CLERK_ID))) {
                    ll_root.addView(homeWorkUIHelper.getView());
                    homeWorkUIHelper.notifyDataChanged();
                } else {
                    ll_root.addView(myErrorWorkHomeUIHelper.getView());
                    myErrorWorkHomeUIHelper.notifyDataChanged();
                }
                break;
            case R.id.radio_btn_cache:
                ll_root.removeAllViews();
                ll_root.addView(cacheUIHelper.getView());
                cacheUIHelper.notifyDataChanged();

                break;
            default:
                break;
        }
    }

    private void loadData(boolean date_gap) {
        // setShowWork runs right after with whatever clerk id is in ACache now; getClerkSuccess
        // calls it again with the new id.
        getClerkPresenter.getClerk();
        setShowWork();
        if (homeWorkUIHelper != null) {
            homeWorkUIHelper.notifyDataChanged();
        }
        if (learningHistoryUIHelper!=null){
            learningHistoryUIHelper.notifyDataChanged();
        }
        if (myErrorWorkHomeUIHelper != null) {
            myErrorWorkHomeUIHelper.notifyDataChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isFirst) {
            loadData(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment becomes visible it reloads and ends the first-show phase that
        // kept onResume from reloading.
        if (!hidden) {
            loadData(false);
            isFirst = false;
        }
    }

    @Override
    public void getInformationSuccess(List<InformationBaseJson> userInfo) {
        dismissProgressDialog();
    }

    @Override
    public void getInformationFail(String msg) {
        dismissProgressDialog();
        // getActivity() returns null once the fragment is detached, and then there is no context
        // to show the toast with.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void getClerkSuccess(String message) {
        // The id is cached under Constants.CLERK_ID, where onCheckedChanged and setShowWork both
        // read it.
        ACache.get().put(Constants.CLERK_ID, message);
        setShowWork();
    }

    private void setShowWork() {
        // The label always changes, but the visible view is swapped only while the work tab is
        // checked; for example an empty cached id while on that tab replaces the homework view
        // with the error-notebook view.
        if (!TextUtils.isEmpty(ACache.get().getAsString(Constants.CLERK_ID))) {
            radio_btn_work.setText("作业");
            if (radio_btn_work.isChecked()) {
                ll_root.removeAllViews();
                ll_root.addView(homeWorkUIHelper.getView());
            }
        } else {
            radio_btn_work.setText("错题本");
            if (radio_btn_work.isChecked()) {
                ll_root.removeAllViews();
                ll_root.addView(myErrorWorkHomeUIHelper.getView());
            }
        }
    }

    /**
     * 切换到缓存目录
     */
    public void changeCache() {
        // The button is null before onCreateView, and then the call does nothing; checking a
        // button that was not checked fires onCheckedChanged, which shows the cache view.
        if (radio_btn_cache != null) {
            radio_btn_cache.setChecked(true);
        }
    }
}
