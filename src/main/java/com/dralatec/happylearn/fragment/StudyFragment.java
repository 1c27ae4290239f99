/*
 * Lists tasks in a pull-to-refresh, load-more list with multi-select deletion, and can leave
 * through a back icon. It loads type 2, or type 3 when the fragment was given a "position"
 * argument. TaskListPresenter answers through onGetRecordSuccess or onGetRecordFail, which add to
 * taskList, the list CollectAdapter shows. DeletePresenter gets the selected ids joined by commas,
 * and onDeleteSuccess reloads from page 1. All views, including the select-all and delete
 * controls, are found in this fragment's own layout. Tapping a row opens TaskActivity with the
 * whole loaded list.
 */
package com.dralatec.happylearn.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.adapter.CollectAdapter;
import com.dralatec.happylearn.iview.DeleteActionView;
import com.dralatec.happylearn.iview.DeleteResultView;
import com.dralatec.happylearn.iview.RecordView;
import com.dralatec.happylearn.presenter.DeletePresenter;
import com.dralatec.happylearn.presenter.TaskListPresenter;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.bean.PageBaseJson;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.view.CollectRecyclerView;
import com.dralatec.happylearn.view.SwipeRefresh.SwipeRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StudyFragment extends BaseFragment implements View.OnClickListener, RecordView, DeleteResultView, DeleteActionView,
        CollectRecyclerView.OnItemTapListener, SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Log lines use the same tag as CollectFragment, so the messages are what tell the two apart
     * in the log.
     */
    private static final String TAG = "CollectFragment";
    private SwipeRefreshLayout refreshLayout;

    private CollectRecyclerView recyclerView;
    private TaskListPresenter taskPresenter;
    private List<TaskInfo> taskList;
    private CollectAdapter adapter;
    private ImageView deleteManyIcon;
    private TextView cancelText;
    private TextView selectAllText;
    private TextView deleteText;
    private LinearLayout noDataLayout;
    private LinearLayout operateLayout;
    private LinearLayout cancelLayout;
    private ImageView backIcon;

    private DeletePresenter deletePresenter;
    private List<TaskInfo> deletedTasks;
    private List<Integer> selectedIds;

    private int totalPage = 0;
    private int page = 1;
    private int type = 2;
    /**
     * -1 means no "position" argument was given; any other value only switches type to 3 in
     * initData.
     */
    private int position = -1;
    private boolean selectAllFlag = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_study, null);
        initViews((ViewGroup) view);
        initData();
        return view;
    }

    private void initViews(ViewGroup v) {
        // Arguments are read here because initData, which runs next, picks the list type from
        // position.
        Bundle arguments = getArguments();
        if (arguments != null) {
            position = arguments.getInt("position", -1);
        }

        // Found in this fragment's own view, so this screen needs no controls from the host
        // activity.
        operateLayout = (LinearLayout) v.findViewById(R.id.ll_operate);
        selectAllText = (TextView) v.findViewById(R.id.tv_select_all);
        deleteText = (TextView) v.findViewById(R.id.tv_delete);
        operateLayout.setVisibility(View.GONE);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findView(v, R.id.swr_my_collect);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadListener(this);

        backIcon = (ImageView) findView(v, R.id.iv_back);
        recyclerView = (CollectRecyclerView) findView(v, R.id.rv_my_collect);
        recyclerView.setListener(this);
        deleteManyIcon = (ImageView) findView(v, R.id.iv_delete_many);
        cancelLayout = (LinearLayout) findView(v, R.id.ll_cancel);
        cancelText = (TextView) findView(v, R.id.tv_cancel);
        deleteManyIcon.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        noDataLayout = (LinearLayout) findView(v, R.id.view_no_data);
    }

    private void initData() {
        deletedTasks = new ArrayList<>();
        selectedIds = new ArrayList<>();
        deletePresenter = new DeletePresenter(this);
        taskPresenter = new TaskListPresenter(this);
        taskPresenter.init();
        // opened with a position argument: load the other task list type
        if (position != -1) {
            type = 3;
        }
        showProgressDialog("", "正在加载，请稍后");
        // This request is sent before taskList and adapter are created, and onGetRecordSuccess
        // uses both, so the answer must arrive after initData returns.
        taskPresenter.getTaskList(type, page, 10);
        taskList = new ArrayList<>();
        adapter = new CollectAdapter(getActivity(), taskList, this);
        // Sets the label the adapter uses for its delete action in this screen.
        adapter.setDeleteText("删除");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_select_all:
                if (!selectAllFlag) {
                    selectAllFlag = true;
                    selectAllText.setText("取消全选");
                    adapter.setSelectAll(true);

                    // reload every page in one request so that all items can be selected
                    page = 1;
                    // The size covers both the known page count and the rows already loaded. With
                    // totalPage 3 and 12 rows it is 30; with 35 rows already loaded it is 35.
                    // Before any response, with nothing loaded, it is 0.
                    int size = Math.max(totalPage * 10, taskList.size());
                    taskPresenter.getTaskList(type, page, size);

                } else if (selectAllFlag) {
                    selectAllFlag = false;
                    selectAllText.setText("全选");
                    deletedTasks.clear();
                    selectedIds.clear();
                    adapter.setSelectAll(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_delete:
                deleteSelected();
                break;
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;
            // Leaves delete mode and empties the adapter's selected ids; the operate bar and
            // cancel row are hidden again.
            case R.id.tv_cancel:
                cancelLayout.setVisibility(View.GONE);
                operateLayout.setVisibility(View.GONE);
                deleteManyIcon.setVisibility(View.VISIBLE);
                adapter.setSelectAll(false);
                adapter.getSelectedIds().clear();
                adapter.setDeleteMode(false);
                adapter.notifyDataSetChanged();
                break;
            // Enters delete mode: shows the cancel and operate bars and redraws so rows can be
            // selected.
            case R.id.iv_delete_many:
                cancelLayout.setVisibility(View.VISIBLE);
                operateLayout.setVisibility(View.VISIBLE);
                deleteManyIcon.setVisibility(View.GONE);
                adapter.setDeleteMode(true);
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Joins the adapter's selected ids with commas, for example [5, 8, 13] becomes "5,8,13" and
     * [5] becomes "5". A null or empty selection sends no request.
     */
    private void deleteSelected() {
        selectedIds = adapter.getSelectedIds();
        deletedTasks = adapter.getSelectedTasks();
        Log.i(TAG, "doDelete: id list===" + selectedIds);
        if (selectedIds != null && selectedIds.size() > 0) {
            String ids = "";
            if (selectedIds.size() > 1) {
                for (int i = 0; i < selectedIds.size(); i++) {
                    if (i < selectedIds.size() - 1) {
                        ids += String.valueOf(selectedIds.get(i)) + ",";
                    } else {
                        ids += String.valueOf(selectedIds.get(i));
                    }
                }
            } else {
                ids += String.valueOf(selectedIds.get(0));
            }
            Log.i(TAG, "doDelete: ==ids--" + ids);
            deletePresenter.deleteTasks(ids);
        }
    }

    @Override
    public void onGetRecordSuccess(PageBaseJson responseJson) {
        Log.i(TAG, "getCollectRecordSuccess: ===" + responseJson);
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
        dismissProgressDialog();

        // The TypeToken subclass keeps List<TaskInfo> at run time, so Gson builds TaskInfo objects
        // rather than generic maps.
        List<TaskInfo> returnList = new Gson().fromJson(responseJson.getData(), new TypeToken<List<TaskInfo>>() {
        }.getType());
        totalPage = responseJson.getTotalPage();
        Log.i(TAG, "getCollectRecordSuccess: returnList===" + returnList);
        Log.i(TAG, "getCollectRecordSuccess: page===" + page);
        Log.i(TAG, "getCollectRecordSuccess: totalPage===" + totalPage);

        // Once the last page has loaded, the load listener is replaced by one that only stops the
        // spinner and shows "没有更多". On earlier pages this fragment is set back as the load listener.
        if (page == totalPage) {
            refreshLayout.setOnLoadListener(new SwipeRefreshLayout.OnLoadListener() {
                @Override
                public void onLoadMore() {
                    refreshLayout.setLoading(false);
                    Toast.makeText(getActivity(), "没有更多", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // This restores real paging after a refresh resets page to 1 while the "no more"
            // listener may still be set.
            refreshLayout.setOnLoadListener(this);
        }

        if (returnList != null && returnList.size() > 0) {

            // The select-all response covers every page, so it replaces the list, and each id is
            // parsed to an int and marked as selected; a non-numeric id makes Integer.parseInt
            // throw.
            if (adapter.isSelectAll()) {
                taskList.clear();
                taskList.addAll(returnList);
                adapter.setSelectedTasks(returnList);
                selectedIds.clear();
                for (TaskInfo taskInfo : taskList) {
                    selectedIds.add(Integer.parseInt(taskInfo.getId()));
                }

                adapter.setSelectedIds(selectedIds);
            } else {
                // Normal paging appends; refresh and delete clear taskList first, so their page 1
                // answers replace the rows.
                taskList.addAll(returnList);
            }
        }

        Log.i(TAG, "getCollectRecordSuccess: ==current list size===" + taskList.size());

        // The no-data view is shown only while the list is empty.
        if (taskList.size() == 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGetRecordFail(String msg) {
        Log.i(TAG, "getCollectRecordFail: ===");
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        // Lowering page makes the next load-more ask for the failed page again; page stays at
        // least 1.
        if (page > 1) {
            page -= 1;
        }
        dismissProgressDialog();
        refreshLayout.setLoading(false);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDeleteClick() {
        deleteSelected();
    }

    /**
     * taskList is an ArrayList, which is Serializable, so the whole list goes into the intent
     * together with the tapped index. Its TaskInfo elements must also be Serializable when the
     * extras are written.
     */
    @Override
    public void onItemTap(int position) {
        Log.i(TAG, "getPosition: ===");
        Intent intent = new Intent(getActivity(), TaskActivity.class);
        intent.putExtra("task_position", position);
        intent.putExtra("data", (Serializable) taskList);
        intent.putExtra("id", taskList.get(position).getPeriodId());
        intent.putExtra("task_id", taskList.get(position).getId());
        getActivity().startActivity(intent);
    }

    /**
     * Clearing first makes the page 1 answer replace the rows rather than add to them.
     */
    @Override
    public void onRefresh() {
        showProgressDialog("", "正在刷新，请稍后");
        taskList.clear();
        page = 1;
        taskPresenter.getTaskList(type, page, 10);
    }

    /**
     * page is raised before the request; onGetRecordFail lowers it if the request fails.
     */
    @Override
    public void onLoadMore() {
        showProgressDialog("", "正在加载，请稍后");
        page += 1;
        taskPresenter.getTaskList(type, page, 10);
    }

    /**
     * The success toast appears as soon as the reload is requested, not when the reloaded list
     * arrives.
     */
    @Override
    public void onDeleteSuccess(BaseJson responseJson) {
        Log.i(TAG, "deleteAllSuccess: ===" + deletedTasks);
        // Empties the list and requests the first page again with a page size of 10.
        adapter.getSelectedIds().clear();
        taskList.clear();
        page = 1;
        Log.i(TAG, "deleteAllSuccess: now list===" + taskList);
        taskPresenter.getTaskList(type, page, 10);
        showToast("删除成功");
    }

    @Override
    public void onDeleteFail(String msg) {
        // Shows a fixed message whatever msg the presenter passes.
        dismissProgressDialog();
        Log.i(TAG, "selectionTaskFail: ===");
        Toast.makeText(getActivity(), "取消收藏失败", Toast.LENGTH_SHORT).show();
    }
}
