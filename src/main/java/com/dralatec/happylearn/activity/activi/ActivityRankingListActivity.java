/*
 * Shows one process's ranking list, 20 rows per request, through RankingListPresenter, which
 * answers on requestListSuccess or requestFail. currentPage is the shared state: load-more raises
 * it before requesting, the refresh text resets it to 1, and a failure steps it back. Each success
 * also fills the header row with the current user's name, masked phone, score, rank and avatar. It
 * then shows or hides the empty view from the adapter's count. The header layouts stay visible
 * only when the enrollStatus extra equals "1".
 */
package com.dralatec.happylearn.activity.activi;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.adapter.ActivityRankingListAdapter;
import com.dralatec.happylearn.bridge.RankingListView;
import com.dralatec.happylearn.model.bean.RankingBean;
import com.dralatec.happylearn.prensenter.RankingListPresenter;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.view.CircleImageView;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;

public class ActivityRankingListActivity extends BaseTitleActivity
        implements RankingListView,View.OnClickListener{

    private LinearLayout ll_bm_layout;
    private LinearLayout ll_bt_layout;
    private TextView tv_rank;
    private TextView tv_name;
    private TextView tv_phone;
    private TextView tv_score;
    private CircleImageView iv_img;
    private TextView tv_msg;
    private View ll_no_data;
    private TextView tv_refresh;
    private PtrClassicFrameLayout refresh_list;
    private ListView lv_data;

    private RankingListPresenter rankingListPresenter;
    private ActivityRankingListAdapter adapter;
    /**
     * One static text is passed to every refreshComplete call as the end-of-list message.
     */
    private static String noStr="没有更多了";
    /**
     * One-based page index. Load-more, the refresh click and the failure rollback all read and
     * write it, so it must match the page last requested.
     */
    private int currentPage=1;
    private String processId;
    private String enrollStatus;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        // The presenter is built first with this activity as its callback target, because
        // initAdapter below triggers the first request through it.
        rankingListPresenter=new RankingListPresenter(this);
        setTitle("排名");
        setRootContentView(R.layout.activity_activity_ranking_list);
        ll_bm_layout=getView(R.id.ll_bm_layout);
        ll_bt_layout=getView(R.id.ll_bt_layout);
        tv_rank=getView(R.id.tv_rank);
        tv_name=getView(R.id.tv_name);
        tv_phone=getView(R.id.tv_phone);
        tv_score=getView(R.id.tv_score);
        iv_img=getView(R.id.iv_img);
        tv_msg=getView(R.id.tv_msg);
        ll_no_data=getView(R.id.ll_no_data);
        tv_refresh=getView(R.id.tv_refresh);
        refresh_list=getView(R.id.refresh_list);
        lv_data=getView(R.id.lv_data);
        processId = getIntent().getStringExtra("processId");
        enrollStatus = getIntent().getStringExtra("enrollStatus");
        // Comparing with the literal first also covers a missing extra: a null enrollStatus hides
        // both header layouts.
        if(!"1".equals(enrollStatus)){
            ll_bm_layout.setVisibility(View.GONE);
            ll_bt_layout.setVisibility(View.GONE);
        }
        tv_msg.setText("暂无排行记录");
        initAdapter();
        tv_refresh.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new ActivityRankingListAdapter(this, new ArrayList<>());
        lv_data.setAdapter(adapter);
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is advanced before the request, so loadData asks for the next page;
                // passing false skips the blocking progress dialog during load-more.
                currentPage++;
                loadData(false,20);
            }
        });
        refresh_list.refreshComplete(null, currentPage, noStr);
        loadData(true,20);
    }

    /**
     * bgc only decides whether a blocking progress dialog is shown. The first load and the refresh
     * click pass true, and load-more passes false.
     */
    private void loadData(boolean bgc, int size) {
        if(bgc){
            showProgressDialog("", "正在加载...");
        }
        rankingListPresenter.getList(processId,currentPage,size);
    }

    @Override
    public void requestListSuccess(RankingBean bean) {
        dismissProgressDialog();
        setTitle(bean.getProcessTitle());
        tv_name.setText(bean.getUserName());
        tv_phone.setText(StringUtils.hideMobileNO(bean.getMobile()));
        tv_score.setText(bean.getScore()+"分");
        // A rank of "-1" is replaced by the not-participated text; any other value is shown as
        // given.
        tv_rank.setText("-1".equals(bean.getRank())?"未参与":bean.getRank());
        Glide.with(HappyLearnApplication.getAppContext()).load(bean.getImg()).into(iv_img);
        // The page number goes along with the rows, and the empty check below reads the adapter
        // after this page has been added.
        adapter.addAll(currentPage, bean.getUserProcessRanks());
        refresh_list.refreshComplete(bean.getUserProcessRanks(), currentPage, noStr);
        if(adapter.getCount()==0){
            ll_no_data.setVisibility(View.VISIBLE);
        }else{
            ll_no_data.setVisibility(View.GONE);
        }
    }

    @Override
    public void requestFail(int code, String failMsg) {
        dismissProgressDialog();
        // Only code -200 reveals the empty view; other failure codes leave its visibility
        // unchanged.
        if(code==-200) {
            ll_no_data.setVisibility(View.VISIBLE);
        }
        refresh_list.refreshComplete(null, currentPage, noStr);
        // The page advanced by load-more is stepped back so the same page is requested again.
        if(currentPage>1){
            // Example: load-more moved the page from 2 to 3 and failed, so it returns to 2 and the
            // next load-more asks for 3 again; page 1 is never lowered to 0.
            currentPage--;
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.tv_refresh) {
            // A refresh restarts from page 1 with the progress dialog, whatever page load-more had
            // reached.
            currentPage = 1;
            loadData(true,20);
        }
    }
}
