/*
 * Shows the signed-in user's cached avatar, nickname and grade, and lets the user change the
 * avatar through a popup and the grade through a picker. Profile values are read from the ACache
 * store in initData and written back there after the grade update succeeds. Picking a grade maps
 * its name to a numeric id and a department id, and sends both through UpdateGradePresenter. A
 * "USER_INFO_CHANGED" event from EventBus re-reads the cache and pushes nickname, grade number and
 * avatar through ModifyUserInfoPresenter. That success is then re-broadcast as "GRADE_CHANGED".
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.bridge.ModifyUserInfoView;
import com.dralatec.happylearn.bridge.newbridge.UpdateGradeView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.popup.ChooseHeadImgPopup;
import com.dralatec.happylearn.prensenter.ModifyUserInfoPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.UpdateGradePresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.happylearn.view.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the view for both presenters, so their success and failure callbacks land here and close
 * the progress dialog.
 */
public class PerCenterActivity extends UploadActivity implements View.OnClickListener, ModifyUserInfoView, UpdateGradeView, ChooseHeadImgPopup.DismissListener {
    private static final String TAG = "PerCenterActivity";
    private LinearLayout mNicknameLl;
    private LinearLayout mGradeLl;
    private CircleImageView mHeadImgIv;
    private TextView mNicknameTv;
    private TextView mGradeTv;
    private ModifyUserInfoPresenter modifyUserInfoPresenter;
    private UpdateGradePresenter updateGradePresenter;

    /**
     * Both are filled by initGradeData: gradeList keeps picker order, and gradeMap gives each name
     * its 1-based id as a string.
     */
    private List<String> gradeList = new ArrayList<>();
    Map<String, String> gradeMap = new HashMap<>();
    /**
     * Hold the last picker choice so that updateGradeSuccess can cache the same values the server
     * accepted.
     */
    private String mGradeName;
    private int mGradeId;
    private int mGradeDeptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, which writes into the views it looks up, and
        // initGradeData must fill the lists before the picker is first opened.
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_per_center);
        setTitle("个人中心");
        initView();
        initData();
        initGradeData();

        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mNicknameTv = getView(R.id.tv_nickname);
        mGradeTv = getView(R.id.tv_grade);

        mNicknameLl = getView(R.id.ll_nickname);
        mGradeLl = getView(R.id.ll_grade);

        mHeadImgIv = getView(R.id.iv_head_img);
        mHeadImgIv.setOnClickListener(this);
        mNicknameLl.setOnClickListener(this);
        mGradeLl.setOnClickListener(this);
    }

    /**
     * Each cached value falls back when null or empty: the avatar to the app logo, and the
     * nickname and grade to a grey placeholder text.
     */
    private void initData() {
        String headImg = ACache.get(this).getAsString(Constants.HEAD_IMG);
        String nickName = ACache.get(this).getAsString(Constants.NICKNAME);
        String grade = ACache.get(this).getAsString(Constants.GRADE);
        Log.i(TAG, "initData: ==grade===" + grade);
        if (headImg != null && !headImg.isEmpty()) {
            Glide.with(this).load(headImg).into(mHeadImgIv);
        } else {
            Glide.with(this).load(R.mipmap.logo).into(mHeadImgIv);
        }
        if (nickName != null && !nickName.isEmpty()) {
            mNicknameTv.setText(nickName);
        } else {
            mNicknameTv.setText("未设置");
            mNicknameTv.setTextColor(getResources().getColor(R.color.text_gray_light));
        }
        if (grade != null && !grade.isEmpty()) {
            mGradeTv.setText(grade);
        } else {
            mGradeTv.setText("未设置");
            mGradeTv.setTextColor(getResources().getColor(R.color.text_gray_light));
        }
        // Presenters are created only here, so any callback or event that uses them depends on
        // onCreate having finished.
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        modifyUserInfoPresenter.init();
        updateGradePresenter = new UpdateGradePresenter(this);

        //上报页面统计
        UploadPageStatisticsUtil statistics = new UploadPageStatisticsUtil(this);
        statistics.startUpload("", Constants.TARGET_PER_CENTER, Constants.SUB_TARGET_USER_DETAIL);
    }

    @Override
    public void onClick(View v) {
        // The nickname row has a listener but its case does nothing.
        switch (v.getId()) {
            case R.id.ll_nickname:///昵称
                break;
            case R.id.ll_grade:///年级
                gradeDialog();

                break;
            case R.id.iv_head_img://头像
                showImageSelectPopup(mHeadImgIv);


                break;
        }
    }

    @Subscribe()
    public void onEventMainThread(Object message) {
        Log.i(TAG, "onEventMainThread: message===" + message);
        if (message.equals("USER_INFO_CHANGED")) {
            // Nothing is refreshed or sent unless a non-empty avatar URL is cached.
            if (ACache.get(this).getAsString(Constants.HEAD_IMG) != null &&
                    !ACache.get(this).getAsString(Constants.HEAD_IMG).isEmpty()) {
                Glide.with(this).load(ACache.get(this).getAsString(Constants.HEAD_IMG)).into(mHeadImgIv);
                mNicknameTv.setText(ACache.get(this).getAsString(Constants.NICKNAME));
                String nickname = ACache.get(this).getAsString(Constants.NICKNAME);
                String gradeNum = ACache.get(this).getAsString(Constants.GRADE_NUM);///此处传过去的grade_num==传过去的gradeId
                String mHeadImg = ACache.get(this).getAsString(Constants.HEAD_IMG);

                // Missing cache entries are sent as empty strings rather than null, and the grade
                // string parameter is always sent empty.
                nickname = nickname == null ? "" : nickname;
                gradeNum = gradeNum == null ? "" : gradeNum;
                mHeadImg = mHeadImg == null ? "" : mHeadImg;
                String gradeStr="";
                modifyUserInfoPresenter.modifyUserInfo(nickname, gradeNum, mHeadImg,gradeStr);
            }
        }
    }

    @Override
    public void modifySuccess() {
        dismissProgressDialog();
        // Tells other subscribers that user data changed once the server accepted it.
        EventBus.getDefault().post("GRADE_CHANGED");
        //修改成功
    }

    @Override
    public void modifyFail(int type) {
        //修改失败
        dismissProgressDialog();
        Toast.makeText(this, "修改用户信息失败", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void dismiss() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void updateGradeSuccess() {
        // Grade id and department id are cached as strings, such as "8" and "1" for 初二.
        dismissProgressDialog();
        ACache.get(this).put(Constants.GRADE,mGradeName);
        ACache.get(this).put(Constants.GRADE_NUM,""+mGradeId);
        ACache.get(this).put(Constants.GRADEDEPT,""+mGradeDeptId);
    }

    @Override
    public void updateGradeFail(String code, String message) {
        dismissProgressDialog();
        showToast(message);
    }

    //选择年级
    public void gradeDialog() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The picker index selects the name, and the map gives its id, so index 7 gives 初二
                // and then id 8.
                mGradeName = gradeList.get(options1);
                mGradeId = Integer.parseInt(gradeMap.get(mGradeName));

                // 由年级编号确定年级部门编号
                if (mGradeId == 14||(1 <= mGradeId  && mGradeId  <= 6)) {
                    mGradeDeptId = 4;
                } else if (7 <= mGradeId  && mGradeId  <= 9){
                    mGradeDeptId = 1;
                } else if (10<= mGradeId  && mGradeId  <= 12){
                    mGradeDeptId = 2;
                } else if (13== mGradeId ){
                    mGradeDeptId = 3;
                }
                // The label changes before the server replies, and updateGradeFail only shows a
                // toast.
                mGradeTv.setText(mGradeName);
                showProgressDialog("","正在请求，请稍后");
                updateGradePresenter.updateGrade(mGradeId + "", mGradeDeptId + "");
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .setItemVisibleCount(6)
                .build();
        pvOptions.setPicker(gradeList);
        pvOptions.show();
    }

    /**
     * Ids follow array position plus one, from 一年级 as "1" to 幼升小 as "14". Each call appends again,
     * so it must run only once.
     */
    public void initGradeData() {
        String[] mArray = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三", "高一", "高二", "高三", "大学", "幼升小"};
        for (int i = 0; i < mArray.length; i++) {
            gradeMap.put(mArray[i], (i + 1) + "");
            gradeList.add(mArray[i]);
        }
    }
}
