/*
 * Shows the account's masked phone number and email, and opens pages to change the phone, set an
 * email, change the password or close the account. Values come from ACache. initData fills the
 * screen once, onRestart re-applies the password-row rule, and the EventBus subscriber refreshes
 * the phone or email text when a change is posted.
 */
package com.dralatec.happylearn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 账户设置页面
 */
public class AccountSettingActivity extends BasisTitleActivity implements View.OnClickListener {

	private static final String TAG = "AccountSettingActivity";
	private LinearLayout mModifyMobileLl, mSetMailLl, mModifyMailLl;
	private TextView mMobileTv, mMailTv, mCloseAccountTv;
	private ImageView mCanSetMailIv;
	private String mail = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRootContentView(R.layout.activity_account_setting);
		this.setTitle("账户与安全");
		initView();
		initData();
		setEyeModelUtil = new SetEyeModelUtil(this);
	}

	private void initView() {
		mModifyMobileLl = getView(R.id.ll_change_mobile);
		mSetMailLl = getView(R.id.ll_set_mail);
		mModifyMailLl = getView(R.id.ll_modify_pwd);
		mMobileTv = getView(R.id.tv_mobile);
		mMailTv = getView(R.id.tv_mail);
		mCanSetMailIv = getView(R.id.iv_can_set_mail);
		mCloseAccountTv = getView(R.id.tv_close_account);
		mModifyMobileLl.setOnClickListener(this);
		mSetMailLl.setOnClickListener(this);
		mModifyMailLl.setOnClickListener(this);
		mCloseAccountTv.setOnClickListener(this);
	}

	private void initData() {

		// With an email on file, the set-email row becomes unclickable and its arrow is hidden;
		// without one, the row is clickable and the text is blank.
		mail = ACache.get(this).getAsString(Constants.MAIL);
		if (!TextUtils.isEmpty(mail)) {
			mSetMailLl.setClickable(false);
			mMailTv.setText(mail);
			mCanSetMailIv.setVisibility(View.GONE);
		} else {
			mMailTv.setText("");
			mSetMailLl.setClickable(true);
			mCanSetMailIv.setVisibility(View.VISIBLE);
		}

		String mobile = ACache.get().getAsString(Constants.MOBILE);
		// The mask keeps the first three characters and everything from index 7 on; for example,
		// 12345678901 becomes 123****8901. The number needs at least seven characters.
		if (!TextUtils.isEmpty(mobile))
			mMobileTv.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
		hideView();
	}

	/**
	 * Only for user types "1" and "2" is the password row hidden, and only when neither an email
	 * nor a phone is cached; other types keep the layout's visibility.
	 */
	private void hideView() {
		String user_type = ACache.get().getAsString(Constants.USER_TYPE);
		if ("1".equals(user_type) || "2".equals(user_type)) {

			String email = ACache.get().getAsString(Constants.MAIL);
			String mobile = ACache.get().getAsString(Constants.MOBILE);
			if (TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
				mModifyMailLl.setVisibility(View.GONE);
			} else {
				mModifyMailLl.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-checked on return, because a phone or email may have been bound on a page opened from
		// here.
		hideView();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//修改手机号
			case R.id.ll_change_mobile:
				String mobile = ACache.get().getAsString(Constants.MOBILE);
				// An empty URLEconer result sends the user to bind a phone; otherwise the old
				// number must be verified. The inner break leaves the switch, so only one page
				// starts.
				if (StringUtils.URLEconer(mobile).equals("")) {
					Intent intent_resetmobile = new Intent(AccountSettingActivity.this, BindPhoneActivity.class);
					startActivity(intent_resetmobile);
					break;
				}
				Intent intent_modify_mobile = new Intent(AccountSettingActivity.this, VerifyOldMobileActivity.class);
				startActivity(intent_modify_mobile);
				break;
			// The isClickable check keeps the set-email page from opening once initData has found
			// an email.
			case R.id.ll_set_mail:
				//设置邮箱
				if (mSetMailLl.isClickable()) {
					Intent mIntent = new Intent(this, SetMailActivity.class);
					startActivity(mIntent);
				}
				break;
			case R.id.ll_modify_pwd:
				//修改密码
				Intent mIntent = new Intent(this, ModifyPwdActivity.class);
				startActivity(mIntent);
				break;
			case R.id.tv_close_account:
				Intent intent_close = new Intent(AccountSettingActivity.this, CloseAccountActivity.class);
				startActivity(intent_close);
				break;
			default:
				break;
		}
	}

	/**
	 * 用于接收eventbus广播
	 */
	@Subscribe
	public void onEventMainThread(Object message) {
		// Because the parameter is Object, every posted object reaches this subscriber, but only
		// the two string tokens act. With no threadMode given, EventBus delivers on the posting
		// thread, so these view updates depend on the post coming from the main thread.
		Log.i(TAG, "onEventMainThread: message===" + message);
		//第一次设置绑定手机号需要改变的手机号码ui
		if (message.equals("MOBILE_CHANGED")) {
			// Uses the same mask as initData, so the new number must also have at least seven
			// characters.
			String mobile = ACache.get().getAsString(Constants.MOBILE);
			//变更手机号后的缺省改变
			mMobileTv.setText(mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length()));
		}

		//第一次设置绑定邮箱，需要收到邮箱ui
		if (message.equals("MAIL_CHANGED")) {
			mSetMailLl.setClickable(false);
			//显示邮箱
			String mail = ACache.get().getAsString(Constants.MAIL);
			mMailTv.setText(mail);
			mCanSetMailIv.setVisibility(View.GONE);
		}
	}

}
