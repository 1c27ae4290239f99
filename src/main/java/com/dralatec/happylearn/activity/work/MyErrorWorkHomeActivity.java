/*
 * Hosts the error-book screen: it sets the title, takes its content view from
 * MyErrorWorkHomeUIHelper and starts a load with a progress dialog. onRestart reloads without the
 * dialog; the helper dismisses the dialog when the request succeeds or fails.
 */
package com.dralatec.happylearn.activity.work;

import android.os.Bundle;

import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

public class MyErrorWorkHomeActivity extends BaseTitleActivity {

    private MyErrorWorkHomeUIHelper homeUIHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initview() {
        setTitle("错题本");

        homeUIHelper = new MyErrorWorkHomeUIHelper();
        setRootContentView(homeUIHelper.onCreateView(this));
        loadData(true);
    }

    private void loadData(boolean isShow){
        if(isShow)
            showProgressDialog("", "正在加载...");
        homeUIHelper.notifyDataChanged();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadData(false);
    }
}
