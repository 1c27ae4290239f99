/*
 * Shows a paged list of information items under a rotating banner header, with pull-to-refresh and
 * load-more. Each load asks two presenters at once, one for the banner images and one for the
 * current list page, and their callbacks on this activity fill the banner and the adapter. The
 * fields page and loadingMore are shared between the refresh handlers and the callbacks: a refresh
 * resets page to 1, a load-more increments it, and a failed load-more steps it back. Tapping a
 * banner page opens InformationDetailActivity with that banner's id.
 */
package com.dralatec.happylearn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.adapter.InformationAdapter;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.InformationDataView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.InformationBaseJson;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.InformationPresenter;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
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

public class InformationActivity extends BasisTitleActivity implements View.OnClickListener, ImageinfoView, InformationDataView, OnItemClickListener {

    /**
     * Only used as the log tag for the banner callbacks.
     */
    private static final String TAG = "InformationFragment";
    /**
     * Package-private rather than private so InformationActivity_ViewBinding can assign this and
     * the next two views.
     */
    ListView mMyInformationRv;
    ScaleLinearLayout noInternetLl;
    PtrClassicFrameLayout refresh_list;
    private InformationAdapter mInformationAdapter;
    /**
     * One-based number of the page most recently requested; it goes to the presenter, the adapter
     * and the refresh layout.
     */
    private int page = 1;
    /**
     * True only while a load-more request is pending, so getInformationFail knows whether to undo
     * the page increment.
     */
    private boolean loadingMore;
    /**
     * Holds the list last given to the banner; onItemClick indexes it by banner position, so it
     * must match what the banner shows.
     */
    private List<ImageList> mImageList;
    private ImagePresenter mImagePresenter;
    private ConvenientBanner mBanner;
    private InformationPresenter informationPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        setTitle("资讯");
        // Must run before initData, which dereferences the list and refresh views right away.
        setRootContentView(R.layout.activity_information);
        // adapter in initData()

        initData();
    }

    private void initData() {
        mImageList = new ArrayList<>();
        mImagePresenter = new ImagePresenter(this);
        informationPresenter = new InformationPresenter(this);
        // The adapter starts empty; rows arrive through addAll together with their page number.
        mInformationAdapter = new InformationAdapter(mContext, new ArrayList<InformationBaseJson>());
        mMyInformationRv.setAdapter(mInformationAdapter);
        View topView = View.inflate(mContext, R.layout.fragment_information_title, null);
        mBanner = getView(topView, R.id.banner);
        // The banner layout becomes a list header, so it scrolls as the first row above the items.
        mMyInformationRv.addHeaderView(topView);

        // Pull-to-refresh clears loadingMore first, so a failed refresh never decrements page
        // below 1.
        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadingMore = false;
                page = 1;
                loadData(false);
            }
        });

        // Load-more increments page before requesting; if that request fails while loadingMore is
        // still true the page goes back, e.g. 3 becomes 4, then returns to 3.
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                loadingMore = true;
                page++;
                loadData(false);
            }
        });

        loadData(false);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads on return without resetting page, so the same page number is requested again.
        loadData(false);
    }

    /**
     * Every call requests both the banner and the list page; only the retry button passes true to
     * show a progress dialog.
     */
    private void loadData(boolean showDialog) {
        if (showDialog) {
            showProgressDialog("", "正在加载...");
        }
        mImagePresenter.getDocumentBanner(1);
        informationPresenter.getInformation(2, page);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The retry button sits in the no-internet panel and is wired through
            // InformationActivity_ViewBinding.
            case R.id.tv_refresh:
                loadData(true);
                break;
        }
    }

    @Override
    public void imageSuccess(final List<ImageList> mListBeen) {
        Log.i(TAG, "imageSuccess11: " + mListBeen);
        dismissProgressDialog();
        // Contents are replaced rather than the reference, so onItemClick always reads the latest
        // banner list.
        mImageList.clear();
        mImageList.addAll(mListBeen);

        // A successful banner load is the only thing that hides the no-internet panel; imageFail
        // is what shows it.
        noInternetLl.setVisibility(View.GONE);
        // Pages are rebuilt on every success, with auto-turning every 4000 ms, a two-image
        // indicator on the right and clicks routed to onItemClick.
        mBanner.setPages(
                new CBViewHolderCreator<LocalImageHolderView>() {
                    @Override
                    public LocalImageHolderView createHolder() {
                        return new LocalImageHolderView();
                    }
                }, mListBeen).startTurning(4000)
                .setPageIndicator(new int[]{R.mipmap.ahome_point_none, R.mipmap.ahome_point_on})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT)
                .setOnItemClickListener(this);

    }

    @Override
    public void imageFail(String msg) {
        Log.i(TAG, "imageFail: " + msg);
        // The null check guards contains; a message with the network-failure marker shows the
        // panel, any other failure becomes a toast.
        if (msg != null && msg.contains(Constants.NO_INTERNET_EXCEPTION_STR)) {
            noInternetLl.setVisibility(View.VISIBLE);
        } else {
            showToast(msg);
        }
    }

    @Override
    public void getInformationSuccess(List<InformationBaseJson> informationBeen) {
        dismissProgressDialog();
        loadingMore = false;
        // The page number goes with the rows, and the refresh layout then receives the same list
        // and page to finish its indicator.
        mInformationAdapter.addAll(page, informationBeen);
        refresh_list.refreshComplete(informationBeen, page);
    }

    @Override
    public void getInformationFail(String message) {
        dismissProgressDialog();
        // On failure the refresh layout gets a null list with the current page.
        refresh_list.refreshComplete(null, page);
        // Only a failed load-more rolls page back; a failed refresh leaves it at 1.
        if (loadingMore) {
            page--;
        }
        loadingMore = false;
        showToast(message);
    }

    /**
     * 资讯轮播图
     */
    public class LocalImageHolderView implements Holder<ImageList> {
        /**
         * The banner creates holders through the creator in imageSuccess; createView fills these
         * views once and UpdateUI rebinds them for each page.
         */
        private ImageView mImageView;
        private TextView mTextView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_information_banner, null);
            mImageView = getView(view, R.id.im_banner);
            mTextView = getView(view, R.id.tv_banner);
            return view;
        }

        @Override
        public void UpdateUI(Context context, int position, ImageList data) {

            // Loads through the application context so the image request is not bound to this
            // activity, with a solid colour shown until the image arrives.
            Glide.with(HappyLearnApplication.getAppContext())
                    .load(data.getImg())
                    .placeholder(R.color.main_blue)
                    .into(mImageView);

            mTextView.setText(data.getTitle());

        }
    }

    @Override
    public void onItemClick(int position) {
        // The position indexes mImageList, and the id is sent as a string extra under "id", which
        // InformationDetailActivity reads with getStringExtra.
        String id = String.valueOf(mImageList.get(position).getId());
        Intent intent = new Intent(mContext, InformationDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }
}
