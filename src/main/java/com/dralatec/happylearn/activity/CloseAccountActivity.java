/*
 * Shows the close-account screen, whose only action opens a PopupCusterService popup anchored at
 * the close-account button.
 */
package com.dralatec.happylearn.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.popup.PopupCusterService;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

/**
 * 注销账号页面
 */
public class CloseAccountActivity extends BaseTitleActivity{
    private static final String TAG = "CloseAccountActivity";
    private TextView mCloseAccountTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_close_account);
        setTitle("注销账号");
        initView();
        // Assigned to the inherited setEyeModelUtil field after the layout and views are set up,
        // as on the other screens here.
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mCloseAccountTv = getView(R.id.tv_close_account);
        mCloseAccountTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is constructed on every tap rather than reused.
                PopupCusterService popupCusterService = new PopupCusterService(CloseAccountActivity.this);
                popupCusterService.showAtLocation(mCloseAccountTv);
            }
        });
    }
}
