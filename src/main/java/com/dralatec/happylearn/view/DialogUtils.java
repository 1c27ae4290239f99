/*
 * Builds and shows notice and confirmation dialogs from one shared tip layout, and returns the
 * CommonDialog so callers can dismiss it later. Several short overloads fill in defaults and chain
 * into the version that takes isCancelable. That version inflates the layout and hides the cancel
 * button when no cancel text is given. It also wraps the caller's listener so that either button
 * dismisses the dialog before the caller sees the click. The overloads driven by an integer type
 * set up the same layout by mode instead, and hand button clicks straight to the caller without
 * dismissing.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.activity.base.BasisActivity;
import com.dralatec.happylearn.dialog.CommonDialog;

public class DialogUtils {

	/**
	 * One-button notice with no callback: a tap on the button only dismisses the dialog.
	 */
	public static CommonDialog showTipsDialog(Context context,
			String message, String okText) {
		return showTipsDialog(context, message, okText, null);
	}

	public static CommonDialog showTipsDialog(Context context,
			String message, String okText, View.OnClickListener onClickListener) {
		// Passes an empty cancel text, so only the ok button shows, and an empty title, so the
		// title view keeps the layout's own visibility.
		return showTipsDialog(context, message, "", okText, "", onClickListener);
	}

	public static CommonDialog showTipsDialog(Context context,
                                              String message, String cancelText, String okText, String title, View.OnClickListener onClickListener) {
		// Defaults to a dialog that back and outside touches can close.
		return showTipsDialog(context, message, cancelText, okText, title,true, onClickListener);
	}

	/**
	 * Main builder; the steps below must finish before show() so the dialog appears fully
	 * configured.
	 */
	public static CommonDialog showTipsDialog(final Context context,
                                              String message, String cancelText, String okText, String title,boolean isCancelable, final View.OnClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogWindow = inflater.inflate(R.layout.dialog_common_tip, null);
		final CommonDialog commonDialog = new CommonDialog(context, dialogWindow);

		// Both buttons share this one listener, so a caller's listener tells them apart by
		// view.getId(). The dialog is dismissed before the caller is told, so the callback runs
		// with the dialog already closing.
		OnClickListener itemClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_button_cancel:
				case R.id.dialog_button_ok:
					commonDialog.dismiss();
					break;
				}

				if (clickListener != null) {
					clickListener.onClick(view);
				}
			}
		};
		TextView messageText = dialogWindow.findViewById(R.id.dialog_message_text);

		TextView titleTv = dialogWindow.findViewById(R.id.dialog_title_text);

		final Button okButton = dialogWindow.findViewById(R.id.dialog_button_ok);
		final Button cancelButton = dialogWindow.findViewById(R.id.dialog_button_cancel);

		messageText.setText(message);
		// A null or empty cancel text turns this into a single-button dialog: the ok button takes
		// the bottom-rounded background and the divider and cancel button are removed from layout.
		if(TextUtils.isEmpty(cancelText)) {
			okButton.setBackgroundResource(R.drawable.dialog_common_bottom);
			View lineView = dialogWindow.findViewById(R.id.view_line);
			lineView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}

		// Non-empty texts override the button labels; empty ones leave the layout's default
		// labels.
		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}

		if (!TextUtils.isEmpty(okText)) {
			okButton.setText(okText);
		}

		// The title appears only for a non-empty title; otherwise the layout's default visibility
		// stays.
		if (!TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}

		okButton.setOnClickListener(itemClickListener);

		cancelButton.setOnClickListener(itemClickListener);

		// The one flag governs both the back key and touches outside the window.
		commonDialog.setCancelable(isCancelable);
		commonDialog.setCanceledOnTouchOutside(isCancelable);

		// The context must be a BaseActivity or this cast throws ClassCastException. While the
		// activity is finishing the dialog is built and returned but never shown.
		if(!((BaseActivity)context).isFinishing())
			commonDialog.show();

		return commonDialog;
	}

	/**
	 * Same steps as the BaseActivity version, except that the finishing check casts the context to
	 * BasisActivity.
	 */
	public static CommonDialog showTipsBasisDialog(final Context context,
											  String message, String cancelText, String okText, String title,boolean isCancelable, final View.OnClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogWindow = inflater.inflate(R.layout.dialog_common_tip, null);
		final CommonDialog commonDialog = new CommonDialog(context, dialogWindow);

		OnClickListener itemClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
					case R.id.dialog_button_cancel:
					case R.id.dialog_button_ok:
						commonDialog.dismiss();
						break;
				}

				if (clickListener != null) {
					clickListener.onClick(view);
				}
			}
		};
		TextView messageText = dialogWindow.findViewById(R.id.dialog_message_text);

		TextView titleTv = dialogWindow.findViewById(R.id.dialog_title_text);

		final Button okButton = dialogWindow.findViewById(R.id.dialog_button_ok);
		final Button cancelButton = dialogWindow.findViewById(R.id.dialog_button_cancel);

		messageText.setText(message);
		if(TextUtils.isEmpty(cancelText)) {
			okButton.setBackgroundResource(R.drawable.dialog_common_bottom);
			View lineView = dialogWindow.findViewById(R.id.view_line);
			lineView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(cancelText)) {
			cancelButton.setText(cancelText);
		}

		if (!TextUtils.isEmpty(okText)) {
			okButton.setText(okText);
		}

		if (!TextUtils.isEmpty(title)) {
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}

		okButton.setOnClickListener(itemClickListener);

		cancelButton.setOnClickListener(itemClickListener);

		commonDialog.setCancelable(isCancelable);
		commonDialog.setCanceledOnTouchOutside(isCancelable);
		if(!((BasisActivity)context).isFinishing())
			commonDialog.show();

		return commonDialog;
	}

	/**
	 * Sets only the message, so both buttons stay visible with the layout's default labels and
	 * title. The dialog is shown with no check on the activity's state. The wrapped listener calls
	 * clickListener without a null test, so a listener must be supplied.
	 */
	public static CommonDialog showTipsDialog(Context context,
			String message, final View.OnClickListener clickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogWindow = inflater.inflate(R.layout.dialog_common_tip, null);
		final CommonDialog commonDialog = new CommonDialog(context, dialogWindow);

		OnClickListener itemClickListener = new OnClickListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.dialog_button_cancel:
				case R.id.dialog_button_ok:
					commonDialog.dismiss();
					break;
				}

				clickListener.onClick(view);
			}
		};
		TextView messageText = dialogWindow.findViewById(R.id.dialog_message_text);
		Button okButton = dialogWindow.findViewById(R.id.dialog_button_ok);
		Button cancelButton = dialogWindow.findViewById(R.id.dialog_button_cancel);

		messageText.setText(message);

		okButton.setOnClickListener(itemClickListener);

		cancelButton.setOnClickListener(itemClickListener);
		commonDialog.show();

		return commonDialog;
	}

	/**
	 * Same as the gravity overload with the message centered.
	 */
	public static CommonDialog showTipsDialog(
			Context context, String title, String okText,
			String cancelText, String tips, int type, final OnClickListener itemClickListener) {
		return showTipsDialog(context, title, okText, cancelText, tips, type, Gravity.CENTER, itemClickListener);
	}

	/**
	 * type 1 gives a single ok button and a dialog that back and outside touches cannot close. Any
	 * other type shows both buttons and can be closed both ways. The title is always made visible.
	 */
	public static CommonDialog showTipsDialog(Context context,
                                              String title, String okText, String cancelText, String tips, int type, int gravity,
                                              OnClickListener itemClickListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogWindow = inflater.inflate(R.layout.dialog_common_tip, null);

		TextView titleText = dialogWindow.findViewById(R.id.dialog_title_text);
		TextView messageText = dialogWindow.findViewById(R.id.dialog_message_text);
		Button okButton = dialogWindow.findViewById(R.id.dialog_button_ok);
		Button cancelButton = dialogWindow.findViewById(R.id.dialog_button_cancel);
		titleText.setVisibility(View.VISIBLE);
		titleText.setText(title);
		messageText.setText(tips);
		messageText.setGravity(gravity);
		okButton.setText(okText);
		if(type == 1){
			okButton.setBackgroundResource(R.drawable.dialog_common_bottom);
			View lineView = dialogWindow.findViewById(R.id.view_line);
			lineView.setVisibility(View.GONE);
			cancelButton.setVisibility(View.GONE);
		}else{
			cancelButton.setText(cancelText);
		}

		// The caller's listener is attached directly, so a button tap does not dismiss the dialog
		// here; the caller's code must do that.
		okButton.setOnClickListener(itemClickListener);

		cancelButton.setOnClickListener(itemClickListener);

		CommonDialog cd = new CommonDialog(context, dialogWindow);
		cd.setCancelable(type==1?false:true);
		cd.setCanceledOnTouchOutside(type==1?false:true);
		cd.show();

		return cd;
	}
}
