/*
 * Shows the user's homework list page by page in a pull-to-refresh list. WorkListPresenter is
 * asked for a page, and the answer comes back in requestListSuccess or requestFail. currentPage is
 * the shared state: a pull or onRestart resets it to 1, and load-more raises it before the
 * request. A failed request lowers it again, so the next load-more asks for the same page. Only
 * the first load in onCreate shows the progress dialog.
 */
package com.dralatec.happylearn.activity.work;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.adapter.MyWorkListAdapter;
import com.dralatec.happylearn.bridge.WorkListView;
import com.dralatec.happylearn.model.bean.WorkItemData;
import com.dralatec.happylearn.prensenter.WorkListPresenter;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

public class MyWorkListActivity extends BaseTitleActivity implements WorkListView{
    /**
     * 显示的列表
     */
    ListView lv_data;
    LinearLayout ll_no_data;

    /**
     * 列表适配器
     */
    private MyWorkListAdapter adapter;
    private WorkListPresenter workListPresenter;
    PtrClassicFrameLayout refresh_list;

    /**
     * 初始化分页参数
     */
    private int currentPage = 1;// 当前页

    /**
     * 初始化数据页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    /**
     * 初始化控件并给对应控件赋值
     */
    private void initview() {
        workListPresenter = new WorkListPresenter(this);
        setTitle("我的作业");
        // initAdapter uses lv_data and refresh_list, so it runs only after the layout has been
        // set.
        setRootContentView(R.layout.activity_my_work_list);
        initAdapter();
    }

    /**
     * 增加适配器并增加回调
     */
    private void initAdapter() {
        adapter = new MyWorkListAdapter(this);
        lv_data.setAdapter(adapter);
        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                loadData(false);
            }

        });
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Incremented before asking; if the request fails, requestFail steps it back, e.g.
                // a failed page 3 leaves currentPage at 2.
                currentPage++;
                loadData(false);
            }
        });

        // This first load is the only call passing true, so only it shows a progress dialog.
        loadData(true);
    }

    /**
     * 加载数据
     *
     * @param isLoadStyle true时显示加载框
     */
    private void loadData(boolean isLoadStyle) {
        if (isLoadStyle) {
            showProgressDialog("", "正在加载...");
        }
        workListPresenter.getList(currentPage);
    }

    /**
     * 重启时更新数据源
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back to this screen reloads from page 1 without a dialog.
        currentPage = 1;
        loadData(false);
    }

    /**
     * 加载成功的回调
     *
     * @param data 作业列表数据
     */
    @Override
    public void requestListSuccess(WorkItemData data) {
        dismissProgressDialog();
        adapter.setSysTime(data.getSysTime());
        // The adapter and the pull layout are both given the page number along with the received
        // list.
        adapter.addAll(currentPage, data.getHomeworkList());
        refresh_list.refreshComplete(data.getHomeworkList(), currentPage);
        // ll_no_data is shown only while the adapter holds no items.
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败的回调
     *
     * @param msg 失败信息
     */
    @Override
    public void requestFail(String msg) {
        dismissProgressDialog();
        // Called on failure too, so the pull layout is told the request has ended; the list
        // argument is null.
        refresh_list.refreshComplete(null, currentPage);
        // Page 1 is never decremented, so after a failed first page currentPage stays 1.
        if (currentPage > 1) {
            currentPage--;
        }
        // The empty view is shown only when nothing has loaded yet; rows already on screen stay,
        // and the view is not hidden here.
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }
}
