/*
 * Shows the cached head image and nickname and lets the user choose between binding an existing
 * account and binding a new one. A radio group drives a two-page ViewPager. Each choice switches
 * the page, swaps the blue and white backgrounds of the two buttons and changes the title. The
 * new-account option starts selected, both in the radio group and on the pager.
 */
package com.dralatec.happylearn.activity.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.adapter.BindAccountAdapter;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.fragment.BindNewAccountFragment;
import com.dralatec.happylearn.fragment.BindOldAccountFragment;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class BindAccountActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener {
    private static final String TAG = BindAccountActivity.class.getSimpleName();
    private RadioGroup mBindOptionsRg;
    private RadioButton mBindNewRb, mBindOldRb;
    private ViewPager mViewPager;
    /**
     * Order matters: index 0 is the existing-account fragment and index 1 the new-account
     * fragment, and onCheckedChanged switches pages by these indexes.
     */
    private List<Fragment> mFragmentList;
    private BindNewAccountFragment bindNewAccountFragment;
    private BindOldAccountFragment bindOldAccountFragment;
    private BindAccountAdapter bindAccountAdapter;
    private CircleImageView mHeadImgCiv;
    private TextView mWxNicknameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_bind_options);
        setTitle("绑定新账号");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mHeadImgCiv = getView(R.id.iv_wx_head_img);
        mWxNicknameTv = getView(R.id.tv_wx_nickname);
        mBindOptionsRg = getView(R.id.rg_bind_options);
        mBindNewRb = getView(R.id.rbtn_new);
        mBindOldRb = getView(R.id.rbtn_old);
        mViewPager = getView(R.id.vp_option);
        mBindOptionsRg.setOnCheckedChangeListener(this);
        // Checking the new option here can run onCheckedChanged before initData has given the
        // pager its adapter, so initData sets page 1 and the button colours again once the adapter
        // exists.
        mBindNewRb.setChecked(true);
    }

    private void initData() {
        String headImg = ACache.get(this).getAsString(Constants.HEAD_IMG);
        String nickname = ACache.get(this).getAsString(Constants.NICKNAME);
        // Either cached value may be absent; a null value leaves the layout's default image or
        // text in place.
        if (headImg != null) {
            Glide.with(this).load(headImg).into(mHeadImgCiv);
        }
        if (nickname != null) {
            mWxNicknameTv.setText(nickname);
        }
        mFragmentList = new ArrayList<>();
        bindOldAccountFragment = new BindOldAccountFragment(this);
        bindNewAccountFragment = new BindNewAccountFragment(this);
        mFragmentList.add(bindOldAccountFragment);
        mFragmentList.add(bindNewAccountFragment);
        bindAccountAdapter = new BindAccountAdapter(getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(bindAccountAdapter);
        // Page 1 is the new-account fragment, matching the button checked in initView.
        mViewPager.setCurrentItem(1);
        mBindNewRb.setBackgroundResource(R.color.text_blue);
        mBindOldRb.setBackgroundResource(R.color.white);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Both branches keep the same pairing: the checked button turns blue, the other turns
        // white, and the pager shows the fragment at the matching index in mFragmentList. Any
        // other id is ignored.
        switch (checkedId) {
            case R.id.rbtn_new://绑定新账号
                Log.i(TAG, "onCheckedChanged: =new==");
                mViewPager.setCurrentItem(1);
                mBindNewRb.setBackgroundResource(R.color.text_blue);
                mBindOldRb.setBackgroundResource(R.color.white);
                setTitle("绑定新账号");
                break;
            case R.id.rbtn_old://绑定已有账号
                Log.i(TAG, "onCheckedChanged: =old==");
                mBindOldRb.setChecked(true);
                mViewPager.setCurrentItem(0);
                mBindNewRb.setBackgroundResource(R.color.white);
                mBindOldRb.setBackgroundResource(R.color.text_blue);
                setTitle("绑定手机号");
                break;
        }
    }
}
