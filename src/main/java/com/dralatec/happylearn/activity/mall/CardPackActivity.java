/*
 * Shows the user's cards in three tabs ("待使用", "已使用", "已过期"), loading them page by page through
 * CardListPresenter with pull-to-refresh and load-more. The selected tab sets the type sent with
 * each request, and currentPage is reset, advanced or rolled back around every call. Using a card
 * opens an OpenVipDialog that is only built once the member options have loaded. Confirming it
 * calls OpenVIPPresenter with the stored card id, and a success dialog then moves to the used tab.
 * After a non-empty load, a guide overlay runs once, guarded by a flag in ACache.
 */
package com.dralatec.happylearn.activity.mall;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.adapter.CardPackListAdapter;
import com.dralatec.happylearn.bridge.CardListView;
import com.dralatec.happylearn.bridge.MemberOptionView;
import com.dralatec.happylearn.bridge.OpenVIPView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.dialog.OpenVipDialog;
import com.dralatec.happylearn.model.bean.CardInfo;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.prensenter.CardListPresenter;
import com.dralatec.happylearn.prensenter.MallVisitPresenter;
import com.dralatec.happylearn.prensenter.MemberOptionPresenter;
import com.dralatec.happylearn.prensenter.OpenVIPPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.view.TagNewPager;
import com.dralatec.happylearn.view.pull.PtrClassicFrameLayout;
import com.dralatec.happylearn.view.pull.PtrDefaultHandler;
import com.dralatec.happylearn.view.pull.PtrFrameLayout;
import com.dralatec.happylearn.view.pull.loadmore.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class CardPackActivity extends BasisActivity implements View.OnClickListener, TagNewPager.OnTagChangeListener,CardListView
        ,OpenVIPView,MemberOptionView{

    private LinearLayout mengHeight;
    private ImageView mengIv;
    private TextView mengJump;
    private ListView lv_data;
    private TextView titleRightTv;
    private TextView tv_no_data;
    private LinearLayout ll_no_data;
    private FrameLayout sflLeft;
    private TagNewPager tagPager;
    private PtrClassicFrameLayout refresh_list;
    private CardPackListAdapter adapter;
    /**
     * 1-based page number: reset to 1 on refresh or tab change, raised before load-more, and
     * lowered again in requestFail.
     */
    private int currentPage = 1;
    private List<CardInfo> cardInfos = new ArrayList<>();
    /**
     * Passed as the end text with every refreshComplete call on the list.
     */
    String endText = "已无更多优惠券，如有疑问请联系客服。\n- END -";
    /**
     * Day count of the card picked in useCard, shown in the success message after the VIP is
     * opened.
     */
    String vipCount="0";
    /**
     * List category sent with every request, one more than the tab index, so index 0 gives type 1.
     */
    private int type=1;
    private CardListPresenter cardListPresenter;
    private OpenVIPPresenter openVIPPresenter;
    private OpenVipDialog openVipDialog;
    private RelativeLayout mengRoot;
    private MemberOptionPresenter memberOptionPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_pack);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        cardListPresenter = new CardListPresenter(this);
        openVIPPresenter = new OpenVIPPresenter(this);
        memberOptionPresenter=new MemberOptionPresenter(this);
        // 初始化标题
        sflLeft = getView(R.id.sfl_title_left);
        titleRightTv = getView(R.id.tv_title_right);
        sflLeft.setOnClickListener(this);
        titleRightTv.setOnClickListener(this);

        tv_no_data = getView(R.id.tv_no_data);  //提示语
        ll_no_data = getView(R.id.ll_no_data);  //根据id设置显示或隐藏无数据提示
        tagPager = getView(R.id.tagPager);
        lv_data = getView(R.id.lv_data); // 卡券列表
        mengRoot = getView(R.id.ll_meng_root);
        mengHeight = getView(R.id.card_pack_meng_height);
        mengIv = getView(R.id.card_pack_meng_iv);
        mengJump = getView(R.id.card_pack_meng_jump);
        refresh_list = getView(R.id.refresh_list);
        tagPager.initUI(this, "待使用", "已使用", "已过期");
        initAdapter();
        new MallVisitPresenter().showVisit(2);
        memberOptionPresenter.init();
        // The dialog for using a card is created only in getMemberOptionSuccess, so until that
        // arrives openVipDialog is null and tapping a card shows nothing.
        memberOptionPresenter.getMemberOption();
        mengJump.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMengGone();
            }
        });

    }

    /**
     * Writes "1" to the guide flag before showing anything, so later successful loads skip the
     * guide; the step number is kept in mengIv's tag.
     */
    public void showMeng() {
        ACache.get().put(Constants.ISCARD_PACK_START,"1");
        mengRoot.setVisibility(View.VISIBLE);
        mengIv.setVisibility(View.VISIBLE);
        mengJump.setVisibility(View.VISIBLE);
        // 引导图步骤：0 -> 1 -> 2 -> 关闭
        mengIv.setTag(0);
        mengIv.setImageResource(R.mipmap.ic_meng_card1);
        mengIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps through the guide: tag 0 shows the second image and sets 1; tag 1 shows
                // the last image, hides the skip button and sets 2; tag 2 closes the overlay.
                int tag = (Integer) v.getTag();
                if (tag == 0) {
                    mengIv.setImageResource(R.mipmap.ic_meng_card2);
                    v.setTag(1);
                } else if (tag == 1) {
                    mengIv.setImageResource(R.mipmap.ic_meng_card4);
                    mengJump.setVisibility(View.GONE);
                    v.setTag(2);
                } else if (tag == 2) {
                    showMengGone();
                }
            }
        });
    }
    /**
     * Also hides mengHeight, which showMeng never makes visible again.
     */
    public void showMengGone() {
        mengRoot.setVisibility(View.GONE);
        mengHeight.setVisibility(View.GONE);
        mengIv.setVisibility(View.GONE);
        mengJump.setVisibility(View.GONE);
    }

    private void initAdapter() {
        // The callback stores the card id and day count before showing the dialog, because checkOk
        // and openSuccess read them later.
        adapter = (new CardPackListAdapter(this, new ArrayList<>(), new CardPackListAdapter.Callback() {
            @Override
            public void useCard(String id,String count) {
                vipCount=count;
                mOrderId=id;
                if (openVipDialog != null) {
                    openVipDialog.show();
                }
            }
        }));
        lv_data.setAdapter(adapter);
        refresh_list.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-to-refresh starts again from page 1 without a progress dialog.
                currentPage = 1;
                loadData(false);
            }
        });

        // 加载更多
        refresh_list.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void loadMore() {
                // The page is raised before the request; if it fails, requestFail lowers it back
                // so the same page is asked for next time.
                currentPage++;
                loadData(false);
            }
        });

        // 刷新完成
        refresh_list.refreshComplete(null, currentPage, endText);  //刷新完成

        // The first load shows a progress dialog and asks for type 1 (the "待使用" tab), page 1.
        loadData(true);
    }

    private void loadData(boolean isProgress) {
        if (isProgress) {
            showProgressDialog("", "正在加载...");
        }
        cardListPresenter.getList(type,currentPage);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sfl_title_left:  //返回
                finish();
                break;
            case R.id.tv_title_right:  //跳转卡券说明
                AppUtils.forwardStartActivity(mContext, CardPackExplainActivity.class, null, false);
                break;
        }
    }

    /**
     * 改变顶部选项卡的tab的index
     *
     * @param index
     */
    @Override
    public void onChange(int index) {
        // Tab index 0..2 becomes type 1..3; the adapter is told the type so it can draw rows for
        // that category.
        type=index+1;
        if (null != adapter) {
            adapter.setType(type);
        }
        currentPage = 1;
        loadData(true);
        // 根据当前选中的tab来设置暂无数据的提示语
        String noDataTip;
        if (index == 0) {
            noDataTip = "空空如也~您还没有可使用的卡券";
        } else if (index == 1) {
            noDataTip = "空空如也~您还没有已使用的卡券";
        } else {
            noDataTip = "空空如也~您还没有已过期的卡券";
        }
        tv_no_data.setText(noDataTip);
    }

    @Override
    public void requestListSuccess(List<CardInfo> list) {
        dismissProgressDialog();
        // The adapter gets the current page number along with that page's rows.
        adapter.addAll(currentPage, list);
        cardInfos.clear();
        // After this, cardInfos holds only the latest page, not the whole list.
        cardInfos=list;
        refresh_list.refreshComplete(list, currentPage, endText);

        // The empty hint depends on the adapter's total count, so a later page that comes back
        // empty keeps rows already shown.
        if(adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        } else {
            ll_no_data.setVisibility(View.GONE);
            // A missing flag is set to "0" (guide not seen yet). Example: first load with cards:
            // no flag → "0" → showMeng sets "1"; the next load reads "1" and skips the guide.
            if(TextUtils.isEmpty(ACache.get().getAsString(Constants.ISCARD_PACK_START))){
                ACache.get().put(Constants.ISCARD_PACK_START,"0");
            }
           if(ACache.get().getAsString(Constants.ISCARD_PACK_START).equals("0")){
               showMeng();
           }
        }
    }

    @Override
    public void requestFail(String failStr) {
        dismissProgressDialog();
        refresh_list.refreshComplete(null, currentPage, endText);
        // Undoes the load-more step, e.g. page 3 fails → 2, so the next load-more asks for 3
        // again; page 1 is never lowered.
        if (currentPage > 1) {
            currentPage--;
        }
        if(adapter.getCount() == 0) {
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Id of the card picked in useCard, sent as the last argument to openVip.
     */
    String mOrderId;
    @Override
    public void openSuccess(String code) {
        dismissProgressDialog();
        // The code "0" means success; any other code is shown as a toast.
        if(code.equals("0")){
            showTipsTitleBasisDialog("您已成功获得"+vipCount+"天"+gradeStr+gradeVipType+"！", "", "确定","兑换成功",false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Moves to the tab at index 1, the used-cards tab.
                    tagPager.changePager(1);
                }
            });
        }else{
            showToastAll(code);
        }
    }
    /**
     * Filled in checkOk from the chosen option before openVip runs, then joined into the success
     * text, e.g. count "30" → "您已成功获得30天…".
     */
    String  gradeStr,gradeVipType;
    @Override
    public void openFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void getMemberOptionSuccess(MemberBean memberBean) {
        // Builds the dialog again on every success; checkOk copies the grade fields, shows a
        // progress dialog and opens the VIP with the stored card id.
        openVipDialog = new OpenVipDialog(mContext,1, new OpenVipDialog.Callback() {
            @Override
            public void checkOk(MemberBean bean) {
                int gradeDept = bean.getGradeDept();
                gradeStr = bean.getGradeStr();
                gradeVipType = bean.getGradeVipType();
                showProgressDialog("", "正在请求...");
                openVIPPresenter.openVip("","6",gradeDept,mOrderId);
            }
        }, memberBean);
    }

    @Override
    public void getMemberOptionFail(int code) {

    }

    @Override
    public void requestCountSuccess(String count) {

    }

}
