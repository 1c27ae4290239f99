/*
 * Shows the materials tab: a banner carousel sits as the header of a paged ListView, with
 * pull-to-refresh and load-more. Each load asks ImagePresenter for the banner and
 * InformationPresenter for the current page. The results come back through the view callbacks,
 * which fill the banner, append to the adapter or restore the page number. The page field is
 * shared by all of these and steers which page is requested and how results are merged. A failed
 * banner load caused by no network swaps in a retry layout.
 */
package com.dralatec.happylearn.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.adapter.InformationAdapter;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.InformationDataView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.InformationBaseJson;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.InformationPresenter;
import com.dralatec.happylearn.view.banner.ConvenientBanner;
import com.dralatec.happylearn.view.banner.holder.CBViewHolderCreator;
import com.dralatec.happylearn.view.banner.holder.Holder;
import com.dralatec.happylearn.view.banner.listener.OnItemClickListener;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;
import com.dralatec.scaleview.ScaleLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:资料的fragment
 */
public class InformationFragment extends BaseFragment implements View.OnClickListener, ImageinfoView, InformationDataView, OnItemClickListener {
    private static final String TAG = "InformationFragment";
    private ConvenientBanner mBanner;
    private List<ImageList> mImageList;
    private ImagePresenter mImagePresenter;
    private InformationPresenter informationPresenter;
    private ListView mMyInformationRv;
    private InformationAdapter mInformationAdapter;
    private ScaleLinearLayout noInternetLl;
    private PtrClassicFrameLayout refresh_list;
    /**
     * Set to 1 by refresh, raised by load-more, and lowered again when a later page fails;
     * loadData always requests this value.
     */
    private int page = 1;//加载页数
    private Activity mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through the application context rather than the inflater passed in, with no
        // parent view.
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.fragment_information, null);
        initView(rootView);
        initData();
        loadData(false);
        return rootView;
    }

    private void initView(ViewGroup rootView) {
        mMyInformationRv = (ListView) getView(rootView, R.id.rv_my_information);
        noInternetLl = (ScaleLinearLayout) getView(rootView, R.id.ll_no_internet);
        refresh_list = (PtrClassicFrameLayout) getView(rootView, R.id.refresh_list);
        page = 1;

    }

    private void initData() {
        // mContext is the host activity and is used for the banner header layout and for starting
        // the detail screen.
        mContext = getActivity();
        mImageList = new ArrayList<>();
        mImagePresenter = new ImagePresenter(this);
        informationPresenter = new InformationPresenter(this);
        mInformationAdapter = new InformationAdapter(getActivity(), new ArrayList<InformationBaseJson>());
        mMyInformationRv.setAdapter(mInformationAdapter);

        View bannerView = View.inflate(mContext, R.layout.fragment_information_title, null);
        mBanner = (ConvenientBanner) getView(bannerView, R.id.banner);
        // The banner scrolls as the list's first row, so list rows come after it in position.
        mMyInformationRv.addHeaderView(bannerView);

        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pull-to-refresh restarts from page 1 and reloads the banner as well.
                page =1;
                loadData(false);
            }
        });
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // Load-more requests the next page; getInformationFail undoes this step if that
                // page fails.
                page =page+1;
                loadData(false);
            }
        });
        // Marks the layout as finished with no data for page 1 before the first load returns.
        refresh_list.refreshComplete(null,page);
    }

    /**
     * Stays true until the fragment is first shown through onHiddenChanged, so onResume does not
     * reload on top of the load already made in onCreateView.
     */
    boolean isFirst = true;

    @Override
    public void onResume() {
        super.onResume();
        if(!isFirst){
            loadData(false);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible it reloads the current page and the banner, and it
        // enables reloading on later resumes.
        if (!hidden) {
            loadData(false);
            isFirst=false;
        }
    }

    private void loadData(boolean show) {
        if (show) {
            showProgressDialog("", "正在加载...");
        }
        // Both requests run on each load; the banner uses argument 1, and the list uses type 2
        // with the current page.
        mImagePresenter.getDocumentBanner(1);
        informationPresenter.getInformation(2, page);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void imageSuccess(List<ImageList> imageLists) {
        Log.i(TAG, "imageSuccess11: " + imageLists);
        dismissProgressDialog();
        // The list is refilled in place so that onItemClick positions index the same items handed
        // to the banner.
        mImageList.clear();
        mImageList.addAll(imageLists);
        noInternetLl.setVisibility(View.GONE);
        // A new holder is created for each page, so each holder's view fields belong to one banner
        // page. The banner turns every 4000 ms, with the indicator dots aligned right.
        mBanner.setPages(new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, imageLists)
                //设置轮播时间
                .startTurning(4000)
                //设置指示器的图片
                .setPageIndicator(new int[]{R.mipmap.ahome_point_none, R.mipmap.ahome_point_on})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this);
    }

    @Override
    public void imageFail(String code) {
        Log.i(TAG, "imageFail: "+code);
        // Only an error text containing the no-internet marker shows the retry layout; any other
        // code is shown as a toast when attached to an activity.
        if (code != null && code.contains(Constants.NO_INTERNET_EXCEPTION_STR)) {//如果没有网络，就显示这里
            noInternetLl.setVisibility(View.VISIBLE);
            if (getActivity() != null) {
                // The refresh button is looked up in the activity's view tree, and a retry reloads
                // with the progress dialog shown.
                getActivity().findViewById(R.id.tv_refresh).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(true);
                    }
                });
            }
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), code, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        // The banner position indexes mImageList, and the item id is passed as a string extra
        // named "id".
        String id = String.valueOf(mImageList.get(position).getId());
        Intent intent = new Intent(mContext, InformationDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }

    /**
     * createView stores the page's image and text views in fields, and UpdateUI then fills those
     * same views for the item bound to that page.
     */
    public class LocalImageHolderView implements Holder<ImageList> {
        private  ImageView mImageView;
        private  TextView mTextView;
        @Override
        public View createView(Context context) {
            View rootView = LayoutInflater.from(context).inflate(R.layout.dialog_information_banner, null);
            mImageView = (ImageView) getView(rootView, R.id.im_banner);
            mTextView = (TextView) getView(rootView, R.id.tv_banner);
            return rootView;
        }

        @Override
        public void UpdateUI(Context context, int position, ImageList data) {
            // Uses the application context for Glide and shows the main blue color until the image
            // loads.
            Glide.with(HappyLearnApplication.getAppContext()).load(data.getImg()).placeholder(R.color.main_blue).into(mImageView);
            mTextView.setText(data.getTitle());
        }
    }

    @Override
    public void getInformationSuccess(List<InformationBaseJson> list) {
        dismissProgressDialog();
        // The current page goes to the adapter along with the rows, and then to the refresh layout
        // to end the refresh or load-more state.
        mInformationAdapter.addAll(page,list);
        refresh_list.refreshComplete(list, page);
    }

    @Override
    public void getInformationFail(String msg) {
        dismissProgressDialog();
        refresh_list.refreshComplete(null, page);
        // Stepping back means the next load-more asks for the same page again. For example, if
        // page 3 fails, page becomes 2 and the next load-more requests 3; page 1 stays 1.
        if (page > 1) {
            page = page - 1;
        }
        if (getActivity()!= null)
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
