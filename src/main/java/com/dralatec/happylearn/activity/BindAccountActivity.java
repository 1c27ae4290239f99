/*
 * Lets a WeChat-authorised user link a phone account. It shows the WeChat avatar and nickname kept
 * in preferences, plus a two-page ViewPager with the existing-account page at index 0 and the
 * new-account page at index 1. A radio group drives the pager, swaps which button is highlighted
 * and retitles the screen. onCreate fills the title frame first so initViews can find its views,
 * then builds the presenter and the pages.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.BindAccountAdapter;
import com.dralatec.happylearn.constant.PrefKeys;
import com.dralatec.happylearn.presenter.BindAccountPresenter;
import com.dralatec.happylearn.fragment.BindNewAccountFragment;
import com.dralatec.happylearn.fragment.BindOldAccountFragment;
import com.dralatec.happylearn.util.PreferenceHelper;
import com.dralatec.happylearn.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定手机号 - 选项
 */
public class BindAccountActivity extends BaseTitleActivity implements RadioGroup.OnCheckedChangeListener {

    private static final String TAG = BindAccountActivity.class.getSimpleName();
    private CircleImageView avatarView;
    private TextView nicknameView;
    private RadioGroup optionGroup;
    private RadioButton newAccountButton;
    private RadioButton oldAccountButton;
    private ViewPager viewPager;
    private BindAccountPresenter presenter;
    private List<Fragment> fragments;
    private BindNewAccountFragment newAccountFragment;
    private BindOldAccountFragment oldAccountFragment;
    private BindAccountAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bind_options);
        setTitleText("绑定手机账号");
        initViews();
        initPresenter();
        initData();
    }

    private void initPresenter() {
        presenter = new BindAccountPresenter(this);
        presenter.init();
    }

    private void initViews() {
        avatarView = (CircleImageView) findView(R.id.iv_wx_head_img);
        nicknameView = (TextView) findView(R.id.tv_wx_nickname);
        optionGroup = (RadioGroup) findView(R.id.rg_bind_options);
        newAccountButton = (RadioButton) findView(R.id.rbtn_new);
        oldAccountButton = (RadioButton) findView(R.id.rbtn_old);
        viewPager = (ViewPager) findView(R.id.vp_option);

        optionGroup.setOnCheckedChangeListener(this);
        // The listener is already set, so checking this button runs onCheckedChanged, which
        // selects page 0, highlights this button and sets its title.
        oldAccountButton.setChecked(true);
    }

    private void initData() {
        //显示微信头像和昵称
        String avatarUrl = PreferenceHelper.getInstance(this).getString(PrefKeys.IMG);
        String nickname = PreferenceHelper.getInstance(this).getString(PrefKeys.ALIAS);
        if (avatarUrl!=null){
            Glide.with(this).load(avatarUrl).into(avatarView);
        }
        if (nickname!=null){
            nicknameView.setText(nickname);
        }
        fragments = new ArrayList<>();
        newAccountFragment = new BindNewAccountFragment(this);
        oldAccountFragment = new BindOldAccountFragment(this);
        // The add order fixes the page indices, old account at 0 and new account at 1, which
        // matches the setCurrentItem calls in onCheckedChanged.
        fragments.add(oldAccountFragment);
        fragments.add(newAccountFragment);

        // Both pages are hosted by the support fragment manager, and each fragment was built with
        // this activity.
        adapter = new BindAccountAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The selected button gets a white background and the other gets divider_line; for
        // example, checking rbtn_new shows page 1 and greys the old-account button.
        switch (checkedId) {
            case R.id.rbtn_new:
                Log.i(TAG, "onCheckedChanged: =new==");
                viewPager.setCurrentItem(1);
                newAccountButton.setBackgroundResource(R.color.white);
                oldAccountButton.setBackgroundResource(R.color.divider_line);
                setTitleText("绑定新账号");

                break;
            case R.id.rbtn_old:
                Log.i(TAG, "onCheckedChanged: =old==");
                // Checking a button that is already checked does not fire the listener again, so
                // this call does not recurse.
                oldAccountButton.setChecked(true);
                viewPager.setCurrentItem(0);
                newAccountButton.setBackgroundResource(R.color.divider_line);
                oldAccountButton.setBackgroundResource(R.color.white);
                setTitleText("绑定手机号");
                break;
        }
    }
}
