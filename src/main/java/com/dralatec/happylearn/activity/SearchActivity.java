/*
 * Runs a keyword search over four result categories behind a five-tab pager. Tab 0 shows a
 * scrolling summary of all four lists, and tabs 1-4 show one paged pull-to-refresh list for one
 * category. Text typed into the search box reaches SearchDataPresenter.get together with the
 * selected tab and page, and the requestSuccess and requestFail callbacks fill the adapters. Those
 * callbacks also pick which overlapping panel is raised: history, summary, paged list or no-data.
 * The shared state is currentPage and mPosition: new searches and tab changes reset the page to 1,
 * load-more raises it and a failure steps it back. An empty keyword shows stored search history
 * instead of querying.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.adapter.ArticleListAdapter;
import com.dralatec.happylearn.adapter.CourseListAdapter;
import com.dralatec.happylearn.adapter.MissionListAdapter;
import com.dralatec.happylearn.adapter.SearchHistoryListAdapter;
import com.dralatec.happylearn.adapter.SpecialListAdapter;
import com.dralatec.happylearn.bridge.SearchDataView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.SearchDataBean;
import com.dralatec.happylearn.prensenter.SearchDataPresenter;
import com.dralatec.happylearn.utils.HistoryUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.happylearn.view.ClearEditText;
import com.dralatec.happylearn.view.TagPager;
import com.dralatec.happylearn.view.UnscrollableListView;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BasisActivity implements View.OnClickListener, TagPager.OnTagChangeListener, ClearEditText.OnSearchChangeListener, SearchDataView {
    private ClearEditText et_search;
    private TagPager tagPager;
    private LinearLayout ll_search_history;
    private UnscrollableListView lv_search_history;
    private TextView tv_clear_history;
    private LinearLayout ll_no_history;

    private LinearLayout ll_item_1, ll_item_2, ll_item_3, ll_item_4, ll_no_data;
    private TextView tv_more_1, tv_more_2, tv_more_3, tv_more_4;
    private ScrollView sv_all;
    private UnscrollableListView lv_1, lv_2, lv_3, lv_4;
    // 取消
    private TextView tv_cancel;

    private PtrClassicFrameLayout refresh_list;
    private ListView lv_data;
    /**
     * The same four adapters back both the summary lists lv_1 to lv_4 and the paged list lv_data,
     * so one result set feeds whichever panel is raised.
     */
    SpecialListAdapter specialListAdapter;
    CourseListAdapter courseListAdapter;
    MissionListAdapter missionListAdapter;
    ArticleListAdapter articleListAdapter;
    SearchHistoryListAdapter searchHistoryListAdapter;

    private SearchDataPresenter searchDataPresenter;

    /**
     * 1-based page number sent with each request; mPosition is the selected tab, 0 for the summary
     * and 1-4 in the order of the tagPager labels.
     */
    private int currentPage = 1;
    private int mPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView();
        initData();
        initAdapter();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        // Created with this activity as its SearchDataView, so results come back through
        // requestSuccess and requestFail.
        searchDataPresenter = new SearchDataPresenter(this);
        // 搜索框
        et_search = getView(R.id.et_search);
        // 全部/专题/课程/任务/资讯
        tagPager = getView(R.id.tagPager);
        // 搜索历史 容器+列表+清空历史+无历史
        ll_search_history = getView(R.id.ll_search_history);
        lv_search_history = getView(R.id.lv_search_history);
        tv_clear_history = getView(R.id.tv_clear_history);
        ll_no_history = getView(R.id.ll_no_history);
        // 专题/课程/任务/资讯 容器、列表、更多
        ll_item_1 = getView(R.id.ll_item_1);// 容器
        ll_item_2 = getView(R.id.ll_item_2);
        ll_item_3 = getView(R.id.ll_item_3);
        ll_item_4 = getView(R.id.ll_item_4);

        sv_all = getView(R.id.sv_all);
        lv_1 = getView(R.id.lv_1);
        lv_2 = getView(R.id.lv_2);
        lv_3 = getView(R.id.lv_3);
        lv_4 = getView(R.id.lv_4);
        // 取消/更多
        tv_cancel = getView(R.id.tv_cancel);

        tv_more_1 = getView(R.id.tv_more_1);// 更多
        tv_more_2 = getView(R.id.tv_more_2);
        tv_more_3 = getView(R.id.tv_more_3);
        tv_more_4 = getView(R.id.tv_more_4);

        refresh_list = getView(R.id.refresh_list);
        lv_data = getView(R.id.lv_data);

        ll_no_data = getView(R.id.ll_no_data);

        // Label order fixes the positions used in onChange and in onClick's changePager calls, for
        // example 2 for the course list.
        tagPager.initUI(this, "全部", "专题", "课程", "任务", "资讯");
        // Raises the history panel so an empty search box starts on history rather than on the
        // empty result panels.
        ll_search_history.bringToFront();

        tv_cancel.setOnClickListener(this);
        tv_more_1.setOnClickListener(this);
        tv_more_2.setOnClickListener(this);
        tv_more_3.setOnClickListener(this);
        tv_more_4.setOnClickListener(this);
        tv_clear_history.setOnClickListener(this);
        et_search.setOnSearchChangeListener(this);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only puts the chosen entry into the search box; no request is issued here.
                String item = searchHistoryListAdapter.getItem(position);
                et_search.setText(item);
            }
        });

        UploadPageStatisticsUtil uploadPageStatisticsUtil = new UploadPageStatisticsUtil(this);
        uploadPageStatisticsUtil.startUpload("", Constants.TARGET_SEARCH, "1");
    }

    private void initData() {

    }

    private void initAdapter() {
        // 初始化adapter
        specialListAdapter = new SpecialListAdapter(this, new ArrayList<SearchDataBean>());
        courseListAdapter = new CourseListAdapter(this, new ArrayList<SearchDataBean>());
        missionListAdapter = new MissionListAdapter(this, new ArrayList<SearchDataBean>());
        articleListAdapter = new ArticleListAdapter(this, new ArrayList<SearchDataBean>());
        searchHistoryListAdapter = new SearchHistoryListAdapter(this, new ArrayList<String>());
        // 初始化历史adapter
        notifyHistory();
        lv_1.setAdapter(specialListAdapter);
        lv_2.setAdapter(courseListAdapter);
        lv_3.setAdapter(missionListAdapter);
        lv_4.setAdapter(articleListAdapter);
        lv_search_history.setAdapter(searchHistoryListAdapter);
        // 全局刷新 初始化
        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-down restarts from page 1 without the progress dialog, since the pull
                // header already shows progress.
                currentPage = 1;
                loadData(false);
            }

        });
        // 加载更多 初始化
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request; requestFail lowers it again if that page
                // fails, so the next load-more retries it.
                currentPage++;
                loadData(false);
            }
        });
        // 结束刷新状态、清空adapter、清空分页
        refresh_list.refreshComplete(null, currentPage);
    }

    private void notifyHistory() {
        // Re-reads stored history under DEFAULT_KEY; an empty list hides the clear link and shows
        // the no-history hint instead.
        List<String> searchHistoryList = HistoryUtils.getHistory(this, HistoryUtils.DEFAULT_KEY);
        tv_clear_history.setVisibility(searchHistoryList.size() == 0 ? View.GONE : View.VISIBLE);
        ll_no_history.setVisibility(searchHistoryList.size() == 0 ? View.VISIBLE : View.GONE);
        searchHistoryListAdapter.addAll(searchHistoryList);
    }

    /**
     * 删除一条搜索历史
     */
    public void deleteHistory(String text) {
        // Removes the entry from storage and then rebuilds the list from storage so the view
        // matches it.
        HistoryUtils.deleteHistory(this, HistoryUtils.DEFAULT_KEY, text);
        notifyHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_more_1:
                // Each "more" link switches the pager to the tab of the same category as its
                // summary section, for example tv_more_3 to tab 3.
                tagPager.changePager(1);
                break;
            case R.id.tv_more_2:
                tagPager.changePager(2);
                break;
            case R.id.tv_more_3:
                tagPager.changePager(3);
                break;
            case R.id.tv_more_4:
                tagPager.changePager(4);
                break;
            case R.id.tv_clear_history:
                // Clears storage first so that notifyHistory then reads an empty list and shows
                // the no-history state.
                HistoryUtils.cleanHistory(this, HistoryUtils.DEFAULT_KEY);
                notifyHistory();
                break;
            default:
                break;
        }

    }

    /**
     * 标签切换
     *
     * @param position
     */
    @Override
    public void onChange(int position) {
        // A new tab starts from page 1, and mPosition is stored before loadData because loadData
        // sends it with the request.
        currentPage = 1;
        mPosition = position;
        if (position == 0) {
            sv_all.bringToFront();
            et_search.setHint("请输入搜索内容");
        } else {
            refresh_list.bringToFront();
            switch (position) {
                case 1:
                    et_search.setHint("搜索专题");
                    // lv_data is rebound to the adapter of the chosen category, so the paged list
                    // reuses the data already held there.
                    lv_data.setAdapter(specialListAdapter);
                    break;
                case 2:
                    et_search.setHint("搜索课程");
                    lv_data.setAdapter(courseListAdapter);
                    break;
                case 3:
                    et_search.setHint("搜索任务");
                    lv_data.setAdapter(missionListAdapter);
                    break;
                case 4:
                    et_search.setHint("搜索资讯");
                    lv_data.setAdapter(articleListAdapter);
                    break;
                default:
                    break;
            }
        }
        // Shows the progress dialog for a tab switch; with an empty keyword loadData raises
        // history and sends nothing.
        loadData(true);
    }

    /**
     * 搜索事件
     *
     * @param s
     */
    @Override
    public void onSearchChange(String s) {
        // Every change of text restarts paging at page 1.
        currentPage = 1;
        if (TextUtils.isEmpty(s)) {
            ll_search_history.bringToFront();
            notifyHistory();
        } else {
            if (mPosition == 0) {
                sv_all.bringToFront();
            } else {
                refresh_list.bringToFront();
            }
            // All four adapters get the keyword, whichever tab is active, because one response
            // fills all four.
            specialListAdapter.setSearchText(s);
            courseListAdapter.setSearchText(s);
            missionListAdapter.setSearchText(s);
            articleListAdapter.setSearchText(s);
            // No dialog here, since this runs while the user is typing.
            loadData(false);
        }
    }

    /**
     * 获取数据
     *
     * @param isLoading 是否转圈圈
     */
    private void loadData(boolean isLoading) {
        // Reads the box rather than taking a parameter, so refresh and load-more reuse the current
        // text.
        String keyword = et_search.getText().toString();
        if (!TextUtils.isEmpty(keyword)) {
            if (isLoading) {
                showProgressDialog("", "正在加载...");
            }
            searchDataPresenter.get(keyword, mPosition, currentPage);
        } else {
            ll_search_history.bringToFront();
        }
    }

    /**
     * 获取数据成功回调
     *
     * @param searchDataBean
     */
    @Override
    public void requestSuccess(SearchDataBean searchDataBean) {
        dismissProgressDialog();
        if (searchDataBean != null) {
            // All four adapters are fed on every response and receive the tab and page, which they
            // use when adding the new items.
            specialListAdapter.addAll(mPosition, currentPage, searchDataBean.getLessonList());
            courseListAdapter.addAll(mPosition, currentPage, searchDataBean.getPeriodList());
            missionListAdapter.addAll(mPosition, currentPage, searchDataBean.getTaskList());
            articleListAdapter.addAll(mPosition, currentPage, searchDataBean.getDocumentList());
            if (mPosition == 0) {
                // Shows the no-data panel only when all four lists are empty; otherwise each empty
                // section is hidden on its own.
                if (specialListAdapter.getCount() == 0 && courseListAdapter.getCount() == 0 && missionListAdapter.getCount() == 0 && articleListAdapter.getCount() == 0) {
                    ll_no_data.bringToFront();
                } else {
                    ll_item_1.setVisibility(specialListAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                    ll_item_2.setVisibility(courseListAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                    ll_item_3.setVisibility(missionListAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);
                    ll_item_4.setVisibility(articleListAdapter.getCount() == 0 ? View.GONE : View.VISIBLE);

                    // The "more" link appears only when the reported list length exceeds 3, so a
                    // length of 4 shows it and 3 hides it.
                    tv_more_1.setVisibility(StringUtils.hasEmptyZero(searchDataBean.getLessonListLength()) > 3 ? View.VISIBLE : View.GONE);
                    tv_more_2.setVisibility(StringUtils.hasEmptyZero(searchDataBean.getPeriodListLength()) > 3 ? View.VISIBLE : View.GONE);
                    tv_more_3.setVisibility(StringUtils.hasEmptyZero(searchDataBean.getTaskListLength()) > 3 ? View.VISIBLE : View.GONE);
                    tv_more_4.setVisibility(StringUtils.hasEmptyZero(searchDataBean.getDocumentListLength()) > 3 ? View.VISIBLE : View.GONE);

                    sv_all.bringToFront();
                }

            } else {
                // Picks this page's list and the adapter's total count for the current tab; the
                // list goes to refreshComplete, while only the count decides the no-data panel.
                List<SearchDataBean> dataList = null;
                int count = 0;
                switch (mPosition) {
                    case 1:
                        dataList = searchDataBean.getLessonList();
                        count = specialListAdapter.getCount();
                        break;
                    case 2:
                        dataList = searchDataBean.getPeriodList();
                        count = courseListAdapter.getCount();
                        break;
                    case 3:
                        dataList = searchDataBean.getTaskList();
                        count = missionListAdapter.getCount();
                        break;
                    case 4:
                        dataList = searchDataBean.getDocumentList();
                        count = articleListAdapter.getCount();
                        break;
                    default:
                        break;
                }
                refresh_list.refreshComplete(dataList, currentPage);
                if (count == 0) {
                    ll_no_data.bringToFront();
                }
            }

        } else {
            // A null response counts as no results; the paged list also has its refresh or
            // load-more state ended, which the summary tab does not use.
            ll_no_data.bringToFront();
            if (mPosition != 0) {
                refresh_list.refreshComplete(null, currentPage);
            }
        }
    }

    /**
     * 获取数据失败回调
     *
     * @param description
     */
    @Override
    public void requestFail(String description) {
        dismissProgressDialog();
        // On failure the dialog and the refresh state are closed, and a page raised by load-more
        // is stepped back so it is requested again.
        refresh_list.refreshComplete(null, currentPage);
        if (currentPage > 1) {
            currentPage--;
        }
    }
}
