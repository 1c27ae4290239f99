/*
 * Shows one image page of a pager at position 1: its view is registered with the
 * ViewPagerForScrollView when one was given, and show() loads Constants.DESC_VIP straight into the
 * image view with a cross-fade. The static vipEvaluateFragment points at the instance from view
 * creation until onDestroy.
 */
package com.dralatec.happylearn.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ViewPagerForScrollView;

public class VipEvaluateFragment extends BaseFragment {
    private ImageView iv_image;
    public static VipEvaluateFragment vipEvaluateFragment;
    private static final String TAG = "VipEvaluateFragment";
    private ViewPagerForScrollView viewPagerForScrollView;

    /** 布局里的 <fragment> 标签用它创建，这时没有 ViewPager */
    public VipEvaluateFragment() {
    }

    public VipEvaluateFragment(ViewPagerForScrollView viewPagerForScrollView) {
        this.viewPagerForScrollView = viewPagerForScrollView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_vip_evaluates, container, false);
        if (viewPagerForScrollView != null) {
            viewPagerForScrollView.setObjectForPosition(view, 1);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        // show() depends on iv_image found here, so it must not run before onCreateView.
        vipEvaluateFragment = this;
        iv_image = (ImageView) getView(view, R.id.iv_evaluates);
    }

    public void show() {
        Glide.with(getActivity())
                .load(Constants.DESC_VIP)
                .placeholder(R.color.white)
                .crossFade()
                .into(iv_image);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Clearing on hide cancels the load and releases the image; nothing reloads it on being
        // shown again, so show() has to be called once more.
        if (hidden) {
            Glide.clear(iv_image);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        vipEvaluateFragment=null;
        // Only a fragment built with the pager constructor has a pager whose Glide requests are
        // cleared.
        if (viewPagerForScrollView != null) {
            Glide.clear(viewPagerForScrollView);
        }
    }
}
