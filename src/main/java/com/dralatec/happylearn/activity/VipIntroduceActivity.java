/*
 * Membership introduction screen with two tabs, details and user reviews. Their fragments are
 * declared in the layout and toggled by hiding and showing rather than by replacing. TagPager
 * reports the tapped tab index to onChange, which uses it to index allFragment, so the tag order
 * in initUI must match the array order. The join button opens MemberActivity, and a GOTO_MY_CENTER
 * event closes the page with RESULT_OK.
 */
package com.dralatec.happylearn.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.popup.PopupCusterService;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.TagPager;

import org.greenrobot.eventbus.Subscribe;

public class VipIntroduceActivity extends BaseActivity implements View.OnClickListener, TagPager.OnTagChangeListener {
    private static final String TAG = "VipIntroduceActivity";
    private ImageView mBackIv;
    private TagPager tagPager;
    private TextView mJoinVipTv;
    private ImageView serviceIv;
    //Fragment
    private FragmentManager fragmentManager;
    /**
     * Index 0 holds the detail fragment and index 1 the review fragment, matching the tag titles
     * passed to initUI.
     */
    private Fragment[] allFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_introduce);
        initView();
        initData();
        action();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        fragmentManager = getSupportFragmentManager();
        //初始化控件
        mBackIv = getView(R.id.iv_back);
        tagPager = getView(R.id.tagPager);
        mJoinVipTv = getView(R.id.tv_join_vip);
        serviceIv = getView(R.id.serviceIv);
        //点击事件
        mBackIv.setOnClickListener(this);
        mJoinVipTv.setOnClickListener(this);
        serviceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出选择框
                PopupCusterService popupCusterService = new PopupCusterService(VipIntroduceActivity.this);
                popupCusterService.showAtLocation(serviceIv);
            }
        });
        //初始化fragment
        initFragment();
        //初始化TagPager
        tagPager.setFill(true);
        // Tags are added in this order, so "会员详情" reports index 0 and "用户评价" reports index 1 to
        // onChange.
        tagPager.initUI(this, "会员详情", "用户评价");
    }

    /**
     * 初始化Fragment
     */
    private void initFragment() {
        // Both fragments are looked up by their container ids in the inflated layout; a lookup
        // that finds nothing leaves null, which hideAll skips.
        allFragment = new Fragment[2];
        allFragment[0] = fragmentManager.findFragmentById((R.id.fragment_vipDetail));
        allFragment[1] = fragmentManager.findFragmentById((R.id.fragment_vipEvaluate));
        //进来时选中第一个
        changeFragment(allFragment[0]);
    }

    /**
     * 切换碎片
     *
     * @param fragment
     */
    private void changeFragment(Fragment fragment) {
        // Every fragment is hidden first, so exactly the target remains visible.
        // commitAllowingStateLoss lets the switch go through even after the state has been saved,
        // and in that case the change is not kept in the saved state.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideAll(transaction);
        transaction.show(fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有的碎片
     */
    private void hideAll(FragmentTransaction transaction) {
        for (Fragment fragment : allFragment) {
            if (fragment != null)
                transaction.hide(fragment);
        }
    }

    private void initData() {
    }

    private void action() {
    }

    @Override
    public void onChange(int changedTag) {
        // changedTag is used directly as the array index, so it must be 0 or 1.
        changeFragment(allFragment[changedTag]);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Log.i(TAG, "onClick: back====");
                finish();
                break;
            case R.id.tv_join_vip:
                startActivity(new Intent(this, MemberActivity.class));
                break;

        }

    }

    @Subscribe
    public void onEventMainThread(Object object) {
        Log.i(TAG, "onEventMainThread: message===" + object);
        // Only the string GOTO_MY_CENTER closes this page; other events are only logged.
        if (object.equals("GOTO_MY_CENTER")) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

}
