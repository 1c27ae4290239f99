/*
 * Shows the message list in pages of 20 with pull-to-refresh and load-more, using
 * MsgListNewPresenter for pages and MsgAllReadPresenter for the title's right-hand all-read
 * action. The refresh, load-more and retry handlers set currentPage before loadData sends the
 * request, and the callbacks pass that same field to the adapter and the pull layout, so every
 * request must go through it. Pages go to the adapter exactly as received, with no duplicate
 * filtering.
 */
package com.dralatec.happylearn.activity.activi;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.adapter.MessageListNewAdapter;
import com.dralatec.happylearn.bridge.newbridge.MsgAllReadView;
import com.dralatec.happylearn.bridge.newbridge.MsgListNewView;
import com.dralatec.happylearn.model.bean.newbean.MsgBean;
import com.dralatec.happylearn.prensenter.newprensenter.MsgAllReadPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.MsgListNewPresenter;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MessageNewActivity extends BasisTitleActivity implements View.OnClickListener, MsgListNewView, MsgAllReadView {
    private PtrClassicFrameLayout refresh_list;
    private ListView lv_data;
    private View ll_no_data;
    private TextView tv_refresh;
    private MessageListNewAdapter adapter;

    /**
     * 1-based page; load-more raises it before the request, and requestFail lowers it again for
     * pages above 1.
     */
    private int currentPage = 1;

    private MsgListNewPresenter messageListPresenter;
    private MsgAllReadPresenter msgAllReadPresenter;

    /**
     * End-of-list text passed to every refreshComplete call.
     */
    private static String noStr = "没有更多了";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        messageListPresenter = new MsgListNewPresenter(this);
        msgAllReadPresenter = new MsgAllReadPresenter(this);
        setTitle("消息中心");
        setRightTv("全部已读");
        setRootContentView(R.layout.activity_message_center_list);
        refresh_list = getView(R.id.refresh_list);
        lv_data = getView(R.id.lv_data);
        ll_no_data = getView(R.id.ll_no_data);
        tv_refresh = getView(R.id.tv_refresh);

        tv_refresh.setOnClickListener(this);
        getTitleRightTv().setOnClickListener(this);
        initAdapter();
    }

    /**
     * Pull-to-refresh and load-more load without the progress dialog; the first load at the end of
     * this method shows it.
     */
    private void initAdapter() {
        adapter = new MessageListNewAdapter(this, new ArrayList<MsgBean>());
        lv_data.setAdapter(adapter);
        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadData(false, 20);
            }
        });
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                currentPage++;
                loadData(false, 20);
            }
        });
        refresh_list.refreshComplete(null, currentPage, noStr);
        loadData(true, 20);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                currentPage = 1;
                loadData(true, 20);
                break;
            // On success, msgAllReadSuccess marks the adapter's rows read without reloading the
            // list.
            case R.id.tv_title_right:
                showProgressDialog("", "正在请求...");
                msgAllReadPresenter.msgAllRead();
                break;
        }
    }


    /**
     * isLoading only decides whether the progress dialog appears; the page number is read from
     * currentPage.
     */
    private void loadData(boolean isLoading, int pageSize) {
        if (isLoading) {
            showProgressDialog("", "正在加载...");
        }
        messageListPresenter.getList(currentPage, pageSize);
    }

    @Override
    public void requestListSuccess(List<MsgBean> messageList) {
        dismissProgressDialog();
        adapter.addAll(currentPage, messageList);
        refresh_list.refreshComplete(messageList, currentPage, noStr);
        // Uses the adapter's total count, so an empty later page does not show the empty view
        // while rows remain.
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFail(String code, String message) {
        dismissProgressDialog();
        // Any failure with a non-empty message shows the empty view, even when rows are already
        // listed.
        if (!TextUtils.isEmpty(message)) {
            ll_no_data.setVisibility(View.VISIBLE);
        }
        refresh_list.refreshComplete(null, currentPage, noStr);
        // A failed page above 1 is stepped back so the next load-more requests it again: page 4
        // failing sets currentPage to 3, and load-more raises it back to 4.
        if (currentPage > 1) {
            currentPage--;
        }
    }


    @Override
    public void msgAllReadSuccess() {
        dismissProgressDialog();
        adapter.allRead();
    }

    @Override
    public void msgAllReadFail(String code, String message) {
        dismissProgressDialog();
        showToast(message);
    }
}
