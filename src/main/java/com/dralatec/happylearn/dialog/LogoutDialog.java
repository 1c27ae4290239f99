/*
 * Shows an untitled confirmation dialog for logging out. Exit closes every activity
 * ActivityTracker holds, blanks the stored token, opens the login screen and finishes the host
 * activity. It then calls actionTiming(-10) on the application, sets the IS_REG_JIGUANG flag to
 * "0" and clears the push alias. Cancel only cancels the dialog.
 */
package com.dralatec.happylearn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.login.LoginNewActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.push.JPushMangaer;
import com.dralatec.happylearn.utils.ACache;
import com.prirotor.app.engine.ActivityTracker;

public class LogoutDialog {

	private final static String TAG = LogoutDialog.class.getSimpleName();
	private Dialog dialog;
	private Activity mContext;

	public LogoutDialog(Activity mContext) {
		super();
		this.mContext = mContext;
	}

	public void show() {
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_logout);

		// If setting the background fails, the trace is printed and the dialog still shows with
		// its default background.
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();

		((Button) dialog.findViewById(R.id.btn_exitId))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// Closing the dialog first keeps it from outliving the activities that
						// finishAll closes.
						dialog.dismiss();

						ActivityTracker.finishAll();

						// The token is overwritten with an empty string rather than removed.
						ACache.get().put(Constants.TOKEN,"");
						// The login screen is started from the host activity before that activity
						// finishes.
						Intent intent = new Intent(mContext,	LoginNewActivity.class);
						mContext.startActivity(intent);
						mContext.finish();
						((HappyLearnApplication) mContext.getApplicationContext()).actionTiming(-10);
						ACache.get().put(Constants.IS_REG_JIGUANG, "0");
						JPushMangaer.clearAlias();
					}
				});

		((Button) dialog.findViewById(R.id.btn_cancleId))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// cancel rather than dismiss, so any cancel listener on the dialog would
						// also fire.
						dialog.cancel();
					}
				});

		dialog.getWindow().setGravity(Gravity.CENTER);
	}

}
