/*
 * Base for screens with a title bar. After BaseActivity's onCreate it installs
 * activity_base_title, looks up the left, center and right title slots, the title text and the
 * content FrameLayout, and makes the left slot finish the activity. Subclasses put their own
 * content into that FrameLayout with setRootContentView and adjust the bar through the setters. It
 * can also inflate a no-internet view whose refresh TextView is cached for getRefreshTv.
 */
package com.dralatec.happylearn.activity.base;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StatusBarUtil;

/**
 * 有标题的activity基础类
 */

public class BaseTitleActivity extends BaseActivity {

    private static final String TAG = BaseTitleActivity.class.getSimpleName();

    /**
     * 标题
     */
    private TextView tvTitle = null;

    /**
     * 中间内容根布局
     */
    private FrameLayout flRoot = null;

    /**
     * 左侧
     */
    private FrameLayout sflLeft;

    /**
     * 中间
     */
    private FrameLayout sflCenter;

    /**
     * 右侧
     */
    private TextView titleRightTv;
    private ImageView titleRightIv;
    private View noInternetView;
    View view;
    private StatusBarUtil statusBarUtil;
    private TextView mRefreshTv;
    public SetEyeModelUtil setEyeModelUtil;

    public TextView getTitleRightTv() {
        return titleRightTv;
    }

    public ImageView getTitleRightIv() {
        return titleRightIv;
    }

    public FrameLayout getSflLeft() {
        return sflLeft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These lookups run after BaseActivity.onCreate has already called init, so the title
        // views and content frame are set only for code that runs after this onCreate.
        setContentView(R.layout.activity_base_title);


        sflLeft = getView(R.id.sfl_title_left);
        sflCenter = getView(R.id.sfl_title_center);
        titleRightTv = getView(R.id.tv_title_right);
        titleRightIv = getView(R.id.iv_title_right);
        tvTitle = getView(R.id.tv_title);
        // flRoot is the view with id recyclerview in activity_base_title, and both
        // setRootContentView overloads replace its children.
        flRoot = getView(R.id.recyclerview);
        sflLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // From API 23 LIGHT_STATUS_BAR draws dark status icons, and LAYOUT_FULLSCREEN lets the
        // layout extend under the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    /**
     * 为flRoot设置内容
     *
     * @param resId 设置内容布局的id
     */
    public void setRootContentView(int resId) {
        // Inflating against flRoot keeps the root view's layout params. Binding runs again
        // after the view is added so ButterKnife finds the new views.
        View v = LayoutInflater.from(this).inflate(resId, flRoot, false);
        flRoot.removeAllViews();
        flRoot.addView(v);
        ButterKnife.bind(this);
    }

    /**
     * This overload does not call ButterKnife.bind, so annotated fields inside the passed view are
     * not bound by it.
     */
    public void setRootContentView(View view) {
        flRoot.removeAllViews();
        flRoot.addView(view);
    }


    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setCenterView(View view) {
        // A null view leaves the current center content unchanged.
        if (view != null) {
            sflCenter.removeAllViews();
            sflCenter.addView(view);
        }

    }

    public void setRightTv(String rightText) {
        titleRightTv.setText(rightText);
    }

    public void setRightIv(int resid) {
        titleRightIv.setImageResource(resid);
    }

    public void setLeftIconVisible(boolean visible) {
        // Only hides the slot; passing true does not make a hidden left slot visible again.
        if (!visible) {
            sflLeft.setVisibility(View.GONE);
        }
    }

    public View getNoInternetView() {
        // Each call inflates a new view with the application context and overwrites the cached
        // refresh TextView, so getRefreshTv then returns the one inside the latest view.
        noInternetView = LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.no_internet_layout, null);
        mRefreshTv = noInternetView.findViewById(R.id.tv_refresh);
        return noInternetView;
    }

    public TextView getRefreshTv() {
        // If getNoInternetView was never called, this inflates its own copy of the layout just for
        // the TextView, which belongs to no view returned by getNoInternetView.
        if (mRefreshTv == null) {
            mRefreshTv = (TextView) LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.no_internet_layout, null).findViewById(R.id.tv_refresh);
        }
        return mRefreshTv;
    }
}
