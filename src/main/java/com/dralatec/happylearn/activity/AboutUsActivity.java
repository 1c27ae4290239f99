/*
 * Shows the installed version name and, when the cache flags a newer release, its name plus a
 * tappable row that starts an update. Tapping the row opens a confirmation dialog. Confirming
 * binds DownloadService with the cached APK URL and shows a progress dialog, and once the service
 * connects, its progress callback drives that dialog until the download finishes and the service
 * is unbound. The other rows open the user-service and privacy pages, or the public filing site in
 * a browser.
 */
package com.dralatec.happylearn.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.bridge.VersionUpdateImpl;
import com.dralatec.happylearn.dialog.DownloadingDialog;
import com.dralatec.happylearn.dialog.NewVersionDialog1;
import com.dralatec.happylearn.service.DownloadService;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.prirotor.app.engine.log.Logger;

public class AboutUsActivity extends BasisTitleActivity implements View.OnClickListener, NewVersionDialog1.WhetherDownloadListener, VersionUpdateImpl, DownloadingDialog.DownloadingListener {

    private static final String TAG = "AboutUsActivity";
    private TextView mCurrentVersionTv, mCurrentIsNew, mNewVersionTv, mServiceBtn, mYinBtn;
    private LinearLayout mNewVersionLl, mShowNewVersionLl;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private NewVersionDialog1 mNewVersionDialog1;
    private DownloadingDialog mDownloadingDialog;
    private int no = 1;
    /**
     * True only while a bind made here is active; it is checked before each unbindService, so
     * completion and onDestroy never unbind twice.
     */
    private boolean isBindService;
    private TextView ll_copyright_info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_about_us);
        this.setTitle("关于我们");
        initView();
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initView() {
        mCurrentVersionTv = getView(R.id.tv_current_version);
        mCurrentIsNew = getView(R.id.tv_is_new_version);
        mNewVersionTv = getView(R.id.tv_new_version);
        mNewVersionLl = getView(R.id.ll_new_version);
        mShowNewVersionLl = getView(R.id.ll_show_new_version);
        mServiceBtn = getView(R.id.service);

        mShowNewVersionLl.setVisibility(View.GONE);

        mServiceBtn.setOnClickListener(this);

        mYinBtn = getView(R.id.about_yinsi);

        mYinBtn.setOnClickListener(this);

        ll_copyright_info = getView(R.id.ll_copyright_info);
        ll_copyright_info.setOnClickListener(this);
    }


    private void initData() {
        packageManager = getPackageManager();
        try {
            // If the package lookup fails, the version text stays as laid out.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            String version = packageInfo.versionName;
            mCurrentVersionTv.setText(version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A missing flag reads as null, which "1".equals treats as no new version.
        String hasNewVersion = ACache.get(this).getAsString("HAS_NEW_VERSION");
        //有新版本，需要显示红点，并且新版本区域可以点击
        if ("1".equals(hasNewVersion)) {
            mCurrentIsNew.setVisibility(View.GONE);
            mShowNewVersionLl.setVisibility(View.VISIBLE);
            //展示新版本名称
            mNewVersionTv.setText(ACache.get(this).getAsString("NEW_VERSION_NAME"));
            // The click listener is attached only in this branch, so popupDownloadDialog can be
            // reached only when a new version is flagged.
            mNewVersionLl.setOnClickListener(this);
        }
        //暂时无新版本
        else {
            mCurrentIsNew.setVisibility(View.VISIBLE);
            mShowNewVersionLl.setVisibility(View.GONE);
            mNewVersionLl.setClickable(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_yinsi:
                startActivity(new Intent(this, UserServiceTwoActivity.class));
                break;
            case R.id.service:
                //进入用户服务页面
                startActivity(new Intent(this, UserServiceActivity.class));
                break;
            case R.id.ll_copyright_info:
                Intent intent = new Intent();
                // Opens the public filing registry site in whichever app handles ACTION_VIEW for
                // the URL.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("https://beian.miit.gov.cn/");
                intent.setData(content_url);
                startActivity(intent);
                break;
            // 点击应用更新
            case R.id.ll_new_version:
                popupDownloadDialog();
                break;

            default:
                break;
        }
    }

    private void popupDownloadDialog() {
        String versionNumber = ACache.get(this).getAsString("NEW_VERSION_NAME");
        String apkUpdateLog = ACache.get(this).getAsString("APK_UPDATE_CONTENT");
        // Passing this activity as the listener routes the dialog's buttons back to notDownload
        // and startDownload.
        mNewVersionDialog1 = new NewVersionDialog1(this, versionNumber, apkUpdateLog, AboutUsActivity.this, "false");
        mNewVersionDialog1.show();
    }

    @Override
    public void notDownload() {
        mNewVersionDialog1.dismiss();
    }

    @Override
    public void startDownload() {
        mNewVersionDialog1.dismiss();
        String apkUrl = ACache.get(this).getAsString("NEW_APK_URL");
        // The downloading dialog is created right after the bind call. Binding is asynchronous and
        // onServiceConnected runs later on the main thread, so mDownloadingDialog is already set
        // when progress arrives.
        goDownload(apkUrl);
        showDownloadingDialog();
    }

    private void showDownloadingDialog() {
        mDownloadingDialog = new DownloadingDialog(this, AboutUsActivity.this);
        mDownloadingDialog.show();
    }

    private void goDownload(String apkUrl) {
        Logger.d(TAG, "Download url : " + apkUrl);
        bindService(apkUrl);
    }

    @Override
    public void bindService(String url) {
        // The URL reaches the service as the happylearn_apk_url extra. BIND_AUTO_CREATE creates
        // the service if needed, and the returned flag records whether the bind succeeded.
        Intent intent = new Intent(this, DownloadService.class);
        intent.putExtra("happylearn_apk_url", url);
        isBindService = bindService(intent, conn, BIND_AUTO_CREATE);
    }


    @Override
    public void backgroundDownload() {
        // Only the dialog is hidden; the service stays bound, so the download keeps going while
        // this activity lives.
        mDownloadingDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Releases a bind that is still active when the page closes mid-download.
        if (isBindService) {
            unbindService(conn);
            isBindService = false;
        }
        super.onDestroy();
    }


    private ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to DownloadBinder, so this connection works only with
            // DownloadService's local binder.
            DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) service;
            DownloadService downloadService = binder.getService();
            //接口回调，下载进度
            downloadService.setOnProgressListener(new DownloadService.OnProgressListener() {

                @Override
                public void onProgress(float fraction) {
                    Log.i(TAG, "下载进度：" + fraction);
                    Log.i(TAG, "下载进度：" + fraction);
                    // The fraction is scaled to a percentage; for example, 0.25 becomes 25.
                    mDownloadingDialog.setDownloadProgress(fraction * 100);
                    mDownloadingDialog.refresh();
                    //判断是否下载完成，以及是否绑定过服务
                    if (fraction == 2.0f && isBindService) {
                        unbindService(conn);
                        isBindService = false;
                        mDownloadingDialog.setDownloadProgress(10000);
                        mDownloadingDialog.refresh();
                        mDownloadingDialog.dismiss();
                        Toast.makeText(AboutUsActivity.this, "下载完成", Toast.LENGTH_SHORT).show();
                    }
                }

            });
        }
    };

}
