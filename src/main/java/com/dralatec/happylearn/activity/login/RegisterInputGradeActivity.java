/*
 * Registration step that picks a grade and sends it to the server. initGradeData fills a list of
 * 14 grade names and a map from each name to its 1-based id. Tapping the grade field opens a
 * single-column picker. The chosen name sets the grade id, derives a department id and enables the
 * register button. Register sends both ids through UpdateGradePresenter. On success the grade
 * name, id and department id are cached and HomeActivity opens with firstLogin=1.
 */
package com.dralatec.happylearn.activity.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.HomeActivity;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.newbridge.UpdateGradeView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.newprensenter.UpdateGradePresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 注册 选择年级
 */
public class RegisterInputGradeActivity extends BaseTitleActivity implements UpdateGradeView {

    /**
     * Assigned by RegisterInputGradeActivity_ViewBinding, which also routes their clicks to
     * onClick.
     */
    TextView tv_grade;
    TextView tv_register;
    private UpdateGradePresenter updateGradePresenter;
    private List<String> gradeList = new ArrayList<>();
    /**
     * Maps a grade name to its id as a string, for example "一年级" to "1" and "幼升小" to "14".
     */
    Map<String,String> gradeMap = new HashMap<>();
    private String mGradeName;
    private int mGradeId;
    private int mGradeDeptId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_register_input_grade);
        setTitle("注册");
        initView();
        initGradeData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        updateGradePresenter = new UpdateGradePresenter(this);
        new UploadPageStatisticsUtil(this).startUpload("", Constants.TARGET_INPUT_GRADE, "0");
    }


    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_register:
                showProgressDialog("", "正在请求，请稍后");
                // Both ids are sent as decimal strings. Until a grade is picked they are the int
                // default 0.
                updateGradePresenter.updateGrade(mGradeId+"",mGradeDeptId+"");
                break;
            case R.id.tv_grade:
                gradeDialog();
                break;
        }
    }

    @Override
    public void updateGradeSuccess() {
        dismissProgressDialog();
        // The cache stores the name and both ids as strings so later screens can read the chosen
        // grade.
        ACache.get(this).put(Constants.GRADE, mGradeName);
        ACache.get(this).put(Constants.GRADE_NUM,mGradeId+"");
        ACache.get(this).put(Constants.GRADEDEPT,mGradeDeptId+"");
        Bundle bundle  = new Bundle();
        // firstLogin=1 tells HomeActivity that this is a first entry after registration.
        bundle.putInt("firstLogin",1);
        AppUtils.forwardStartActivity(mContext, HomeActivity.class, bundle,true);
    }

    @Override
    public void updateGradeFail(String code, String error) {
        dismissProgressDialog();
        showToast(error);
    }

    public void gradeDialog() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                mGradeName = gradeList.get(options1);
                // The id is read back from gradeMap, so it always falls between 1 and 14.
                mGradeId = Integer.parseInt(gradeMap.get(mGradeName));
                // Ids 1–6 and 14 map to department 4, 7–9 to department 1, 10–12 to department 2,
                // and 13 to department 3. For example, picking "初二" (list position 7) gives id 8
                // and department 1. These ranges cover all 14 ids, so every pick sets the
                // department.
                if ( mGradeId== 14 || (6>= mGradeId && mGradeId>= 1)){
                    mGradeDeptId=4;
                }else if((9>= mGradeId &&  mGradeId>= 7)){
                    mGradeDeptId=1;
                }else if((12>=  mGradeId &&  mGradeId>= 10)){
                    mGradeDeptId=2;
                }else if( mGradeId==13){
                    mGradeDeptId=3;
                }
                tv_grade.setText(mGradeName);
                // The register button becomes enabled and styled blue only after a grade has been
                // chosen.
                tv_register.setEnabled(true);
                tv_register.setBackgroundResource(R.mipmap.bg_btn_blue);
            }
        })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String tx = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;
                    }
                })
                .setItemVisibleCount(6)
                .build();

        // Only the first level is supplied, so options1 alone indexes gradeList.
        pvOptions.setPicker(gradeList);//一级选择器
        pvOptions.show();

    }

    public void initGradeData() {
        String[] grades = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二","初三","高一","高二","高三","大学","幼升小"};
        // The list order and the map ids come from the same loop, so a picker position p always
        // maps to id p+1.
        for (int i = 0 ; i<grades.length ; i++){
            gradeMap.put(grades[i],(i+1)+"");
            gradeList.add(grades[i]);
        }
    }

}
