/*
 * Settings screen with three on/off toggles (Wi-Fi-only download, blue-light eye mode and push
 * notifications) and rows that open other screens. initView must run before initData, which reads
 * each flag from PublicParam and draws one of two drawables per toggle. onClick flips the matching
 * field, redraws it and writes the flag back through PublicParam. Each toggle also has a side
 * effect: the Wi-Fi toggle may stop downloads, the blue-light toggle posts a sticky EventBus
 * string, and the push toggle stops or resumes JPush.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.PublicParam;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BasisTitleActivity implements View.OnClickListener {
    private LinearLayout mAccountSettingLl;
    private LinearLayout mEyeshieldSettingLl;
    private LinearLayout mAboutUsLl;

    private TextView mSwitchButtonTv;
    /**
     * The defaults here are replaced in initData. Each of the three flags mirrors a stored
     * PublicParam value and is written back after every toggle.
     */
    private boolean isWifi = true;
    private TextView mBlueSwitchButtonTv;
    private boolean isBlue = true;
    private TextView mIntroduceSwitchButtonTv;
    private boolean isIntroduce = true;
    private LinearLayout mUserAgreementLl;
    private LinearLayout mUserAgreementYinsiLl;
    private ImageView mNewVersionIv;
    private static final String TAG = "SettingActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_setting);
        setTitle("设置");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mSwitchButtonTv = getView(R.id.switch_button);
        mBlueSwitchButtonTv = getView(R.id.blue_switch_button);
        mIntroduceSwitchButtonTv = getView(R.id.introduce_switch_button);
        mNewVersionIv = getView(R.id.iv_new_version);

        mAccountSettingLl = getView(R.id.ll_account_setting);
        mEyeshieldSettingLl = getView(R.id.ll_eyeshield_setting);
        mAboutUsLl = getView(R.id.ll_about_us);
        mUserAgreementLl = getView(R.id.ll_user_agreement);
        mUserAgreementYinsiLl = getView(R.id.ll_user_agreement_yinsi);
        mSwitchButtonTv.setOnClickListener(this);
        mBlueSwitchButtonTv.setOnClickListener(this);
        mIntroduceSwitchButtonTv.setOnClickListener(this);
        mAccountSettingLl.setOnClickListener(this);
        mEyeshieldSettingLl.setOnClickListener(this);
        mAboutUsLl.setOnClickListener(this);
        mUserAgreementLl.setOnClickListener(this);
        mUserAgreementYinsiLl.setOnClickListener(this);
        //初始化缓存管理
        PublicParam.setDownLoadManager();
    }

    private void initData() {
        isWifi = PublicParam.getIsWiFi(this);
        // For this toggle, false shows acache_start_btn and true shows acache_stop_btn. The
        // blue-light and push toggles map true to acache_start_btn instead.
        if (!isWifi) {
            mSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_start_btn));
        } else {
            mSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_stop_btn));
        }

        isBlue = PublicParam.getIsBlue(this);
        if (isBlue) {
            mBlueSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_start_btn));
        } else {
            mBlueSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_stop_btn));
        }

        isIntroduce = PublicParam.getisIntroduce(this);
        if (isIntroduce) {
            mIntroduceSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_start_btn));
        } else {
            mIntroduceSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_stop_btn));
        }

        // "1".equals also handles a null entry. Any value other than "1" hides the icon with
        // INVISIBLE, which keeps its layout space.
        String hasNewVersion = ACache.get().getAsString("HAS_NEW_VERSION");
        mNewVersionIv.setVisibility("1".equals(hasNewVersion) ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Ids not listed below fall to default and do nothing.
        switch (v.getId()) {
            case R.id.switch_button:
                // The field is flipped first so that both the drawable and the saved flag reflect
                // the new state.
                isWifi = !isWifi;
                if (!isWifi) {
                    mSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_start_btn));
                } else {
                    // The inner if is the only body of this unbraced if. Tasks are stopped only
                    // when the setting turns on, the device is not on Wi-Fi right now and a
                    // manager exists. The drawable line below runs either way.
                    if (!PublicParam.isWifi(this))
                        if (PublicParam.manager != null) {
                            PublicParam.manager.stopAllTask();
                        }
                    mSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_stop_btn));

                }

                // Reached on both branches, so the new value is saved after every tap.
                PublicParam.setIsWiFi(this, isWifi);
                break;
            case R.id.blue_switch_button:
                isBlue = !isBlue;
                if (isBlue) {
                    mBlueSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_start_btn));
                } else {
                    mBlueSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_stop_btn));
                }
                PublicParam.setIsBlue(this, isBlue);

                //发送带参数的EventBus
                if (isBlue) {
                    // Posted after saving. Sticky events stay in EventBus, so a subscriber that
                    // registers later still receives the last blue-light state.
                    EventBus.getDefault().postSticky("Open_Blue_EyeMode");
                } else {
                    EventBus.getDefault().postSticky("Close_Blue_EyeMode");
                }
                break;
            case R.id.introduce_switch_button:
                isIntroduce = !isIntroduce;
                if (isIntroduce) {
                    mIntroduceSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_start_btn));
                    // Push is resumed or stopped in the same branch that redraws the toggle, and
                    // the flag is saved afterwards.
                    JPushInterface.resumePush(this);//恢复推送
                } else {
                    mIntroduceSwitchButtonTv.setBackgroundDrawable(getResources().getDrawable(R.mipmap.acache_stop_btn));
                    JPushInterface.stopPush(this);//停止推送

                }
                PublicParam.setisIntroduce(this, isIntroduce);
                break;

            case R.id.ll_account_setting:
                startActivity(new Intent(this, AccountSettingActivity.class));
                break;
            case R.id.ll_eyeshield_setting:
                Log.d("进入护眼设置页面 ===== ", "进入护眼设置页面: ");
                // The eye-protection row opens CheckPasswordActivity rather than a settings screen
                // directly.
                startActivity(new Intent(this, CheckPasswordActivity.class));
                break;
            case R.id.ll_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.ll_user_agreement:
                startActivity(new Intent(this, UserServiceActivity.class));
                break;
            case R.id.ll_user_agreement_yinsi:
                startActivity(new Intent(this, UserServiceTwoActivity.class));
                break;
            default:
                break;
        }
    }

}
