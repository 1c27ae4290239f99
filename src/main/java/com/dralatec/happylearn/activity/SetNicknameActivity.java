/*
 * Lets the user edit a nickname capped at 10 characters and save it through
 * ModifyUserInfoPresenter. onCreate reads the grade and head image from ACache once and wires the
 * title-bar save button, then builds the views and the presenter. A save sends the field's text
 * together with those cached values. The presenter answers through modifySuccess or modifyFail,
 * and both close the progress dialog. On success the new nickname is cached and an event is posted
 * before the screen closes.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ModifyUserInfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.ModifyUserInfoPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import org.greenrobot.eventbus.EventBus;

public class SetNicknameActivity extends BaseTitleActivity implements ModifyUserInfoView {
    private static final String TAG = "SetNicknameActivity";
    private EditText mNicknameEt;
    private TextView mWordsLimitTv;
    private String nickname = null;

    private ModifyUserInfoPresenter modifyUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_set_nickname);
        setTitle("昵称设置");
        getTitleRightTv().setVisibility(View.VISIBLE);
        setRightTv("保存");
        //获取数据
        String grade = ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.GRADE_NUM);
        // A missing cache entry becomes an empty string, so the save call always gets non-null
        // grade and head image values. Both are captured once here, so a change made elsewhere
        // while this screen is open is not sent.
        if (grade==null){
            grade = "";
        }
        final String finalGrade = grade;
        String headImg = ACache.get(HappyLearnApplication.getAppContext()).getAsString(Constants.HEAD_IMG);
        if (headImg==null){
            headImg = "";
        }
        final String finalHeadImg = headImg;
        getTitleRightTv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存
                showProgressDialog("","正在保存，请稍后");
                // modifyUserInfoPresenter is assigned in initData, which runs later in onCreate,
                // so it is set before any click can arrive. The fourth argument is always empty.
                modifyUserInfoPresenter.modifyUserInfo(mNicknameEt.getText().toString(), finalGrade, finalHeadImg,"");
            }
        });
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mNicknameEt = getView(R.id.et_nickname);
        mWordsLimitTv = getView(R.id.tv_limit);

        mNicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length counts UTF-16 chars. Pasting 12 characters first shows 12/10. The setText
                // below cuts the text to its first 10 chars, which fires this method again with
                // length 10. That inner call shows 10/10 and skips the branch, and the outer call
                // then moves the cursor to the end and shows the toast.
                int length = s.length();
                mWordsLimitTv.setText(length+"/10");
                if(length>10){
                    mNicknameEt.setText(mNicknameEt.getText().toString().substring(0,10));
                    mNicknameEt.setSelection(10);
                    Toast.makeText(SetNicknameActivity.this, "最多只能输入10字，请重新输入", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initData() {
        // When no nickname is cached, the field stays empty and the counter starts at 0/10.
        // Otherwise the cursor is placed after the cached text.
        nickname = ACache.get(this).getAsString(Constants.NICKNAME);
        if(nickname!=null){
            mNicknameEt.setText(nickname);
            mNicknameEt.setSelection(nickname.length());
            mWordsLimitTv.setText(nickname.length()+"/10");
        }else{
            mWordsLimitTv.setText("0/10");
        }
        // The presenter is created only after the views exist, and init is called before any save
        // can use it.
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        modifyUserInfoPresenter.init();
    }

    @Override
    public void modifySuccess() {
        dismissProgressDialog();
        // The text now in the field is cached so that initData shows it next time. The string
        // event lets its subscribers refresh the user info.
        ACache.get(this).put(Constants.NICKNAME,mNicknameEt.getText().toString());
        //修改成功，刷新个人信息页成功
        EventBus.getDefault().post("USER_INFO_CHANGED");
        finish();
    }

    @Override
    public void modifyFail(int errorCode) {
        dismissProgressDialog();
        // errorCode is not used, so every failure shows the same toast and leaves the screen open
        // for another try.
        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
    }
}
