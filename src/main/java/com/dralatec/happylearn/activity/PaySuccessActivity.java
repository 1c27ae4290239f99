/*
 * Subclasses BaseActivity with only a log tag, so all of its behaviour comes from BaseActivity.
 */
package com.dralatec.happylearn.activity;

public class PaySuccessActivity extends BaseActivity {

	private static final String TAG = "PaySuccessActivity";

}
