/*
 * Lists help topics in a RecyclerView filled by HelpListPresenter; tapping a row opens
 * HelpDetailActivity with that row's id. The adapter shares the mHelpListBean list, so the success
 * callback refills that list in place and notifies the adapter. With no network at start, a
 * non-cancelable dialog offers to stay or to leave. Leaving finishes the screen and posts
 * "CHANGED_WORK" on EventBus. A -200 failure replaces the content with a no-internet view whose
 * refresh button rebuilds the layout and reloads.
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
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.adapter.HelpListAdapter;
import com.dralatec.happylearn.bridge.HelpListView;
import com.dralatec.happylearn.model.bean.HelpListBean;
import com.dralatec.happylearn.prensenter.HelpListPresenter;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HelpListActivity extends BasisTitleActivity implements HelpListView{

    protected static final String TAG = "HelpListActivity";
    private RecyclerView mHelpRv;
    private LinearLayout mNoHelpLl;
    private HelpListAdapter mHelpListAdapter;
    private List<HelpListBean> mHelpListBean;
    private HelpListPresenter mHelpListPressenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("使用帮助");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
        // Checked after initData, so the list request has already been sent when the dialog
        // appears.
        if(!APPUtil.isNetworkAvailable(this)){
            showExitDialog("网络未连接，马上去看离线内容吧~");
        }
    }

    /**
     * Created once and reused if showExitDialog is called again; a fresh content view is inflated
     * on each call.
     */
    AlertDialog alertDialog;
    @Override
    public void showExitDialog(String msg) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View view = View.inflate(this, R.layout.broken_alert_dialog, null);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        // The custom view is set on the window after show(), and the window background is then
        // made transparent so only the layout's own shape shows.
        window.setContentView(view);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) window.findViewById(R.id.dialog_message_tv)).setText(msg);
        window.findViewById(R.id.yes_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.no_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before finishing, then sends the "CHANGED_WORK" string event to
                // subscribers of the default EventBus.
                alertDialog.dismiss();
                finish();
                EventBus.getDefault().post("CHANGED_WORK");
            }
        });
    }

    private void initView() {
        // The layout is set here rather than in onCreate so that refresh, which calls initView,
        // replaces the no-internet view with a fresh list layout.
        setRootContentView(R.layout.activity_help_list);
        mHelpRv = getView(R.id.rv_help);
        mNoHelpLl = getView(R.id.ll_no_help);
    }

    private void initData() {
        // A new list and adapter are built on each call, so a refresh starts from an empty list on
        // the new RecyclerView.
        mHelpListBean = new ArrayList<>();
        mHelpRv.setLayoutManager(new LinearLayoutManager(this));
        mHelpListAdapter = new HelpListAdapter(this, R.layout.item_help_list, mHelpListBean);
        mHelpRv.setAdapter(mHelpListAdapter);
        mHelpListPressenter = new HelpListPresenter(this);
        mHelpListPressenter.get();
        mHelpRv.addOnItemTouchListener(new OnRecyclerItemClickListener(mHelpRv) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position indexes the shared list; appending "" turns the id into a
                // String because HelpDetailActivity reads it with getStringExtra.
                startActivity(new Intent(HelpListActivity.this, HelpDetailActivity.class).putExtra("id", mHelpListBean.get(vh.getLayoutPosition()).getId()+""));
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });
    }

    @Override
    public void getHelpListSuccess(List<HelpListBean> helpListBeanList) {

        // Clears and refills the list the adapter already holds instead of replacing it, so the
        // adapter sees the new rows.
        mHelpListBean.clear();
        mHelpListBean.addAll(helpListBeanList);
        // The size check decides between showing the rows and the empty-state layout; an empty
        // result shows ll_no_help.
        if (mHelpListBean != null && mHelpListBean.size() > 0) {
            mHelpListAdapter.notifyDataSetChanged();
            mNoHelpLl.setVisibility(View.GONE);
        }else{
            mNoHelpLl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getHelpListFail(int status) {
        Log.i(TAG, "HelpListFail: ==="+status);
        // -200: network failure
        if(status == -200){
            setRootContentView(getNoInternetView());
            getRefreshTv().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Rebuilds the views and sends the request again; a second -200 swaps the
                    // no-internet view back in with a new listener.
                    initView();
                    initData();
                }
            });
        }else{
            Toast.makeText(this, "获取帮助列表失败",Toast.LENGTH_SHORT).show();
        }
    }

}
