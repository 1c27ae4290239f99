/*
 * Shows the user's purchased topics in a vertical RecyclerView. initData asks BuyTaskPresenter for
 * the list and, when no network is available, also shows a non-cancelable dialog. The presenter
 * answers through getBuyTaskSuccess, which shows either the empty placeholder or an adapter with
 * one item-click listener. Tapping an expired topic opens OutOfDatePopup; otherwise
 * TopicDetailActivity starts with the topic id. An EventBusBean with code 200 and message
 * "BUY_AGAIN_SUCCESS" reruns initData to reload the list.
 */
package com.dralatec.happylearn.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.adapter.BuyTaskAdapter;
import com.dralatec.happylearn.bridge.BuyTaskView;
import com.dralatec.happylearn.model.bean.BuyTaskBean;
import com.dralatec.happylearn.popup.OutOfDatePopup;
import com.dralatec.happylearn.prensenter.BuyTaskPresenter;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 已购专题页面
 */
public class BuyTaskActivity extends BasisActivity implements BuyTaskView, View.OnClickListener {
    private static final String TAG = "BuyTaskActivity";

    private ImageView mIvBack;
    private TextView mTvTitle;
    private List<BuyTaskBean> taskList;
    private RecyclerView mRecyclerView;
    private LinearLayout mEmptyBuyLl;
    private BuyTaskPresenter buyTaskPresenter;
    private OutOfDatePopup outOfDatePopup;
    private ImageView iv_buy_task;
    private OnRecyclerItemClickListener mItemClickListener;
    /**
     * Created lazily by showExitDialog and reused on later calls.
     */
    AlertDialog alertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_list);
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }



    private void initView() {
        mIvBack = getView(R.id.iv_back);
        mTvTitle = getView(R.id.tv_title);
        mEmptyBuyLl = getView(R.id.no_buy_task);
        iv_buy_task=getView(R.id.iv_buy_task);

        mRecyclerView = getView(R.id.recyclerview);
        mIvBack.setOnClickListener(this);
        mTvTitle.setText("已购专题");
    }



    ///////////////初始化数据///////////////
    private void initData() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        buyTaskPresenter = new BuyTaskPresenter(this);
        // The request is sent even when offline; the network check only decides whether the dialog
        // is added afterwards.
        buyTaskPresenter.get();
        if (!APPUtil.isNetworkAvailable(this)) {
            showExitDialog("网络未连接，马上去看离线内容吧~");

        }
    }

    @Override
    public void showExitDialog(String title) {
        // After creation, later calls reuse this dialog, such as when a repurchase reload happens
        // offline, and give it freshly inflated content.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();

        }
        View view = View.inflate(this, R.layout.broken_alert_dialog, null);

        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // show comes before setContentView because AlertDialog installs its own content when first
        // shown, which would replace a custom view set earlier.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(view);
        // A transparent window background leaves only the custom layout's own shape visible.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView message = window.findViewById(R.id.dialog_message_tv);
        message.setText(title);

        View yesToBuyNotify = window.findViewById(R.id.yes_to_buy_tv);
        yesToBuyNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog and keeps the user on this screen.
                alertDialog.dismiss();
            }
        });

        View NoToBuyNotify = window.findViewById(R.id.no_to_buy_tv);
        NoToBuyNotify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog, closes this screen and posts the plain String
                // "CHANGED_WORK" on the default EventBus.
                alertDialog.dismiss();
                finish();
                EventBus.getDefault().post("CHANGED_WORK");
            }
        });
    }




    @Override
    public void getBuyTaskSuccess(List<BuyTaskBean> list) {
        taskList = list;
        // A null list and an empty list both show the placeholder.
        if (taskList == null || taskList.size() == 0) {
            mEmptyBuyLl.setVisibility(View.VISIBLE);
            // Loads the placeholder drawable into iv_buy_task with source-level disk caching and a
            // cross-fade.
            Glide.with(mContext).load(R.mipmap.ic_ndh).diskCacheStrategy(DiskCacheStrategy.SOURCE).crossFade().into(iv_buy_task);
        } else {
            mEmptyBuyLl.setVisibility(View.GONE);
            // Each successful load installs a new adapter over the latest list.
            mRecyclerView.setAdapter(new BuyTaskAdapter(this,R.layout.item_topic_list, taskList));
            // Removes the previous click listener first; otherwise every reload would add another
            // listener and one tap would open several screens.
            if (mItemClickListener != null) mRecyclerView.removeOnItemTouchListener(mItemClickListener);
            mRecyclerView.addOnItemTouchListener(mItemClickListener = new OnRecyclerItemClickListener(mRecyclerView) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {
                    // The layout position indexes the field taskList, which always holds the most
                    // recently delivered list.
                    String id = taskList.get(vh.getLayoutPosition()).getId();
                    Log.i(TAG, "onItemClick: ===" + id);
                    // validUntil is compared with epoch milliseconds. For example, if validUntil
                    // is 1000 and the current time is 2000, the topic is expired and the popup
                    // shows. A value equal to or later than now opens the detail screen.
                    if (taskList.get(vh.getLayoutPosition()).getValidUntil()<System.currentTimeMillis()){
                        outOfDatePopup = new OutOfDatePopup(BuyTaskActivity.this,id);
                        outOfDatePopup.showAtLocation(mRecyclerView);
                    }else {
                        Intent subjectIntent= new Intent(BuyTaskActivity.this, TopicDetailActivity.class);
                        Log.i(TAG, "onItemClick: " + id);
                        subjectIntent.putExtra("id", id);
                        startActivity(subjectIntent);

                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        }
    }

    @Override
    public void getBuyTaskFail(int code) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * 再次购买成功后刷新数据
     * @param eventBusBean
     */
    @Override
    public void onEventMainThread(EventBusBean eventBusBean) {
        super.onEventMainThread(eventBusBean);
        // Only code 200 with exactly this message reloads; other events get only the base class
        // handling.
        if (eventBusBean.getCode() ==200){
            if (eventBusBean.getMessage().equals("BUY_AGAIN_SUCCESS")){
                // Rerunning initData builds a new layout manager and presenter, requests the list
                // again and may show the offline dialog again.
                initData();
            }
        }
    }
}
