/*
 * Lists invitation rewards and lets the user claim one row or all of them for a chosen membership
 * option. The list presenter fills the adapter, and the member-option presenter supplies the data
 * used to build OpenVipDialog. Tapping a row or "receive all" stores the target in mId, with -1
 * meaning all, and opens the dialog. Confirming calls receive(mId, gradeDept), and a success shows
 * a result dialog whose button reloads the list. The ListView sits inside a ScrollView, so list
 * touches are forwarded to the ScrollView once the list has more rows than it shows.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.adapter.InviteReceiveListAdapter;
import com.dralatec.happylearn.bridge.InviteReceiveListView;
import com.dralatec.happylearn.bridge.MemberOptionView;
import com.dralatec.happylearn.dialog.OpenVipDialog;
import com.dralatec.happylearn.model.bean.InviteReceiveInfo;
import com.dralatec.happylearn.model.bean.MemberBean;
import com.dralatec.happylearn.prensenter.InviteReceiveListPresenter;
import com.dralatec.happylearn.prensenter.MemberOptionPresenter;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

import java.util.List;

public class InviteReceiveActivity extends BaseActivity implements View.OnClickListener, InviteReceiveListView, MemberOptionView {

    private InviteReceiveListPresenter inviteReceiveListPresenter;
    private InviteReceiveListAdapter adapter;
    private ListView lv_data;
    private ImageView mBackIv;
    private MemberOptionPresenter memberOptionPresenter;
    private OpenVipDialog openVipDialog;
    /**
     * Holds a row id for a single claim or -1 for all; it is read later in checkOk and
     * receiveSuccess.
     */
    private int mId;
    private String gradeVipType;
    private String gradeStr;
    private TextView tv_receive_all;
    private ScrollView  scrollView;
    /**
     * Becomes true once the list has more rows than fit on screen and is never reset afterwards.
     */
    boolean isScroll = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intite_receive);
        initView();
        initAdapter();
        // initAdapter runs before this, so the header added in initView is already in place when
        // setAdapter is called.
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        inviteReceiveListPresenter = new InviteReceiveListPresenter(this);
        memberOptionPresenter = new MemberOptionPresenter(this);
        mBackIv = getView(R.id.iv_back);
        lv_data = getView(R.id.lv_data);
        scrollView = getView(R.id.scrollView);
        tv_receive_all = getView(R.id.tv_receive_all);

        mBackIv.setOnClickListener(this);
        tv_receive_all.setOnClickListener(this);
        View view = View.inflate(mContext, R.layout.layout_intite_receive_top, null);
        // The header is added before setAdapter, which older ListView versions require; it also
        // counts toward totalItemCount in onScroll.
        lv_data.addHeaderView(view ) ;

        lv_data.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (isScroll){
                    scrollView.onTouchEvent(event);
                }

                // Returning false lets the ListView handle the event as well, so both views react
                // to the same touch.
                return false;
            }
        });


        lv_data.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // For example, 12 items with 8 visible turns forwarding on.
                if(totalItemCount>visibleItemCount){
                    isScroll = true;
                }
            }
        });

        loadData();
        memberOptionPresenter.init();
        // The dialog cannot open until this request succeeds and getMemberOptionSuccess builds it.
        memberOptionPresenter.getMemberOption();
    }

    private void loadData() {
        showProgressDialog("","正在加载...");
        inviteReceiveListPresenter.getList();
    }

    private void initAdapter() {
        adapter = new InviteReceiveListAdapter(this, new InviteReceiveListAdapter.CallBack() {
            @Override
            public void receive(int id) {
                mId = id;
                if (isVipDialogReady()) {
                    openVipDialog.show();
                }

            }
        });
        lv_data.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_receive_all:
                // -1 asks the server to claim every row at once.
                mId = -1;
                if (isVipDialogReady()) {
                    openVipDialog.show();
                }
                break;
        }
    }

    @Override
    public void requestListSuccess(List<InviteReceiveInfo> list) {
        dismissProgressDialog();
        adapter.addAll(1,list);
    }

    @Override
    public void receiveSuccess(String days) {
        dismissProgressDialog();
        int size = 0;
        // size is only an estimate used to decide between the success dialog and the toast; the
        // message itself shows the server's days. For all rows it counts rows whose hasCollect is
        // not "1" and multiplies by 5, so 3 unclaimed rows give 15; a single claim is always 5.
        if (mId == -1){
            for (InviteReceiveInfo info:adapter.getData()) {
                if ( ! "1".equals(info.getHasCollect())){
                    size++;
                }
            }
            size = size * 5;
        }else{
            size = 5;
        }
        if(size>0){
            showTipsTitleDialog("您已成功领取"+days+"天" + gradeStr  + gradeVipType + "！", "", "确定", "领取成功", false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reloads the list so claimed rows show their new state once the user
                    // confirms.
                    loadData();
                }
            });
        }else{
            showToast("没有可领取的会员。");
        }
    }

    @Override
    public void requestFail(String msg) {
        dismissProgressDialog();
        showToast(msg);
    }

    @Override
    public void getMemberOptionSuccess(MemberBean memberBean) {
        // The dialog is rebuilt on every successful fetch; until the first one it stays null, and
        // isVipDialogReady blocks opening it.
        openVipDialog = new OpenVipDialog(mContext, new OpenVipDialog.Callback() {
            @Override
            public void checkOk(MemberBean memberBean) {
                int gradeDept = memberBean.getGradeDept();
                gradeStr = memberBean.getGradeStr();
                // gradeStr and gradeVipType are saved here because the success message is built
                // later, when receiveSuccess runs.
                gradeVipType = memberBean.getGradeVipType();
                showProgressDialog("","正在领取...");
                inviteReceiveListPresenter.receive(mId,gradeDept);
            }
        },memberBean);
    }

    @Override
    public void getMemberOptionFail(int code) {
        // openVipDialog stays null, so the next claim tap asks for the options again.
        showToast("获取会员选项失败，请稍后重试");
    }

    /**
     * Returns true only when the options dialog exists; otherwise it shows a toast and asks for
     * the options again so a later tap can succeed.
     */
    private boolean isVipDialogReady() {
        if (openVipDialog != null) {
            return true;
        }
        showToast("会员选项加载中，请稍后重试");
        memberOptionPresenter.getMemberOption();
        return false;
    }
}
