/*
 * Holds view fields (two images, two texts, a retry button) and three integer codes for a screen
 * that extends BaseActivity; it adds no methods of its own.
 */
package com.dralatec.happylearn.activity;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class PayFailsActivity extends BaseActivity {

	private static final String TAG = "PayFailsActivity";
	private ImageView failImage;

	private TextView messageText;
	private Button retryButton;
	private ImageView tipImage;
	private TextView tipText;

	private int errorCode, payStatus, orderType;

}
