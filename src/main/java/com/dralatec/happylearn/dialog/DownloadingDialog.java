/*
 * Shows a non-cancelable, untitled dialog with a numeric progress bar whose value comes from a
 * float kept on this object. Callers store progress with setDownloadProgress and then call refresh
 * to push it to the bar. show must run first, because refresh and dismiss both use the dialog and
 * bar that show creates. The background-download button only forwards to the listener and leaves
 * closing the dialog to the caller.
 */
package com.dralatec.happylearn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.view.NumberProgressBar;

public class DownloadingDialog {

	private final static String TAG = DownloadingDialog.class.getSimpleName();
	private Dialog dialog;
	private NumberProgressBar npb;
	private Activity mContext;
	private DownloadingListener mDownloadingListener;
	/**
	 * Stored as a float but truncated to int wherever it is used, so 99.9 displays as 99 and does
	 * not count as finished.
	 */
	private float downloadProgress = 0;

	public float getDownloadProgress() {
		return downloadProgress;
	}

	public void setDownloadProgress(float downloadProgress) {
		this.downloadProgress = downloadProgress;
	}

	public DownloadingDialog(Activity mContext,
			DownloadingListener mDownloadingListener) {
		super();
		this.mContext = mContext;
		this.mDownloadingListener = mDownloadingListener;
	}

	public void show() {
		dialog = new Dialog(mContext);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_downloading);
		npb = dialog.findViewById(R.id.number_bar);

		// If setting the background fails, the stack trace is printed and the dialog is still
		// shown with its default background.
		try {
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.show();
		npb.setProgress((int) getDownloadProgress());
		// Progress that already reached 100 before show closes the dialog right after it appears.
		if (((int) getDownloadProgress()) == 100) {
			dismiss();
		}

		dialog.setCancelable(false);

		((Button) dialog.findViewById(R.id.btn_background_download))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDownloadingListener.backgroundDownload();
					}
				});
		dialog.getWindow().setGravity(Gravity.CENTER);
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public void refresh() {
		npb.setProgress((int) getDownloadProgress());
	}

	public interface DownloadingListener {
		public void backgroundDownload();
	}

}
