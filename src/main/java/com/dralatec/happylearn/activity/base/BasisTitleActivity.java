/*
 * Title-bar base activity. After BasisActivity.onCreate it installs a fixed title layout, looks up
 * the left, centre and right title slots and a content frame, and makes the left slot finish the
 * screen. Subclasses then place their content in the frame with setRootContentView and adjust the
 * title through the setters. Because the base onCreate calls init before this layout is set, an
 * init override here still sees these views as null.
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

public class BasisTitleActivity extends BasisActivity {
    private TextView tvTitle = null;
    private FrameLayout sflLeft;
    private FrameLayout sflCenter;
    private TextView titleRightTv;
    private ImageView titleRightIv;
    private FrameLayout flRoot = null;

    public TextView getTitleRightTv() {
        return titleRightTv;
    }

    public ImageView getTitleRightIv() {
        return titleRightIv;
    }

    public FrameLayout getSflLeft() {
        return sflLeft;
    }

    private View noInternetView;
    private TextView mRefreshTv;
    public SetEyeModelUtil setEyeModelUtil;

    private StatusBarUtil statusBarUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces any layout the base class set from initLayout, so screen content has to go
        // through setRootContentView.
        setContentView(R.layout.activity_base_title);
        sflLeft = getView(R.id.sfl_title_left);
        sflCenter = getView(R.id.sfl_title_center);
        titleRightTv = getView(R.id.tv_title_right);
        titleRightIv = getView(R.id.iv_title_right);
        tvTitle = getView(R.id.tv_title);
        // flRoot is the frame that both setRootContentView methods fill.
        flRoot = getView(R.id.recyclerview);
        sflLeft.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= 23) {
            //全屏布局，状态栏字体颜色黑色
            View decorView = getWindow().getDecorView();
            // setSystemUiVisibility replaces the whole visibility flag set, so flags set earlier
            // on the decor view are overridden.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }


    /**
     * setContentView 显示视图
     *
     * @param layoutId
     */
    public void setRootContentView(int layoutId) {

        // Inflating against flRoot keeps the root layout params of the layout. ButterKnife
        // binds after the view is added, so its views can be found.
        View view = LayoutInflater.from(this).inflate(layoutId, flRoot, false);
        // Each call replaces whatever content the frame held before.
        flRoot.removeAllViews();
        flRoot.addView(view);
        ButterKnife.bind(this);

    }

    /**
     * 设置View
     *
     * @param view
     */
    public void setRootContentView(View view) {
        // Unlike the layout-id variant, this one runs no ButterKnife binding.
        flRoot.removeAllViews();
        flRoot.addView(view);
    }

    /**
     * 设置title
     *
     * @param title
     */
    public void setTitle(String title) {
        tvTitle.setText(title);
    }


    /**
     * 设置中间区域
     *
     * @param view
     */
    public void setCenterView(View view) {
        // null is ignored, which leaves the current centre view in place.
        if (view != null) {
            sflCenter.removeAllViews();
            sflCenter.addView(view);
        }
    }

    /**
     * 设置顶部右边文字
     *
     * @param title
     */
    public void setRightTv(String title) {
        titleRightTv.setText(title);
    }

    /**
     * 刷新图标, 编辑图
     *
     * @param resId
     */
    public void setRightIv(int resId) {
        titleRightIv.setImageResource(resId);
    }

    public void setLeftIconVisible(boolean isVisible) {
        // Only hides the slot; passing true does not show a hidden left slot again.
        if (!isVisible) {
            sflLeft.setVisibility(View.GONE);
        }
    }

    /**
     * 加载无网络视图
     *
     * @return
     */
    public View getNoInternetView() {
        // Each call inflates a new view and points mRefreshTv at its refresh text, so getRefreshTv
        // returns the one from the latest call.
        noInternetView = LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.no_internet_layout, null);
        mRefreshTv = noInternetView.findViewById(R.id.tv_refresh);
        return noInternetView;
    }

    public TextView getRefreshTv() {
        // If getNoInternetView was never called, a detached view is inflated just to supply this
        // TextView, which is not on screen. Call getNoInternetView first when the refresh text
        // must be visible.
        if (mRefreshTv == null) {
            View noInternetView0 = LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.no_internet_layout, null);
            mRefreshTv = noInternetView0.findViewById(R.id.tv_refresh);
        }
        return mRefreshTv;
    }

}
