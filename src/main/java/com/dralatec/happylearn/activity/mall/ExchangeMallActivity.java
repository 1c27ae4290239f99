/*
 * Runs the points exchange mall. A header view holds the tabs, banner, points count and product
 * grid, and the ListView serves only as the scrolling, refreshable host for that header. Tabs come
 * from ExchangeMallPresenter with "精选" added first and "全部" last. The selected tab becomes an
 * id/isSelect filter for getMallList, and products are paged into the grid's adapter. Banners come
 * from ImagePresenter: a single image goes into a plain ImageView, and several go into an
 * auto-turning ConvenientBanner. Tapping a banner opens a goods detail page or a web link,
 * depending on its type.
 */
package com.dralatec.happylearn.activity.mall;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.adapter.ExchangeMallListAdapter;
import com.dralatec.happylearn.bridge.ExchangeMallView;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.ExchangeInfo;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.TabInfo;
import com.dralatec.happylearn.prensenter.ExchangeMallPresenter;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.MallVisitPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.UploadPageStatisticsUtil;
import com.dralatec.happylearn.view.TagNewPager;
import com.dralatec.happylearn.view.banner.ConvenientBanner;
import com.dralatec.happylearn.view.banner.holder.CBViewHolderCreator;
import com.dralatec.happylearn.view.banner.holder.Holder;
import com.dralatec.happylearn.view.banner.listener.OnItemClickListener;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ExchangeMallActivity extends BasisTitleActivity implements View.OnClickListener, TagNewPager.OnTagChangeListener, ExchangeMallView, ImageinfoView,OnItemClickListener {

    private PtrClassicFrameLayout refresh_list;
    private TagNewPager tagPager;
    private TextView tv_record;
    private TextView tv_num;
    private ListView listView;
    private ExchangeMallListAdapter adapter;
    private GridView gridView;
    private ConvenientBanner convenientBanner;
    private ImagePresenter mImagePresenter;
    private ExchangeMallPresenter exchangeMallPresenter;
    private List<TabInfo> tabInfos;
    private ImageView iv_banner;
    private List<ImageList> mImageList;

    private int currentPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        setTitle("兑换商城");
        setRootContentView(R.layout.activity_exchange_mall);
        // Inflated without a parent; every header child below is looked up through this view
        // rather than the activity.
        View headerView = View.inflate(mContext, R.layout.activity_exchange_mall_header, null);

        // 初始化标题
        refresh_list = getView(R.id.refresh_list); //刷新列表
        listView = getView(R.id.lv_list);
        tagPager = getView(headerView, R.id.tagPager);  //选项卡
        convenientBanner =  getView(headerView, R.id.banner);  // 轮播图
        tv_record = getView(headerView, R.id.tv_record);  //兑换记录
        tv_num = getView(headerView, R.id.tv_num);  //积分数量
        gridView = getView(headerView, R.id.gv_list);  //商品列表
        iv_banner =getView(headerView, R.id.iv_banner);  //当商城轮播只有一条的时候显示
        tv_record.setOnClickListener(this);

        // Points come from the ACache value stored under Constants.SCORE; onRestart reads it again
        // so the count is current after returning from another screen.
        String score = ACache.get(this).getAsString(Constants.SCORE);
        tv_num.setText(score);
        exchangeMallPresenter = new ExchangeMallPresenter(this);
        mImagePresenter = new ImagePresenter(this);
        initAdapter(headerView);

        //获取选项卡列表
        exchangeMallPresenter.getTabList();

        //获取轮播图
        mImagePresenter.getMallBanner(4);
        onChange(0);
        //商城访问统计
        new MallVisitPresenter().showVisit(3);

        UploadPageStatisticsUtil logUtil = new UploadPageStatisticsUtil(this);
        logUtil.startUpload("", Constants.TARGET_EXCHANGE_MAIN, "1");
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        String score = ACache.get(this).getAsString(Constants.SCORE);
        tv_num.setText(score);
    }

    private void initAdapter(View headerView) {
        // The ListView gets its own empty adapter, so it shows only the header; the products are
        // shown by the grid adapter set up next.
        listView.setAdapter(new ExchangeMallListAdapter(this, new ArrayList<ExchangeInfo>()));
        listView.addHeaderView(headerView);
        adapter = new ExchangeMallListAdapter(this, new ArrayList<ExchangeInfo>());
        gridView.setAdapter(adapter);

        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                currentPage = 1;
                // A refresh reloads the banner as well as page 1 of the products.
                mImagePresenter.getMallBanner(4);
                loadData(false);
            }
        });

        // 加载更多
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                currentPage++;
                loadData(false);
            }
        });

        // 刷新完成
        refresh_list.refreshComplete(null, currentPage);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_record:  //跳转兑换记录
                AppUtils.forwardStartActivity(mContext, ExchangeRecordListActivity.class, null, false);
                break;
        }
    }

    /**
     * Filter for getMallList: id -1 means no category, isSelect 1 asks for the featured list and
     * -1 for the others.
     */
    int id = -1;
    int isSelect = 1;
    /**
     * 改变顶部选项卡的tab的index
     *
     * @param index
     */
    @Override
    public void onChange(int index) {
        // Branches: index 0 gives (id -1, isSelect 1); an index equal to tagPager.getCount() gives
        // (-1, -1); any other index gives that tab's id with isSelect -1.
        id = -1;
        isSelect = 1;
        if (index == 0) {  //精选
            isSelect = 1;
        } else if (index == tagPager.getCount()) {  //全部
            isSelect = -1;
        } else {
            // Before the tab list has loaded, tabInfos is null and id stays -1.
            if (!ListUtil.isEmpty(tabInfos)) {  //tab列表页
                id = tabInfos.get(index).getId();
            }
            isSelect = -1;
        }
        currentPage = 1;
        loadData(true);
    }

    private void loadData(boolean isProgress) {
        if (isProgress) {
            showProgressDialog("", "正在加载...");
        }
        exchangeMallPresenter.getMallList(id, isSelect, currentPage);
    }

    @Override
    public void requestTabSuccess(List<TabInfo> list) {
        // Changes the received list in place: "精选" goes to index 0 and "全部" to the end, so server
        // tab k sits at index k+1, which matches the index lookup into tabInfos in onChange.
        TabInfo tabInfo = new TabInfo("精选");
        list.add(0, tabInfo);
        tabInfo = new TabInfo("全部");
        list.add(tabInfo);
        dismissProgressDialog();
        tabInfos = list;
        if (null != list && list.size() > 0) {
            String[] titles = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                titles[i] = list.get(i).getName();
            }
            tagPager.initUI(this,titles);
        }
    }

    @Override
    public void requestTabFail(String failStr) {
        // On failure only the two fixed tabs are shown; tabInfos stays unset, so onChange looks up
        // no ids.
        tagPager.initUI(this,"精选", "全部");
    }

    @Override
    public void requestMallListSuccess(List<ExchangeInfo> list) {
        dismissProgressDialog();
        // The adapter gets the page number together with that page's rows.
        adapter.addAll(currentPage, list);
        refresh_list.refreshComplete(list, currentPage);
    }

    @Override
    public void requestFail(String failStr) {
        dismissProgressDialog();
        refresh_list.refreshComplete(null, currentPage);
        // Undoes the load-more step so the failed page is asked for again; page 1 stays at 1.
        if (currentPage > 1) {
            currentPage--;
        }
    }

    @Override
    public void imageSuccess(List<ImageList> list) {
        // Kept so onItemClick can map a position back to its banner entry.
        mImageList = list;
        if (list != null && list.size() != 0) {
            // With one image, turning and looping are stopped and the carousel is hidden. A plain
            // ImageView shows the image instead, and tapping it is passed on as position 0.
            if (list.size() <= 1) {
                //取消轮播的左右滑动和定时器（因为只有一个图片）
                convenientBanner.stopTurning();
                convenientBanner.setCanLoop(false);

                convenientBanner.setVisibility(View.GONE);
                iv_banner.setVisibility(View.VISIBLE);
                Glide.with(HappyLearnApplication.getAppContext())
                        .load(list.get(0).getImg())
                        .placeholder(R.color.main_blue)
                        .into(iv_banner);
                iv_banner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClick(0);
                    }
                });
            } else {
                convenientBanner.setVisibility(View.VISIBLE);
                iv_banner.setVisibility(View.GONE);
                // With several images, the banner turns every 4000 ms with centred indicator dots.
                // setPointViewVisible gets true here, since this branch only runs for more than
                // one image.
                convenientBanner.setPages(
                        new CBViewHolderCreator<LocalImageHolderView>() {
                            @Override
                            public LocalImageHolderView createHolder() {
                                return new LocalImageHolderView();
                            }
                        }, list)
                        .startTurning(4000L)
                        .setPageIndicator(new int[]{R.mipmap.ahome_point_none, R.mipmap.ahome_point_on})
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        .setPointViewVisible(list.size() > 1 ? true : false)
                        .setOnItemClickListener(this);
            }
        } else {
            // A null or empty list hides both the carousel and the single image.
            convenientBanner.setVisibility(View.GONE);
            iv_banner.setVisibility(View.GONE);
        }
    }

    @Override
    public void imageFail(String failStr) {
        // Only the carousel is hidden; the single-image view keeps whatever state it had.
        convenientBanner.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(int position) {
        // Any exception, such as bad JSON content or a missing entry, ends without navigating.
        // Type "5" reads "id" from the content JSON and opens GoodsDetailsActivity with an empty
        // title; type "6" opens the banner's url; other types do nothing.
        try {
            ImageList imageList = mImageList.get(position);
            switch (imageList.getBannerType()) {
                case "5":  // 跳到商品详情页
                    JSONObject object = new JSONObject(imageList.getContent());
                    String id = object.getString("id");
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("title", "");
                    AppUtils.forwardStartActivity(mContext, GoodsDetailsActivity.class, bundle, false);
                    break;
                case "6":  // 跳到外链
                    String url = imageList.getUrl();
                    AppUtils.toWeb(this,url);
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds one FIT_XY ImageView per banner page and loads each image with Glide on the
     * application context, showing main_blue as the placeholder.
     */
    public class LocalImageHolderView implements Holder<ImageList> {
        private ImageView mImageView;

        @Override
        public View createView(Context context) {
            mImageView = new ImageView(context);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return mImageView;
        }

        @Override
        public void UpdateUI(Context context, int position, ImageList data) {
            Glide.with(HappyLearnApplication.getAppContext())
                    .load(data.getImg())
                    .placeholder(R.color.main_blue)
                    .into(mImageView);
        }
    }

}
