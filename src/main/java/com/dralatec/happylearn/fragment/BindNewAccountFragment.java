/*
 * Binds the open id cached under Constants.OPEN_ID to a new mobile account: the user requests an
 * SMS code, then submits the mobile number, code and password. SmsPresenter and
 * RegisterNewPresenter carry the requests and answer through the SmsView and RegisterNewView
 * callbacks. These close the progress dialog and then either toast the outcome or, after a
 * successful registration, store the token and uid and move to RegisterInputGradeActivity. The
 * code button carries a 60-second countdown that ticks each second, starts with each code request,
 * and stops on failure or when the view is destroyed.
 */
package com.dralatec.happylearn.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.login.RegisterInputGradeActivity;
import com.dralatec.happylearn.bridge.newbridge.RegisterNewView;
import com.dralatec.happylearn.bridge.newbridge.SmsView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.prensenter.newprensenter.RegisterNewPresenter;
import com.dralatec.happylearn.prensenter.newprensenter.SmsPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.AppUtils;
import com.dralatec.happylearn.utils.Des3;
import com.dralatec.happylearn.utils.RegularUtil;
import com.dralatec.happylearn.utils.TimeCountUtil;

import java.net.URLEncoder;

public class BindNewAccountFragment extends BaseFragment implements View.OnClickListener, SmsView, RegisterNewView {
    private static final String TAG = BindNewAccountFragment.class.getSimpleName();
    private String account = "";
    private EditText etMobile, etCode, etPwd;
    private TextView tvVerifyCode;
    private TextView tvBind;
    private TimeCountUtil time;
    private Activity mContext;

    private SmsPresenter smsPresenter;
    private RegisterNewPresenter register;
    /**
     * A fragment recreated by the framework goes through this constructor and leaves mContext
     * null until onCreateView sets it from the host activity.
     */
    public BindNewAccountFragment(){

    }
    public BindNewAccountFragment(Activity mContext){
        this.mContext=mContext;
        }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The activity is read again here, replacing anything passed to the constructor, so
        // mContext is set whichever constructor was used.
        mContext = getActivity();
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.fragment_bind_new, null);
        initView(layout);
        // initData must follow initView because the countdown is built around tvVerifyCode.
        initData();
        return layout;
    }

    private void initView(ViewGroup root) {
        etMobile = root.findViewById(R.id.et_account);
        etCode = root.findViewById(R.id.et_verify_code);
        etPwd = root.findViewById(R.id.et_set_login_pwd);
        tvVerifyCode = root.findViewById(R.id.tv_get_verify_code);
        tvBind = root.findViewById(R.id.tv_bind_account);

        tvVerifyCode.setOnClickListener(this);
        tvBind.setOnClickListener(this);
    }

    private void initData() {
        time = new TimeCountUtil(tvVerifyCode, 60000L, 1000L);
        smsPresenter = new SmsPresenter(this);
        register = new RegisterNewPresenter(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.tv_get_verify_code://获取
                account = etMobile.getText().toString();
                if (RegularUtil.getInstance(mContext).isMobile(account)) {
                    // The countdown starts before the request is sent, and only smsFail stops it
                    // early.
                    time.start();
                    showProgressDialog("", "正在获取，请稍后");
                    smsPresenter.getSms(account);
                }else {showShortToast("手机格式不对");}
                break;

            case R.id.tv_bind_account://绑定
                account = etMobile.getText().toString();
                String code = etCode.getText().toString();
                String pwd = etPwd.getText().toString();
                // The checks run in order (mobile, code, password); the first failure shows a
                // toast and returns without sending anything.
                if (!RegularUtil.getInstance(mContext).isMobile(account)) {
                    Toast.makeText(mContext, "账号格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(mContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!RegularUtil.getInstance(mContext).isLegalPwd(pwd)) {
                    Toast.makeText(mContext, "请输入6-16位密码", Toast.LENGTH_SHORT).show();
                    return;
                }
                showProgressDialog("", "正在验证...");
                // The password passes through Des3.encode and then URLEncoder.encode before
                // sending, together with the open id read from ACache.
                register.register(account,code,URLEncoder.encode(Des3.encode(pwd)), ACache.get(mContext).getAsString(Constants.OPEN_ID));

                break;
        }

    }

    @Override
    public void smsSuccess() {
        dismissProgressDialog();
        showShortToast("短信发送成功");
    }

    @Override
    public void smsFail(String code, String msg) {
        dismissProgressDialog();
        // A code of "-200" gets a fixed network-check message; any other code shows the server's
        // message.
        if (code.equals("-200")) {
            showShortToast("亲，请检查你的网络是否正确连接");
        } else {
            showShortToast(msg);
        }
        // The countdown's finish step runs directly and then the timer is cancelled, ending the
        // countdown early instead of waiting out the 60 seconds.
        time.onFinish();
        time.cancel();
    }


    @Override
    public void registerSuccess(int uid, String token) {
        dismissProgressDialog();
        ACache.get(getActivity()).put(Constants.TOKEN, token);
        // The token and uid go into ACache before the next screen is started.
        ACache.get(getActivity()).put(Constants.UID, Integer.valueOf(uid));
        AppUtils.forwardStartClearActivity(mContext, RegisterInputGradeActivity.class, null, false);
    }

    @Override
    public void registerFail(String code, String msg) {
        dismissProgressDialog();
        showShortToast(msg);
    }

    @Override
    public void onDestroyView() {
        // Cancels the countdown bound to this view's verify-code text before the view is torn
        // down.
        time.cancel();
        super.onDestroyView();
    }
}
