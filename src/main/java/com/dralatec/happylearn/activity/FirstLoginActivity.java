package com.dralatec.happylearn.activity;

/**
 * 首次登录
 */
public class FirstLoginActivity extends BaseActivity {

    private static final String logTag4 = FirstLoginActivity.class.getSimpleName();




}
