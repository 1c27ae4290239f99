/*
 * Hosts four tab fragments that are added once, all hidden, and then switched by hide and show
 * from the RadioGroup, so each keeps its state across tab changes. EventBus string events can also
 * finish the screen, jump to a tab, or fetch user info whose result refreshes the score and
 * sign-in views on the Mine tab. The activity tab's visibility and the Mine red dot come from
 * values in ACache.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.fragment.ActivityDetailsFragment;
import com.dralatec.happylearn.fragment.HomeFragment;
import com.dralatec.happylearn.fragment.MineFragment;
import com.dralatec.happylearn.fragment.MyLearningFragment;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.prensenter.GetUserInfoPresenter;
import com.dralatec.happylearn.utils.ACache;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 主界面：首页、活动、我的学习、我的 四个标签页
 */
public class HomeActivity extends BasisActivity implements RadioGroup.OnCheckedChangeListener, GetUserInfoView {

    /**
     * 账号在其他设备登录的时间（毫秒），由 EventBus 886 写入
     */
    public static String IS_LOGOUT;

    private RadioGroup mTabGroup;
    private RadioButton mActiviRb;
    private ImageView mMineDotIv;
    private HomeFragment mHomeFragment;
    private ActivityDetailsFragment mActivityDetailsFragment;
    private MyLearningFragment mMyLearningFragment;
    private MineFragment mMineFragment;
    /**
     * The one visible tab. It is null until the first tab is checked, so the first switch hides
     * nothing.
     */
    private Fragment mCurrentFragment;

    @Override
    protected int initLayout() {
        return R.layout.activity_home;
    }

    @Override
    protected void init() {
        super.init();
        mTabGroup = getView(R.id.rg_home_activity_tab_layout);
        mActiviRb = getView(R.id.rb_activi);
        mMineDotIv = getView(R.id.iv_mine_dot);
        mHomeFragment = new HomeFragment();
        mActivityDetailsFragment = new ActivityDetailsFragment();
        mMyLearningFragment = new MyLearningFragment();
        mMineFragment = new MineFragment();
        // 全部加入后隐藏，显示时各标签页在 onHiddenChanged(false) 中加载数据
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_home_content, mHomeFragment)
                .add(R.id.fl_home_content, mActivityDetailsFragment)
                .add(R.id.fl_home_content, mMyLearningFragment)
                .add(R.id.fl_home_content, mMineFragment)
                .hide(mHomeFragment).hide(mActivityDetailsFragment)
                .hide(mMyLearningFragment).hide(mMineFragment)
                .commitNow();
        // commitNow has already attached the fragments, so the first check in onPostCreate can
        // show one straight away through onCheckedChanged.
        mTabGroup.setOnCheckedChangeListener(this);
        // Sets the red dot once at startup. Callers can run changeImg again after the flags
        // change.
        changeImg();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // 标签页的视图在 onStart 之后才创建，此时再显示首页
        mTabGroup.check(R.id.rb_home);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other id is ignored, and the visible tab stays as it is.
        switch (checkedId) {
            case R.id.rb_home:
                showFragment(mHomeFragment);
                break;
            case R.id.rb_activi:
                showFragment(mActivityDetailsFragment);
                break;
            case R.id.rb_learning:
                showFragment(mMyLearningFragment);
                break;
            case R.id.rb_mine:
                showFragment(mMineFragment);
                break;
        }
    }

    private void showFragment(Fragment fragment) {
        // Reselecting the current tab makes no transaction.
        if (fragment == mCurrentFragment) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mCurrentFragment != null) {
            transaction.hide(mCurrentFragment);
        }
        // Runs synchronously and does not throw if state was already saved, for example on an
        // EventBus event in the background. Such a switch may be lost on restore.
        transaction.show(fragment).commitNowAllowingStateLoss();
        mCurrentFragment = fragment;
    }

    /**
     * 首页轮播图加载后调用：有活动（CAMPAIGN_ID）时显示活动标签页
     */
    public void showActivi() {
        String campaignId = ACache.get(this).getAsString(Constants.CAMPAIGN_ID);
        // A missing or empty campaign id hides the activity tab.
        mActiviRb.setVisibility(TextUtils.isEmpty(campaignId) ? View.GONE : View.VISIBLE);
    }

    /**
     * “我的”标签上的红点：邀请、卡包、商城 任一未查看（不是 "2"）时显示
     */
    public void changeImg() {
        ACache cache = ACache.get(this);
        // A value that is missing or anything other than "2" counts as unseen. The dot hides only
        // when all three flags are "2".
        boolean unseen = !"2".equals(cache.getAsString(Constants.ISVISIT))
                || !"2".equals(cache.getAsString(Constants.ISVOUCHERCHECK))
                || !"2".equals(cache.getAsString(Constants.ISGOODSCHECK));
        mMineDotIv.setVisibility(unseen ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(String event) {
        // Unknown event strings are ignored.
        switch (event) {
            case "FINISH_HOME":
                finish();
                break;
            case "CHANGED_WORK":
                // 切换到“我的学习”的缓存页
                mTabGroup.check(R.id.rb_learning);
                // The tab is checked first, so the learning fragment is already shown when it
                // switches to its cache page.
                mMyLearningFragment.changeCache();
                break;
            case "GOTO_MY_CENTER":
            case "IS_MEMBER_CHANGED":
                // 会员状态改变后回到“我的”，显示时重新读取用户信息
                mTabGroup.check(R.id.rb_mine);
                break;
            case "SCORE_CHANGED":
                // 签到后读取新的逆袭豆，见 getUserInfoSuccess
                GetUserInfoPresenter presenter = new GetUserInfoPresenter(this);
                presenter.init();
                presenter.getUserInfo();
                break;
        }
    }

    /**
     * 签到后：缓存新的逆袭豆，“我的”显示新的逆袭豆和已签到
     */
    @Override
    public void getUserInfoSuccess(UserInfoJson data) {
        // The score is cached as a string. The Mine tab's views are updated through its getters,
        // which must already exist.
        ACache.get(this).put(Constants.SCORE, "" + data.getScore());
        mMineFragment.getmScoreTv().setText("逆袭豆 " + data.getScore() + "颗");
        mMineFragment.getmSignLl().setBackgroundResource(R.mipmap.ic_sign_gray_bg);
        mMineFragment.getmSignIv().setText("已签到");
    }

    @Override
    public void getUserInfoFail(int error) {
    }
}
