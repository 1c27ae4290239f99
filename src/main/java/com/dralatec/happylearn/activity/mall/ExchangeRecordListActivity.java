/*
 * Lists exchange records page by page. The presenter fetches one page per request and reports back
 * through requestListSuccess or requestFail, which pass the rows to the adapter and settle the
 * pull layout. A pull resets to page 1 and a load-more asks for the next page. Both use
 * currentPage, so each callback reads the page as it stands when the response arrives. The no-data
 * view is shown whenever the adapter ends up with no rows.
 */
package com.dralatec.happylearn.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.adapter.ExchangeRecordListAdapter;
import com.dralatec.happylearn.bridge.RecordListView;
import com.dralatec.happylearn.model.bean.OrderInfo;
import com.dralatec.happylearn.prensenter.RecordListPresenter;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

// 积分兑换 兑换记录
public class ExchangeRecordListActivity extends BaseTitleActivity implements RecordListView {

    private ExchangeRecordListAdapter adapter;
    private LinearLayout ll_no_data;
    private PtrClassicFrameLayout refresh_list;
    private ListView lv_data;
    /**
     * 1-based page index shared by the refresh handler, the load-more listener and both callbacks.
     * It is advanced before a load-more request and rolled back if that request fails.
     */
    private int currentPage = 1;
    private RecordListPresenter recordListPresenter;

    String noMoreText = "已无更多优惠券，如有疑问请联系客服。\n- END -";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        recordListPresenter = new RecordListPresenter(this);
        setTitle("兑换记录");
        setRootContentView(R.layout.activity_exchange_record_list);
        ll_no_data = getView(R.id.ll_no_data);
        refresh_list = getView(R.id.refresh_list);
        lv_data = getView(R.id.lv_data);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new ExchangeRecordListAdapter(this, new ArrayList<OrderInfo>());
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
                currentPage++;
                loadData(false);
            }
        });
        // Called once with no rows before the first request, with the same arguments the failure
        // path uses.
        refresh_list.refreshComplete(null, currentPage, noMoreText);
        // Only this first load shows the blocking dialog; pulls and load-more pass false.
        loadData(true);
    }

    private void loadData(boolean isDialog) {
        if (isDialog) {
            showProgressDialog("", "正在加载...");
        }
        recordListPresenter.getList(currentPage);
    }

    @Override
    public void requestListSuccess(List<OrderInfo> lists) {
        dismissProgressDialog();
        // The adapter gets the page number along with the rows, so how page 1 differs from later
        // pages is handled there.
        adapter.addAll(currentPage, lists);
        refresh_list.refreshComplete(lists, currentPage, noMoreText);
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFail(String message) {
        dismissProgressDialog();
        refresh_list.refreshComplete(null, currentPage, noMoreText);
        // Undoes the increment made by loadMore so the next attempt asks for the same page: a
        // failed page 3 leaves currentPage at 2, and the next load-more requests 3 again. Page 1
        // is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        // On failure the no-data view can only be shown, never hidden, so rows already listed stay
        // visible.
        if (adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }
}
