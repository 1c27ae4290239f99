/*
 * Shows the sign-up details a user already submitted for a campaign, loaded once through
 * ApplyInfoPresenter with the campaignId extra. requestSuccess fills the text fields; it joins the
 * non-empty province, city and county through CityManager and maps the gradeDept code to a
 * department label. requestFail shows the failure message. The consult text opens the
 * customer-service popup.
 */
package com.dralatec.happylearn.activity.activi;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.ApplyInfoView;
import com.dralatec.happylearn.model.bean.ApplyInfo;
import com.dralatec.happylearn.popup.PopupCusterService;
import com.dralatec.happylearn.prensenter.ApplyInfoPresenter;
import com.dralatec.happylearn.utils.CityManager;

import java.util.ArrayList;
import java.util.List;

public class ApplyInfoActivity extends BaseTitleActivity
        implements View.OnClickListener,ApplyInfoView{

    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_school;
    private TextView tv_area;
    private TextView tv_grade;
    private TextView tv_text;
    private TextView tv_consult;

    private ApplyInfoPresenter applyInfoPresenter;

    private String campaignId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        applyInfoPresenter=new ApplyInfoPresenter(this);
        setTitle("报名信息");
        setRootContentView(R.layout.activity_apply_info);
        tv_name=getView(R.id.tv_name);
        tv_phone=getView(R.id.tv_phone);
        tv_school=getView(R.id.tv_school);
        tv_area=getView(R.id.tv_area);
        tv_grade=getView(R.id.tv_grade);
        tv_text=getView(R.id.tv_text);
        tv_consult=getView(R.id.tv_consult);
        Spanned spanned = Html.fromHtml("报名前请仔细阅读首页活动规则，若仍无法解决，请点击下方“<strong>咨询</strong>”按钮联系客服。");
        tv_text.setText(spanned);
        tv_consult.setOnClickListener(this);

        campaignId = getIntent().getStringExtra("campaignId");
        loadData();
    }

    private void loadData() {
        // The progress dialog shown here is dismissed by whichever callback answers, success or
        // failure.
        showProgressDialog("", "正在加载...");
        applyInfoPresenter.getInfo(campaignId);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_consult:
                new PopupCusterService(this).showAtLocation(tv_consult);
                break;
        }
    }


    @Override
    public void requestSuccess(ApplyInfo info) {
        dismissProgressDialog();
        tv_name.setText(info.getUserName());
        tv_phone.setText(info.getMobile());
        tv_school.setText(info.getSchoolName());

        // Empty parts are skipped, e.g. a record with only province and city passes a two-item
        // list to CityManager.
        List<String>list=new ArrayList<>();
        if(!TextUtils.isEmpty(info.getProvince())){
            list.add(info.getProvince());
        }
        if(!TextUtils.isEmpty(info.getCity())){
            list.add(info.getCity());
        }
        if(!TextUtils.isEmpty(info.getCounty())){
            list.add(info.getCounty());
        }
        tv_area.setText(CityManager.getArea(list,true));

        // Codes "1", "2" and "3" get their own labels; any other value, including null or empty,
        // falls through to the last label.
        if("1".equals(info.getGradeDept())){
            tv_grade.setText("初中部");
        }else if("2".equals(info.getGradeDept())){
            tv_grade.setText("高中部");
        }else if("3".equals(info.getGradeDept())){
            tv_grade.setText("留学部");
        }else{
            tv_grade.setText("小学部");
        }
    }

    @Override
    public void requestFail(String failMsg) {
        dismissProgressDialog();
        showToast(failMsg);
    }
}
