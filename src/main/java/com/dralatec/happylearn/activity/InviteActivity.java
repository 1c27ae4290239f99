/*
 * Shows the user's invitation code, how many people they invited and the reward text, and lets
 * them share the code or open the reward-claim screen. initData starts two presenters, and their
 * success callbacks fill the views. The user-info callback also decides whether the share button
 * works, and the wx-number callback sets the count field that is later passed to the share popup.
 * The code cached in ACache is shown at once and replaced by the server's value when user info
 * arrives, and onRestart asks for user info again.
 */
package com.dralatec.happylearn.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.bridge.GetUserInfoView;
import com.dralatec.happylearn.bridge.WxNumberView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.UserInfoJson;
import com.dralatec.happylearn.model.bean.WxNumberEntity;
import com.dralatec.happylearn.popup.PopShare;
import com.dralatec.happylearn.prensenter.GetUserInfoPresenter;
import com.dralatec.happylearn.prensenter.WxNumberPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class InviteActivity extends BasisActivity implements View.OnClickListener, GetUserInfoView, WxNumberView {

    private static final String TAG = "InviteActivity";
    private TextView mInviteCodeTv;
    private ImageView mShareIv;
    private ImageView mBackIv;
    /**
     * Defaults to "0" so the share popup gets a value even if getWxNumberSuccess has not run yet;
     * only that callback updates it.
     */
    String count="0";
    private TextView mInviteCountTv;
    private GetUserInfoPresenter getUserInfoPresenter;
    private WxNumberPresenter wxNumberPresenter;
    private String inviteCode;
    private PopShare popShare;
    AlertDialog alertDialog;
    private TextView tv_invitation,tv_ts,tv_ts_2,tv_receive,tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intite);
        // Views must be bound before initData writes the cached code into mInviteCodeTv.
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);

        // This check runs after initData, so both requests are already sent; the dialog lets the
        // user stay or leave.
        if(!APPUtil.isNetworkAvailable(this)){

            showExitDialog("网络未连接，马上去看离线内容吧~");
        }
    }

    @Override
    public void showExitDialog(String message) {
        // The dialog object is created once and reused, but a fresh content view is inflated on
        // every call.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        }
        View view = View.inflate(this, R.layout.broken_alert_dialog, null);
        alertDialog.setCancelable(false);
        alertDialog.setCanceledOnTouchOutside(false);
        // show() comes before window.setContentView so that the AlertDialog's own layout,
        // installed on first show, does not replace the custom view.
        alertDialog.show();

        Window window = alertDialog.getWindow();
        window.setContentView(view);
        // The transparent window background lets the custom layout's own background shape show
        // instead of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        ((TextView) window.findViewById(R.id.dialog_message_tv)).setText(message);

        window.findViewById(R.id.yes_to_buy_tv).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.no_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                // After closing, a plain String event is posted on the default EventBus, so only
                // subscribers taking a String receive "CHANGED_WORK".
                finish();

                EventBus.getDefault().post("CHANGED_WORK");
            }
        });
    }

    private void initView() {

        mInviteCodeTv = getView(R.id.tv_invite_code);
        tv_receive = getView(R.id.tv_receive);
        mShareIv = getView(R.id.iv_share);
        mBackIv = getView(R.id.iv_back);
        mInviteCountTv = getView(R.id.tv_invite_count);
        tv_invitation = getView(R.id.tv_invitation);
        tv_ts= getView(R.id.tv_ts);
        tv_ts_2= getView(R.id.tv_ts_2);
        tv_count= getView(R.id.tv_count);

        // The share icon gets no listener here; getUserInfoSuccess adds or removes it depending on
        // the code status.
        mBackIv.setOnClickListener(this);
        tv_receive.setOnClickListener(this);
    }
    private void initData() {

        // May be null when nothing is cached; the label then stays empty until user info arrives.
        inviteCode = ACache.get(this).getAsString(Constants.INVITATION_CODE);
        mInviteCodeTv.setText(inviteCode);

        getUserInfoPresenter = new GetUserInfoPresenter(this);
        getUserInfoPresenter.init();
        getUserInfoPresenter.getUserInfo();
        getUserInfoPresenter.showVisit(0);

        wxNumberPresenter = new WxNumberPresenter(this);
        wxNumberPresenter.init();
        wxNumberPresenter.getWxNumber();

        // Only the two user-info callbacks dismiss this dialog; the wx-number callbacks leave it
        // alone.
        showProgressDialog("","正在加载，请稍后");
        // The font tag colors only the words "去领取" inside the tip text.
        Spanned spanned = Html.fromHtml("2.邀请成功后，点击<font color=#FEE233>去领取</font>按钮领取免费逗你学会员！");
        tv_ts_2.setText(spanned);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_share:
                // A new popup is built on each tap, so it always carries the latest inviteCode and
                // count.
                popShare = new PopShare(this);
                //设置分享的邀请码
                popShare.setInviteCode(inviteCode);
                popShare.setCount(count);
                //设置分享目的
                popShare.setSharePurpose("4");
                popShare.showAsDropDown(mBackIv, 0, -184);
                break;
            case R.id.tv_receive:
                AppUtils.forwardStartActivity(mContext, InviteReceiveActivity.class, null, false);
                break;
        }
    }



    @Override
    public void getWxNumberSuccess(WxNumberEntity wxNumberEntity) {

        // Updates the field rather than a local, so later share taps pass this value; it is also
        // the format argument for both reward strings.
        count = ""+StringUtils.hasEmptyZero(wxNumberEntity.getHuiyuantianshu());
        tv_ts.setText(getString(R.string.invite_text, count));
        tv_count.setText(getString(R.string.invite_text1, count));

    }

    @Override
    public void getWxNumberFail(String message) {

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refreshes the invite count and code status when the user comes back, for example from
        // InviteReceiveActivity, without showing the progress dialog again.
        getUserInfoPresenter.getUserInfo();

    }

    @Override
    public void getUserInfoSuccess(UserInfoJson userInfo) {
        dismissProgressDialog();
        Log.i(TAG, "getUserInfoSuccess: ===" + userInfo);
        inviteCode = userInfo.getInvitationCode();
        mInviteCodeTv.setText(inviteCode);
        userInfo.getTianshu();
        // This local shadows the field count; the share popup still uses the field set by
        // getWxNumberSuccess.
        String count = userInfo.getRenshu();

        if(!TextUtils.isEmpty(count)){
            if (count.equals("0")){
                mInviteCountTv.setText("您已邀请" + count + "人注册，获得" + 0 + "天会员");
            }
            // The reward is five days per invite, for example "3" gives "获得15天会员"; the string must
            // parse as an int.
            mInviteCountTv.setText("您已邀请" + count + "人注册，获得" + Integer.parseInt(count) * 5 + "天会员");
        }

        // The constant goes first, so a null status takes the else branch: status "2" shows the
        // notice, swaps in the disabled share image and drops the click listener, and any other
        // value re-enables sharing.
        if("2".equals(userInfo.getInvitationCodeStatus())){
            tv_invitation.setVisibility(View.VISIBLE);
            mShareIv.setImageResource(R.mipmap.no_btn_share_to_friends);
            mShareIv.setOnClickListener(null);
        }else{
            tv_invitation.setVisibility(View.GONE);
            mShareIv.setImageResource(R.mipmap.btn_share_to_friends);
            mShareIv.setOnClickListener(this);
        }
    }

    @Override
    public void getUserInfoFail(int status) {
        // Clears the loading dialog on failure too, then shows the numeric status in a toast.
        dismissProgressDialog();
        Log.i(TAG, "getUserInfoFail: ===" + status);
        Toast.makeText(this,"获取邀请数据失败：" +status,Toast.LENGTH_SHORT).show();
    }
}
