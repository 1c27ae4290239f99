/*
 * Declares an activity that only inherits BaseActivity's setup and helpers.
 */
package com.dralatec.happylearn.activity;

/**
 * 首次登录
 */
public class FirstLoginActivity extends BaseActivity {

    private static final String TAG = FirstLoginActivity.class.getSimpleName();




}
