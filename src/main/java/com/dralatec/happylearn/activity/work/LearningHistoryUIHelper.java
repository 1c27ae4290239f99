/*
 * Builds a learning-history screen. It inflates a list whose header shows three counters, an
 * empty-list label and a banner image, and fills it through three presenters whose callbacks this
 * class implements. notifyDataChanged requests the counters, the banner and page 1.
 * Pull-to-refresh resets currentPage to 1, load-more increments it, and the list callbacks then
 * update the adapter, the empty label and the pull layout. A long press offers deletion of a
 * lesson, and a banner tap routes by banner type to a web page or another screen. onCreateView
 * must run first, since it sets the activity and creates the presenters and views.
 */
package com.dralatec.happylearn.activity.work;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.InformationDetailActivity;
import com.dralatec.happylearn.activity.InviteActivity;
import com.dralatec.happylearn.activity.MemberActivity;
import com.dralatec.happylearn.activity.TaskActivity;
import com.dralatec.happylearn.activity.TopicDetailActivity;
import com.dralatec.happylearn.activity.activi.ActivityDetailsActivity;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.adapter.LearningHistoryAdapter;
import com.dralatec.happylearn.bridge.ImageinfoView;
import com.dralatec.happylearn.bridge.LearningInfoView;
import com.dralatec.happylearn.bridge.TopicDetailView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.BannerContent;
import com.dralatec.happylearn.model.bean.ImageList;
import com.dralatec.happylearn.model.bean.LearningInfoItem;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.prensenter.ImagePresenter;
import com.dralatec.happylearn.prensenter.LearningInfoPresenter;
import com.dralatec.happylearn.prensenter.TopicDetailPresenter;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.ListUtil;
import com.dralatec.happylearn.view.LongPopupMenu;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 学习足迹
 */
public class LearningHistoryUIHelper implements LearningInfoView, ImageinfoView, TopicDetailView {

    /**
     * Set by onCreateView and used for inflating, navigation and toasts; it is cast to
     * BasisActivity for progress dialogs, so it must be one.
     */
    private Activity activity;
    private View mView;

    //Presenter
    private LearningInfoPresenter learningInfoPresenter;
    private ImagePresenter imagePresenter;
    private TopicDetailPresenter mTopDetailPresenter;

    //views
    //底部刷新布局
    private PtrClassicFrameLayout refresh_list;
    private TextView tv_no_data;
    private ListView lv_data;
    private ImageView iv_adv;
    private LongPopupMenu longPopupMenu;

    //头部TextView
    private TextView tv_video_count;
    private TextView tv_continuous_count;
    private TextView tv_learning_count;

    //参数
    private LearningHistoryAdapter learningHistoryAdapter;
    private String noData = "没有更多了~";
    private List<ImageList> mImageList = new ArrayList<>();
    /**
     * One-based page shared by refresh, load-more, delete and the list callbacks; it is sent to
     * getLearningList and handed to the adapter with each reply.
     */
    private int currentPage = 1;
    /**
     * Kept from the last type "2" banner click that had a task id, and read back in
     * topicDetailSuccess.
     */
    private String mTaskId;
    private String mPeroidId;

    /**
     * Inflates with a null root and keeps the result so getView can return the same view later.
     */
    public View onCreateView(Activity activity) {
        this.activity = activity;
        mView = LayoutInflater.from(activity).inflate(R.layout.layout_learning_history, null);
        initView(mView);
        return mView;
    }

    /**
     * Presenters are created first because the listeners set up below call into them.
     */
    private void initView(View view) {
        //Presenter
        learningInfoPresenter = new LearningInfoPresenter(this);
        imagePresenter = new ImagePresenter(this);
        mTopDetailPresenter = new TopicDetailPresenter(this);

        //底部刷新布局
        refresh_list = view.findViewById(R.id.refresh_list);
        //带头部的ListView
        lv_data = view.findViewById(R.id.lv_data);
        //ListView的头部
        View titleView = View.inflate(activity, R.layout.layout_learning_history_title, null);
        //头部的View
        iv_adv = titleView.findViewById(R.id.iv_adv);
        // These counters and tv_no_data belong to the header view, not the root layout, so they
        // scroll with the list and stay visible when it is empty.
        tv_video_count = titleView.findViewById(R.id.tv_video_count);
        tv_continuous_count = titleView.findViewById(R.id.tv_continuous_count);
        tv_learning_count = titleView.findViewById(R.id.tv_learning_count);
        tv_no_data = titleView.findViewById(R.id.tv_no_data);

        //ListView的Adapter
        learningHistoryAdapter = new LearningHistoryAdapter(activity);

        //ListView
        lv_data.addHeaderView(titleView);
        // The header is added before setAdapter, which older ListView versions require; from here
        // on, list position 0 is the header and adapter index is position minus one.
        lv_data.setAdapter(learningHistoryAdapter);
        lv_data.setOnItemClickListener(itemClickListener);
        lv_data.setOnItemLongClickListener(itemLongClickListener);
        longPopupMenu = new LongPopupMenu(activity);

        //刷新和加载
        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout in_frame) {
                // Refresh restarts at page 1 and loads without the progress dialog.
                currentPage = 1;
                loadList(false);
            }
        });

        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request; requestListFail lowers it again if this
                // load fails.
                currentPage++;
                loadList(false);
            }
        });

        //Banner的设置
        iv_adv.setOnClickListener(imageAvdClick);

        longPopupMenu.setOnPopupClickListener(new LongPopupMenu.onPopupClickListener() {
            @Override
            public void popupClick(View in_view, int in_position) {

                longPopupMenu.popupDismiss();
                // in_position is already an adapter index, because the long-click listener passed
                // position minus one.
                LearningInfoItem learningInfoItem = learningHistoryAdapter.getItem(in_position);
                ((BasisActivity) activity).showProgressDialog("", "正在删除...");
                // The reply arrives in removeSuccess, which reloads from page 1.
                learningInfoPresenter.removeExercise(learningInfoItem.getLessonId());

            }
        });
    }

    public View getView() {
        return mView;
    }

    public void notifyDataChanged() {
        //刷新头部区域
        learningInfoPresenter.getLearningCount();
        // Banner, counters and list are three separate requests; each callback updates only its
        // own views, so their replies may come in any order.
        imagePresenter.getBanner(AppUtils.getGradeDept(), "20");
        currentPage = 1;
        //加载List
        loadList(true);
    }

    /**
     * 加载 章课练ListView
     */
    private void loadList(boolean is_show_dialog) {
        // Only explicit loads show a dialog; refresh and load-more pass false.
        if (is_show_dialog) {
            ((BasisActivity) activity).showProgressDialog("", "正在加载...");
        }
        learningInfoPresenter.getLearningList(currentPage);
    }

    /**
     * 请求头部数据成功
     *
     * @param video_count      视频数
     * @param continuity_count 连续天数
     * @param count            多久
     */
    @Override
    public void requestCountSuccess(String video_count, String continuity_count, String count) {
        tv_video_count.setText(video_count);
        tv_continuous_count.setText(continuity_count);
        tv_learning_count.setText(count);
    }

    @Override
    public void requestListSuccess(List<LearningInfoItem> in_items) {
        ((BasisActivity) activity).dismissProgressDialog();
        // The page number goes to the adapter with the items, and getCount afterwards decides the
        // empty state.
        learningHistoryAdapter.addAll(currentPage, in_items);

        // For example, a first load returning no items leaves the count at 0, so the label shows;
        // otherwise refresh_list gets the items, page and noData text to finish loading.
        if (learningHistoryAdapter.getCount() == 0) {
            refresh_list.refreshComplete(false);
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
            refresh_list.refreshComplete(in_items, currentPage, noData);
        }

    }

    @Override
    public void removeSuccess() {

        ((BasisActivity) activity).dismissProgressDialog();
        showToast("删除成功！");
        // After a delete the list restarts from page 1 with a dialog, so the removed item
        // disappears.
        currentPage = 1;
        loadList(true);

    }

    @Override
    public void requestListFail(String in_error_msg) {
        ((BasisActivity) activity).dismissProgressDialog();
        // Same handling as a success, but null is passed as the items since nothing arrived.
        if (learningHistoryAdapter.getCount() == 0) {
            refresh_list.refreshComplete(false);
            tv_no_data.setVisibility(View.VISIBLE);
        } else {
            tv_no_data.setVisibility(View.GONE);
            refresh_list.refreshComplete(null, currentPage, noData);
        }
        // A failed load-more gives back its page number, so the next load-more asks for it again.
        if (currentPage > 1) {
            // Page 1 is never lowered, so a failed refresh stays on page 1.
            currentPage--;
        }

    }

    @Override
    public void requestFail(String in_error_msg) {
        ((BasisActivity) activity).dismissProgressDialog();
        // Closes the dialog and shows the message without touching paging or the list.
        showToast(in_error_msg);
    }

    @Override
    public void imageSuccess(List<ImageList> imageList) {
        // The list is replaced wholesale; a null or empty reply leaves it empty.
        mImageList.clear();
        if (!ListUtil.isEmpty(imageList)) {
            mImageList.addAll(imageList);
        }
        // Hidden first and shown again only when the first banner has an Android image URL; only
        // that first entry is ever shown.
        iv_adv.setVisibility(View.GONE);
        if (mImageList.size() > 0 && !TextUtils.isEmpty(mImageList.get(0).getAndroidImg())) {
            iv_adv.setVisibility(View.VISIBLE);
            // Centre-crops and then rounds the image with radius 5; the transforms get the
            // application context.
            Glide.with(activity).load(mImageList.get(0).getAndroidImg()).placeholder(R.color.transparent).transform(new BitmapTransformation[]{new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5)}).into(iv_adv);
        }
    }

    /**
     * A failed banner request leaves the previous banner and its visibility as they were.
     */
    @Override
    public void imageFail(String errorMsg) {

    }

    /**
     * ListView项点击事件
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position == 0) {//头部不需要点击
                return;
            }
            // Shifts past the header to reach the adapter item.
            LearningInfoItem learningInfoItem = learningHistoryAdapter.getItem(position - 1);

            Intent intent = new Intent(activity, TopicDetailActivity.class);
            intent.putExtra("id", learningInfoItem.getLessonId());
            activity.startActivity(intent);
        }
    };

    /**
     * ListView长按事件
     */
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

            if (position == 0) {
                // Returning true consumes the long press, even on the header.
                return true;
            }
            longPopupMenu.showMenu(view, position - 1);

            return true;
        }
    };

    /**
     * 顶部广告图点击事件
     */
    private View.OnClickListener imageAvdClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mImageList.size() == 0) {
                return;
            }
            // Any exception here is caught and printed, so the tap does nothing: a null banner
            // type makes the string switch throw, and bad or incomplete JSON throws while parsing.
            try {
                Bundle bundle = new Bundle();
                ImageList imageList = mImageList.get(0);
                String bannerType = imageList.getBannerType();
                // Only the first banner is routed; types not listed below do nothing.
                switch (bannerType) {
                    //网页无需登录，跳到一个链接页面
                    case "1":
                        AppUtils.toWeb(activity, imageList.getUrl());
                        break;
                    case "2":
                        //专辑详情
                        String content = imageList.getContent();
                        Gson gson = new Gson();
                        BannerContent bannerContent = gson.fromJson(content, new TypeToken<BannerContent>() {
                        }.getType());
                        // With a task id, topic detail is fetched by lesson id first and the task
                        // and period ids are kept for topicDetailSuccess; with only a lesson id,
                        // topic detail opens directly; with neither, nothing happens.
                        if (!TextUtils.isEmpty(bannerContent.getTaskId())) {
                            mTopDetailPresenter.get(bannerContent.getLessonId());
                            mTaskId = bannerContent.getTaskId();
                            mPeroidId = bannerContent.getPeriodId();
                        } else if (!TextUtils.isEmpty(bannerContent.getLessonId())) {
                            bundle.putString("id", bannerContent.getLessonId());
                            AppUtils.forwardStartActivity(activity, TopicDetailActivity.class, bundle, false);
                        }
                        break;
                    case "3":
                        //邀请好友
                        AppUtils.forwardStartActivity(activity, InviteActivity.class, bundle, false);
                        break;
                    case "4":
                        // Content must be a JSON object holding "id"; a missing key throws a
                        // JSONException that the catch below absorbs.
                        bundle.putString("id", new JSONObject(imageList.getContent()).getString("id"));
                        AppUtils.forwardStartActivity(activity, InformationDetailActivity.class, bundle, false);
                        break;
                    case "7":
                        // Same pattern as type "4", but the key read and passed on is
                        // "campaignId".
                        bundle.putString("campaignId", new JSONObject(imageList.getContent()).getString("campaignId"));
                        AppUtils.forwardStartActivity(activity, ActivityDetailsActivity.class, bundle, false);
                        break;
                    case "8":
                        bundle.putString("fromTargetType", Constants.TARGET_BANNER);
                        AppUtils.forwardStartActivity(activity, MemberActivity.class, bundle, false);
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public void topicDetailSuccess(TopicDetailInfo topicDetailInfo) {
        Bundle bundle = new Bundle();
        // The task screen gets the period and task ids stored by the banner click, not fields of
        // the fetched detail.
        bundle.putString("id", mPeroidId);
        bundle.putString("task_id", mTaskId);
        AppUtils.forwardStartActivity(activity, TaskActivity.class, bundle, false);
    }

    @Override
    public void topicDetailFail(String msg) {
        showToast(msg);
    }

    private void showToast(String text) {
        // Concatenation turns a null message into the text "null" instead of failing, and the
        // activity check avoids a toast before onCreateView has run.
        String msg = "" + text;
        if (activity != null) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
