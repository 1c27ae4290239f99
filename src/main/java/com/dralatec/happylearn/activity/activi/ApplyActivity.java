/*
 * Collects a user's sign-up details for a campaign (name, phone, area, school and grade) and
 * submits them through SchoolListPresenter. The fieldNotNull JSON from the ActivityInfo extra says
 * which fields are required: it is read once to show the required markers and again at submit to
 * enforce them. Picking an area in ChooseDialog resets the school choice. If the area matches the
 * allowed area, that area's school list is loaded into the autocomplete field, and picking from it
 * sets schoolId. After a successful submission a statistic is uploaded and the user may open
 * notification settings before the screen finishes.
 */
package com.dralatec.happylearn.activity.activi;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.SchoolListView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.ChooseDialog;
import com.dralatec.happylearn.model.bean.ActivityInfo;
import com.dralatec.happylearn.model.bean.SchoolInfo;
import com.dralatec.happylearn.popup.PopupCusterService;
import com.dralatec.happylearn.prensenter.SchoolListPresenter;
import com.dralatec.happylearn.utils.CityManager;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.happylearn.view.AutoEditText;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ApplyActivity extends BaseTitleActivity
        implements View.OnClickListener, SchoolListView, AutoEditText.ChangeRectangerListener{

    private EditText et_name;
    private EditText et_phone;
    private TextView tv_consult;
    private TextView tv_submit;
    private TextView tv_area;
    private AutoEditText et_school_1;
    private EditText et_school_2;
    private LinearLayout ll_school_details;
    private SchoolListPresenter schoolListPresenter;
    private List<SchoolInfo> schoolDatas;
    private TextView tv_grade;
    private TextView tv_text;
    /**
     * The code fields start as empty strings, and submit treats an empty value as not chosen.
     */
    private String provinceCode="";
    private String cityCode="";
    private String countyCode="";
    /**
     * schoolId has three states: empty for no choice, "-1" for a school typed into et_school_2, or
     * the id of a school picked from the list.
     */
    private String schoolId="";
    private String gradeId="";
    private String schoolName="";
    private ChooseDialog areaDialog;
    private ChooseDialog gradeDialog;
    private ActivityInfo mInfo;
    private String campaignId;
    private String area;//展示允许区域
    private String fieldNotNull;//必填字段
    private TextView tv_mandatory_name;
    private TextView tv_mandatory_area;
    private TextView tv_mandatory_school;
    private TextView tv_mandatory_grade;
    private TextView tv_mandatory_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();

    }

    private void initview() {
        schoolListPresenter=new SchoolListPresenter(this);
        setTitle("报名信息填写");
        setRootContentView(R.layout.activity_apply);
        et_name=getView(R.id.et_name);
        et_phone=getView(R.id.et_phone);
        tv_consult=getView(R.id.tv_consult);
        tv_submit=getView(R.id.tv_submit);
        tv_area=getView(R.id.tv_area);
        et_school_1=getView(R.id.et_school_1);
        et_school_2=getView(R.id.et_school_2);
        ll_school_details=getView(R.id.ll_school_details);
        tv_grade=getView(R.id.tv_grade);
        tv_text=getView(R.id.tv_text);
        tv_mandatory_name=getView(R.id.tv_mandatory_name);
        tv_mandatory_area=getView(R.id.tv_mandatory_area);
        tv_mandatory_school=getView(R.id.tv_mandatory_school);
        tv_mandatory_grade=getView(R.id.tv_mandatory_grade);
        tv_mandatory_phone=getView(R.id.tv_mandatory_phone);
        tv_consult.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        tv_grade.setOnClickListener(this);
        tv_area.setOnClickListener(this);
        et_school_1.setChangeRectangerListener(this);
        // mInfo is used straight away for fieldNotNull and the allowed area, so the screen cannot
        // start without this extra.
        mInfo = (ActivityInfo) getIntent().getSerializableExtra("mInfo");
        campaignId = getIntent().getStringExtra("campaignId");
        fieldNotNull = mInfo.getFieldNotNull();
        area=CityManager.getArea(mInfo.getArea());
        initNotNull();
        new UploadPageStatisticsUtil(this).startUpload("",Constants.TARGET_GO_APPLY,"0");
    }

    private void initNotNull() {
        // Each flag is read with getInt, so a missing key or an unparsable string ends in the
        // empty catch. The markers then keep their layout visibility; INVISIBLE rather than GONE
        // keeps each row's space.
        try{
            JSONObject jsonObject = new JSONObject(fieldNotNull);
            int school = jsonObject.getInt("school");
            int area = jsonObject.getInt("area");
            int name = jsonObject.getInt("name");
            int gradeDept = jsonObject.getInt("gradeDept");
            int mobile = jsonObject.getInt("mobile");
            tv_mandatory_name.setVisibility(name==1?View.VISIBLE:View.INVISIBLE);
            tv_mandatory_area.setVisibility(area==1?View.VISIBLE:View.INVISIBLE);
            tv_mandatory_school.setVisibility(school==1?View.VISIBLE:View.INVISIBLE);
            tv_mandatory_grade.setVisibility(gradeDept==1?View.VISIBLE:View.INVISIBLE);
            tv_mandatory_phone.setVisibility(mobile==1?View.VISIBLE:View.INVISIBLE);
        }catch (Exception e){}
        // Set outside the try so the help text appears even when the required-field JSON fails to
        // parse.
        Spanned spanned = Html.fromHtml("报名前请仔细阅读首页活动规则，若仍无法解决，请点击下方“<strong>咨询</strong>”按钮联系客服。");
        tv_text.setText(spanned);//赋值额外说明信息
    }

    private void loadSchoolList() {
        showProgressDialog("", "正在加载...");
        // Uses the codes stored by the area callback; the reply arrives in requestListSuccess or
        // requestFail.
        schoolListPresenter.getList(1,provinceCode,cityCode,countyCode);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_area:
                // Each dialog is built on first click and reused for later clicks; both share the
                // callback field below.
                if(areaDialog==null) {
                    areaDialog = new ChooseDialog(mContext, 0, null, mInfo, callback);
                }
                areaDialog.show();
                break;
            case R.id.tv_grade:
                if(gradeDialog==null) {
                    gradeDialog = new ChooseDialog(mContext, 2, null, mInfo, callback);
                }
                gradeDialog.show();
                break;
            case R.id.tv_consult:
                new PopupCusterService(this).showAtLocation(tv_consult);
                break;
            case R.id.tv_submit:
                submit();
                break;
        }
    }

    /**
     * Checks run in order: phone, name, area, school, the typed "other" school name, grade, then
     * phone format. The first failure shows a toast and stops the submission. If fieldNotNull does
     * not parse, the catch ends the method, so nothing is submitted and a failure toast is shown.
     */
    private void submit() {
        // Read once before validation and captured by the confirm listener, so the submitted
        // values are those present when submit was tapped.
        final String phone=et_phone.getText().toString();
        final String name=et_name.getText().toString();
        try{
            JSONObject jsonObject = new JSONObject(fieldNotNull);
            int school = jsonObject.getInt("school");
            int area = jsonObject.getInt("area");
            int name2 = jsonObject.getInt("name");
            int gradeDept = jsonObject.getInt("gradeDept");
            int mobile = jsonObject.getInt("mobile");
            if(TextUtils.isEmpty(phone)&&mobile==1){
                showToast("必要报名信息未填完");
                return;
            }
            if(TextUtils.isEmpty(name)&&name2==1){
                showToast("必要报名信息未填完");
                return;
            }
            // The area counts as chosen as soon as provinceCode is set; the city and county codes
            // are not checked.
            if(TextUtils.isEmpty(provinceCode)&&area==1){
                showToast("必要报名信息未填完");
                return;
            }
            if(TextUtils.isEmpty(schoolId)&&school==1){
                showToast("必要报名信息未填完");
                return;
            }
            // This check runs even when the school is not required: choosing the other entry
            // always demands a typed full name.
            if("-1".equals(schoolId)) {
                schoolName = et_school_2.getText().toString();
                if (TextUtils.isEmpty(schoolName)) {
                    showToast("请填写学校全称");
                    return;
                }
            }
            if(TextUtils.isEmpty(gradeId)&&gradeDept==1){
                showToast("必要报名信息未填完");
                return;
            }
            // The format is checked only when the phone is required, so with mobile set to 0 an
            // invalid number passes.
            if(!StringUtils.isMobileNO(phone)&&mobile==1){
                showToast("手机号格式错误");
                return;
            }
            showTipsTitleDialog(getString(R.string.apply_text2),"取消", "确认", "提示",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the confirm button sends the request; the progress dialog is later
                    // dismissed by applySuccess or requestFail.
                    if(view.getId()==R.id.dialog_button_ok) {
                        showProgressDialog("", "正在提交...");
                        schoolListPresenter.apply(campaignId, name, provinceCode, cityCode, countyCode, schoolId, schoolName, gradeId, phone);
                    }
                }
            });

        }catch (Exception e){
            showToast("提交失败，请稍后重试");
        }
    }





    @Override
    public void requestListSuccess(List<SchoolInfo> gities) {
        dismissProgressDialog();
        schoolDatas=gities;
        // A null or empty result is replaced by a new list so the other entry can still be
        // appended, after a toast saying the area has no schools.
        if(ListUtil.isEmpty(schoolDatas)){
            showToast("该地区下无可选择学校");
            schoolDatas=new ArrayList<>();
        }
        // The other entry goes at the end of the list, which is then handed to the autocomplete
        // field as its choices.
        schoolDatas.add(new SchoolInfo("其它",1));
        et_school_1.setData(schoolDatas);
    }

    @Override
    public void applySuccess() {
        dismissProgressDialog();
        showToast("报名成功");
        new UploadPageStatisticsUtil(this).startUpload("",Constants.TARGET_SUBMIT_APPLY,"0");
        // notifi finishes the activity on every path, so a successful submission always leaves
        // this screen.
        notifi();
    }


    @Override
    public void requestFail(String failMsg) {
        dismissProgressDialog();
        showToast(failMsg);
    }


    @Override
    public void changeRectanger(String text) {
        // Any edit in the autocomplete field clears schoolId, so a name typed but not picked from
        // the list fails the required-school check.
        schoolId="";
    }

    @Override
    public void currentItem(SchoolInfo selectItem, int itemType, View view) {
        //itemType:0--select、1--other、2--notBelong
        if(itemType==2) {
            schoolId = "";
            et_school_2.setText("");
            ll_school_details.setVisibility(View.GONE);
        }else if(itemType==1){
            schoolId="-1";
            ll_school_details.setVisibility(View.VISIBLE);
        }else if(itemType==0){
            schoolId=""+selectItem.getId();
            et_school_2.setText("");
            ll_school_details.setVisibility(View.GONE);
        }
    }


    ChooseDialog.Callback callback=new ChooseDialog.Callback() {
        @Override
        public void citySelected(String areaName, String provinceCode, String cityCode, String countyCode) {
            ApplyActivity.this.provinceCode=provinceCode;
            ApplyActivity.this.cityCode=cityCode;
            ApplyActivity.this.countyCode=countyCode;
            tv_area.setText(areaName);
            schoolId="";
            et_school_2.setText("");
            ll_school_details.setVisibility(View.GONE);
            // Slashes are removed before the substring test, e.g. a name "A/B/C" becomes "ABC" and
            // passes when the allowed area text is "AB".
            String temp=areaName.replaceAll("/","");
            if(temp.contains(area)){
                et_school_1.setHint("请准确填写您的学校全称");
                et_school_1.setEnabled(true);
                loadSchoolList();
            }else{
                et_school_1.setEnabled(false);
                et_school_1.seInputtText("");
                et_school_1.setHint("当前地区不可参加本次活动");
                showToast("当前地区不可参加本次活动");
            }
        }

        @Override
        public void schoolSelected(String school, String schoolID) {
        }

        // Stores the grade id that submit checks against the gradeDept flag.
        @Override
        public void gradeSelected(String grade, String gradeID) {
            tv_grade.setText(grade);
            gradeId=gradeID;
        }
    };

    private void notifi() {
        // If notifications are enabled the screen closes at once; otherwise the user is first
        // asked whether to open the settings.
        boolean isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (!isOpened) {
            showTipsTitleDialog(getString(R.string.apply_text4),"取消", "确认", "提示",new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(view.getId()==R.id.dialog_button_ok) {
                        try {
                            // API 21 and above opens the app's notification settings with both the
                            // standard package extra and the app_package/app_uid extras. API 19
                            // opens the app details screen; other levels open nothing but still
                            // finish.
                            if (Build.VERSION.SDK_INT >= 21) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                                intent.putExtra(Settings.EXTRA_APP_PACKAGE, mContext.getPackageName());
                                intent.putExtra("app_package", mContext.getPackageName());
                                intent.putExtra("app_uid", mContext.getApplicationInfo().uid);
                                startActivity(intent);
                            } else if (Build.VERSION.SDK_INT == 19) {
                                Intent intent = new Intent();
                                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.addCategory(Intent.CATEGORY_DEFAULT);
                                intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                                startActivity(intent);
                            }
                        } catch (Exception e) {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }
                    }
                    // Runs for either dialog button, so cancelling also closes the screen.
                    finish();
                }
            });
        } else {
            finish();
        }
    }
}
