/*
 * Loads one help article, selected by the "id" string extra, and shows its title and content. A
 * progress dialog stays up until HelpDetailPresenter calls back. On success the content is read as
 * JSON with "fontColor" and "context" keys to set the text and its color. Content that cannot be
 * read that way is shown as raw text.
 */
package com.dralatec.happylearn.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.HelpDetailView;
import com.dralatec.happylearn.model.bean.HelpDetailBean;
import com.dralatec.happylearn.prensenter.HelpDetailPresenter;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import org.json.JSONObject;

public class HelpDetailActivity extends BaseTitleActivity implements HelpDetailView{

    private static final String TAG = "HelpDetailActivity";
    private String mId;
    private TextView mHelpTitleTv;
    private TextView mHelpContentTv;
    private HelpDetailPresenter mHelpDetailPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initData so the presenter gets the id; a missing extra gives null, which is
        // passed on as is.
        mId = getIntent().getStringExtra("id");
        setRootContentView(R.layout.activity_help_detail);
        setTitle("使用帮助");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mHelpTitleTv = getView(R.id.tv_help_title);
        mHelpContentTv = getView(R.id.tv_help_content);
    }

    private void initData() {
        showProgressDialog("", "正在加载，请稍后");
        mHelpDetailPresenter = new HelpDetailPresenter(this);
        mHelpDetailPresenter.get(mId);
    }

    @Override
    public void HelpDetailFail(String msg) {
        // Both callbacks dismiss the dialog opened in initData, so it closes whether the request
        // succeeds or fails.
        dismissProgressDialog();
        Toast.makeText(this, "获取帮助详情失败，"+msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void HelpDetailSuccess(HelpDetailBean helpDetailBean) {
        dismissProgressDialog();
        Log.i(TAG, "成功之后的返回数据: "+helpDetailBean);
        mHelpTitleTv.setText(helpDetailBean.getTitle());
      // Any failure falls back to the raw content, including invalid JSON, a missing key, or a
      // color string Color.parseColor rejects. In the last case the catch replaces the text
      // already set from "context".
      try {
          JSONObject object = new JSONObject(helpDetailBean.getContent());
          String fontColor = object.getString("fontColor");
          String s = object.getString("context");
          mHelpContentTv.setText(s);
          mHelpContentTv.setTextColor(Color.parseColor(fontColor));
      }catch (Exception e){
          mHelpContentTv.setText(helpDetailBean.getContent());
          }
    }

}
