/*
 * Shows a paged, pull-to-refresh list of records of type 3 fetched through CollectRecordPresenter,
 * and lets the user select several of them and delete them together. initAdapter wires refresh and
 * load-more to loadData, which asks the presenter for one page of ten. The presenter answers
 * through getCollectRecordSuccess or getCollectRecordFail. The delete icon switches the adapter
 * into multi-select mode, and Cancel switches it back. The delete button sends the selected ids to
 * DeleteManyPresenter, and after a successful delete the screen returns to its default state and
 * reloads from page 1. Leaving by either the back arrow or the back key posts EventBusBean(1229).
 */
package com.dralatec.happylearn.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.adapter.CollectAdapter;
import com.dralatec.happylearn.bridge.CollectRecordView;
import com.dralatec.happylearn.bridge.DeleteAllView;
import com.dralatec.happylearn.bridge.DeleteItemCollectView;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.PageBaseJson;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.prensenter.CollectRecordPresenter;
import com.dralatec.happylearn.prensenter.DeleteManyPresenter;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudyInfoActivity extends BaseActivity implements View.OnClickListener,
        CollectRecordView, DeleteItemCollectView, DeleteAllView {
    private final static String TAG = "CollectFragment";
    private Context context;
    private ImageView mDeleteManyIv;
    private TextView mCancelTv;
    private TextView mDeleteTv;
    private TextView mSelectAllTv;
    private CollectAdapter collectAdapter;

    private CollectRecordPresenter collectRecordPresenter;

    /**
     * One-based page number. Load-more increments it and pull-to-refresh resets it to 1, as does a
     * successful delete. A failed load-more steps it back.
     */
    private int page = 1;
    /**
     * The same type is used to query records and, as a string, to tell deleteMany which kind of
     * records to delete.
     */
    private int collectType = 3;

    private ListView mMyCollectRv;
    private LinearLayout noDataView;
    private PtrClassicFrameLayout refresh_list;

    private LinearLayout mCancelLl;
    private LinearLayout mOperateLl;
    private ImageView mBack;
    private DeleteManyPresenter mDeleteManyPresenter;

    /**
     * Holds whether every row was selected just before the select-all toggle flips it.
     */
    private boolean isDeleteAll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_study);
        context = this;
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mOperateLl = getView(R.id.ll_operate);
        mSelectAllTv = getView(R.id.tv_select_all);
        mDeleteTv = getView(R.id.tv_delete);
        mBack = getView(R.id.iv_back);

        // The select-all and delete bar stays hidden until multi-select mode is entered.
        mOperateLl.setVisibility(View.GONE);

        mSelectAllTv.setOnClickListener(this);
        mDeleteTv.setOnClickListener(this);
        refresh_list = getView(R.id.refresh_list);

        mMyCollectRv = getView(R.id.rv_my_collect);
        mDeleteManyIv = getView(R.id.iv_delete_many);
        mCancelLl = getView(R.id.ll_cancel);
        mCancelTv = getView(R.id.tv_cancel);

        mDeleteManyIv.setOnClickListener(this);
        mCancelTv.setOnClickListener(this);
        mBack.setOnClickListener(this);

        noDataView = getView(R.id.view_no_data);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mDeleteManyPresenter = new DeleteManyPresenter(this);
        collectRecordPresenter = new CollectRecordPresenter(this);
        collectRecordPresenter.init();
        initAdapter();
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter starts empty and is filled page by page in getCollectRecordSuccess.
        collectAdapter = new CollectAdapter(context, new ArrayList<TaskInfo>());
        collectAdapter.setDeleteText("删除");
        mMyCollectRv.setAdapter(collectAdapter);

        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts from the first page without the progress dialog.
                page = 1;
                loadData(false);
            }
        });

        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, and getCollectRecordFail undoes this if
                // the load fails.
                page++;
                loadData(false);
            }
        });

        refresh_list.refreshComplete(null, page);

        // The first load shows the progress dialog. Besides this one, only the reload after a
        // delete passes true.
        loadData(true);
    }

    /**
     * 加载数据
     */
    private void loadData(boolean dialogFlag) {
        if (dialogFlag) {
            showProgressDialog("", "正在加载...");
        }
        // Requests page `page` with 10 rows per page. The result arrives asynchronously in
        // getCollectRecordSuccess or getCollectRecordFail.
        collectRecordPresenter.getCollectRecord(0, collectType, page, 10);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enters multi-select mode: the cancel and operation bars appear, the delete icon
            // hides and the adapter is redrawn with selection controls.
            case R.id.iv_delete_many:
                mCancelLl.setVisibility(View.VISIBLE);
                mOperateLl.setVisibility(View.VISIBLE);
                mDeleteManyIv.setVisibility(View.GONE);
                collectAdapter.setDeleteMany(true);
                collectAdapter.notifyDataSetChanged();
                break;
            // Leaves multi-select mode, deselects all rows and resets the select-all label.
            case R.id.tv_cancel:
                mCancelLl.setVisibility(View.GONE);
                mOperateLl.setVisibility(View.GONE);
                mDeleteManyIv.setVisibility(View.VISIBLE);
                collectAdapter.setDeleteMany(false);
                collectAdapter.setSelectAll(false);
                mSelectAllTv.setText("全选");
                break;
            case R.id.tv_select_all:
                // Flips the selection. If every row is already selected, all are deselected and
                // the label goes back to "全选". Otherwise all are selected and the label offers
                // "取消全选".
                isDeleteAll = collectAdapter.isSelAll();
                collectAdapter.setSelectAll(!isDeleteAll);
                mSelectAllTv.setText(!isDeleteAll ? "取消全选" : "全选");
                break;
            case R.id.tv_delete:
                doDelete();
                break;
            case R.id.iv_back:
                finish();
                // The same event is posted in onBackPressed, so listeners get one signal whichever
                // way the user leaves.
                EventBus.getDefault().post(new EventBusBean(1229));
        }
    }

    private void doDelete() {
        List<TaskInfo> deleteInfoList = collectAdapter.getSelected();
        // With nothing selected, no delete request is sent.
        if (ListUtil.isEmpty(deleteInfoList)) {
            return;
        }
        if (!ListUtil.isEmpty(deleteInfoList)) {
            // Joins the selected ids with commas, for example ids 5, 8 and 12 become "5,8,12".
            String ids = "";
            for (int i = 0; i < deleteInfoList.size(); i++) {
                if (i == 0) {
                    ids += deleteInfoList.get(i).getId();
                } else {
                    ids += "," + deleteInfoList.get(i).getId();
                }
            }
            mDeleteManyPresenter.deleteMany(0, collectType + "", ids);
        }
    }

    @Override
    public void getCollectRecordSuccess(int action, PageBaseJson result) {
        Log.i(TAG, "getCollectRecordSuccess: ===" + result);
        dismissProgressDialog();
        Gson gson = new Gson();
        // The response data is parsed as a JSON array of TaskInfo.
        List<TaskInfo> taskInfo = gson.fromJson(result.getData(), new TypeToken<List<TaskInfo>>() {
        }.getType());
        collectAdapter.addAll(page, taskInfo);
        refresh_list.refreshComplete(taskInfo, page);

        // With no rows at all, the empty view is shown and the cancel bar is hidden while the
        // delete icon comes back.
        if (collectAdapter.getCount() == 0) {
            noDataView.setVisibility(View.VISIBLE);
            mCancelLl.setVisibility(View.GONE);
            mDeleteManyIv.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void getCollectRecordFail(String error) {
        dismissProgressDialog();

        // Passing null ends the refresh or load-more with no new rows. If load-more had raised
        // page to 3 and failed, page drops back to 2, so the next load-more asks for page 3 again.
        // Page never drops below 1.
        refresh_list.refreshComplete(null, page);
        if (page > 1) {
            page--;
        }
    }

    @Override
    public void deleteItem() {
        // A delete requested from the adapter goes through the same selection-based path as the
        // delete button.
        doDelete();
    }

    @Override
    public void deleteManySuccess(BaseJson baseJson) {
        // After a successful delete, the screen leaves multi-select mode and reloads from page 1,
        // so the list matches the server.
        showLongToast("删除成功");
        changeDefault();
        page = 1;
        loadData(true);
    }

    /**
     * 恢复到默认状态
     */
    private void changeDefault() {
        // Selections are cleared so that ids of deleted rows are not carried into the reloaded
        // list.
        collectAdapter.clearSelected();
        collectAdapter.setDeleteMany(false);
        collectAdapter.notifyDataSetChanged();
        mCancelLl.setVisibility(View.GONE);
        mOperateLl.setVisibility(View.GONE);
        mDeleteManyIv.setVisibility(View.VISIBLE);
        mSelectAllTv.setText("全选");
    }

    @Override
    public void deleteManyFail(String error) {
        dismissProgressDialog();
        Toast.makeText(context, "删除失败", Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The event is posted after the default back handling has finished the activity, matching
        // the back-arrow path in onClick.
        EventBus.getDefault().post(new EventBusBean(1229));
    }
}
