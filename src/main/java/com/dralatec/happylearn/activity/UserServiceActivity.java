/*
 * Shows the user service agreement as static text from the layout. onCreate sets the content view
 * and title, then fills four TextViews from string resources with a bold phrase inserted into
 * each. It creates the eye-mode helper last.
 */
package com.dralatec.happylearn.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Html;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.dialog.DownloadingDialog;
import com.dralatec.happylearn.dialog.NewVersionDialog1;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

/**
 * @Description: 用户协议
 */
public class UserServiceActivity extends BaseTitleActivity {

    private static final String TAG = "UserServiceActivity";

    private boolean isBindService;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private NewVersionDialog1 mNewVersionDialog1;
    private DownloadingDialog mDownloadingDialog;
    private LinearLayout mShowNewVersionLl;
    private LinearLayout mNewVersionLl;
    private TextView mCurrentVersionTv;
    private TextView mNewVersionTv;
    private TextView mCurrentIsNew;
    private int no = 1;
    private TextView mServiceBtn;
    private TextView tv_service_7;
    private TextView tv_service_36;
    private TextView tv_service_58;
    private TextView tv_service_59;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_user_service);
        //设置标题
        setTitle("逗你学用户服务协议");

        //视图
        tv_service_7 = getView(R.id.tv_service_7);
        tv_service_36 = getView(R.id.tv_service_36);
        tv_service_58 = getView(R.id.tv_service_58);
        tv_service_59 = getView(R.id.tv_service_59);
        //加粗协议中的关键字
        tv_service_7.setText(Html.fromHtml(getResources().getString(R.string.user_service_7,"<strong>负担</strong>")));
        tv_service_36.setText(Html.fromHtml(getResources().getString(R.string.user_service_36,"<strong>保护隐私原则</strong>")));
        tv_service_58.setText(Html.fromHtml(getResources().getString(R.string.user_service_58,"<strong>我们收集哪些信息</strong>")));
        tv_service_59.setText(Html.fromHtml(getResources().getString(R.string.user_service_59,"<strong>信息的存储和交换</strong>")));

        // Assigns a field inherited from the base class, because it is not declared here. It is
        // created only after the content view and the texts are in place.
        setEyeModelUtil = new SetEyeModelUtil(this);
    }
}
