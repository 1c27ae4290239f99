/*
 * Shows one message. The "id" extra from the launching intent is sent to MessageDetailsPresenter
 * while a progress dialog is up. requestSuccess puts the returned title in both the title bar and
 * the heading, then renders the content into ll_content through AppUtils.setInfoContent, and a
 * failure shows its message as a toast.
 */
package com.dralatec.happylearn.activity.activi;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.bridge.MessageDetailsView;
import com.dralatec.happylearn.model.bean.MessageDetailsBean;
import com.dralatec.happylearn.prensenter.MessageDetailsPresenter;
import com.dralatec.happylearn.utils.AppUtils;

/**
 * 功能:消息详情
 */
public class MessageDetailsActivity extends BaseTitleActivity implements MessageDetailsView {

    private String id;
    private MessageDetailsPresenter messageDetailsPresenter;
    private TextView tv_content_title;
    private LinearLayout ll_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        messageDetailsPresenter = new MessageDetailsPresenter(this);
        setTitle("消息详情");
        setRootContentView(R.layout.activity_message_details);
        tv_content_title = getView(R.id.tv_content_title);
        ll_content = getView(R.id.ll_content);
        // Read before loadData, which sends it; if the extra is missing, getStringExtra leaves it
        // null.
        id = getIntent().getStringExtra("id");
        loadData();
    }

    private void loadData() {
        showProgressDialog("", "正在加载...");
        messageDetailsPresenter.getDetails(id);
    }

    @Override
    public void requestSuccess(MessageDetailsBean messageDetailsBean) {
        dismissProgressDialog();
        // Replaces the fixed title set in initview once the message arrives.
        setTitle(messageDetailsBean.getTitle());
        tv_content_title.setText(messageDetailsBean.getTitle());
        AppUtils.setInfoContent(mContext, ll_content, messageDetailsBean.getContent());
    }

    @Override
    public void requestFail(String message) {
        showToast(message);
        dismissProgressDialog();
    }
}
