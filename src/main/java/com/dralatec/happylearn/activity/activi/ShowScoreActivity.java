/*
 * Shows the best score for one process. During setup, the "processId" extra is sent to
 * GetUserScorePresenter while a progress dialog is up. requestSuccess writes the returned text
 * into tv_score, requestFail shows a toast, and both the OK text and the back icon just finish the
 * activity.
 */
package com.dralatec.happylearn.activity.activi;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.GetUserScoreView;
import com.dralatec.happylearn.prensenter.GetUserScorePresenter;

public class ShowScoreActivity extends BaseTitleActivity implements View.OnClickListener, GetUserScoreView{
    private TextView tv_ok;
    private TextView tv_score;
    private ImageView iv_back;
    private String processId;
    private GetUserScorePresenter getUserScorePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        getUserScorePresenter=new GetUserScorePresenter(this);
        setTitle("我的最高得分");
        setRootContentView(R.layout.activity_show_score);
        tv_ok=getView(R.id.tv_ok);
        tv_score=getView(R.id.tv_score);
        iv_back=getView(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        // Read just before the request below; if the extra is missing, null is sent.
        processId=getIntent().getStringExtra("processId");
        showProgressDialog("","正在加载...");
        getUserScorePresenter.getScore(processId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_ok:
                finish();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void requestSuccess(String maxScore) {
        dismissProgressDialog();
        // The score arrives as a string and is shown as given.
        tv_score.setText(maxScore);
    }

    @Override
    public void requestFail(String message) {
        dismissProgressDialog();
        showToast(message);
    }
}
