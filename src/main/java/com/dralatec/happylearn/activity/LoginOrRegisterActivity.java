/*
 * Shows the app's entry screen, full-screen and without a title bar, with two images that open the
 * register and login screens. onCreate sets the window flags and layout, registers the activity
 * with AppManager, binds both click targets, then reads the installed package's info through
 * checkVersion into packageInfo. downloadApk prepares a DownloadManager request for an APK, and
 * showUpgradeDialog shows a message dialog whose only button closes it. A back press within two
 * seconds of the previous one exits the whole app through AppManager.
 */
package com.dralatec.happylearn.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.dialog.AlertDialogBuilder;
import com.prirotor.app.engine.AppManager;

/**
 * 登录/注册界面
 */
public class LoginOrRegisterActivity extends Activity implements OnClickListener {
    private static final String TAG = "LoginOrRegisterActivity";


    /**
     * Folder under the public external storage root that downloadApk writes into; with
     * APK_FILE_NAME the target is happylearn/upgrade.apk.
     */
    private static final String APP_DIR_NAME = "happylearn";
    private static final String APK_FILE_NAME = "upgrade.apk";

    /**
     * Assigned in onCreate and again in initData before checkVersion reads it, so it is set before
     * any version lookup.
     */
    private PackageManager packageManager;

    private DownloadManager downloadManager;
    private Dialog upgradeDialog;
    /**
     * Reset to null in onCreate and filled only by a successful checkVersion, so it stays null if
     * the package lookup throws.
     */
    private PackageInfo packageInfo;


    /**
     * Time in milliseconds of the last back press that showed the exit hint; 0 means none yet, so
     * the first press always shows the hint.
     */
    private long lastBackPressTime = 0;
    private ImageView registerImage, loginImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title-bar feature has to be requested before setContentView installs the layout, or
        // the framework rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_login_or_register);
        super.onCreate(savedInstanceState);

        // Registers this screen with AppManager, the same manager whose exitApp is called on a
        // quick second back press.
        AppManager.addActivity(this);
        packageInfo = null;
        packageManager = getPackageManager();

        bindViews();
        initData();
    }

    private void bindViews() {
        registerImage = (ImageView) findViewById(R.id.iv_register);
        loginImage = (ImageView) findViewById(R.id.iv_login);


        registerImage.setOnClickListener(this);
        loginImage.setOnClickListener(this);

    }

    private void initData() {
        packageManager = getPackageManager();
        checkVersion();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.iv_login:
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }

    public void checkVersion() {
        Log.i(TAG, "getNewVersion: ======");
        try {
            // Looks up this app's own package with no extra flags; on NameNotFoundException only
            // the stack trace is printed and packageInfo keeps its earlier value.
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
    }



    // 只构建下载请求，未加入下载队列
    private void downloadApk(String url) {
        Log.d(TAG, "Download url : " + url);
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request download = new DownloadManager.Request(uri);
        // The two network flags are combined with a bitwise OR, so the download may run on either
        // mobile data or Wi-Fi, but not while roaming.
        download.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        download.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's file extension; for a URL ending in upgrade.apk the
        // extension is "apk", and an extension MimeTypeMap does not know gives a null type.
        String mimeTypeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        download.setMimeType(mimeTypeString);
        download.setShowRunningNotification(true);
        download.setVisibleInDownloadsUi(true);
        download.setDestinationInExternalPublicDir(APP_DIR_NAME, APK_FILE_NAME);
        download.setTitle("");

    }

    private void showUpgradeDialog() {
        AlertDialogBuilder.Builder builder1 = new AlertDialogBuilder.Builder(this);
        builder1.setMessage(getString(R.string.app_upgrade_tips));
        builder1.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        upgradeDialog = builder1.create();
        upgradeDialog.show();

    }

    // 两秒内连按两次返回键退出程序
    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Worked example: a first press at 10000 ms with lastBackPressTime 0 gives 10000 > 2000,
        // so the hint shows; a second press at 11500 gives 1500, so the app exits. A gap of
        // exactly 2000 also exits.
        if (now - lastBackPressTime > 2000) {
            Toast.makeText(LoginOrRegisterActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            // Only presses that show the hint update the timestamp, so the next press is measured
            // against that hint.
            lastBackPressTime = System.currentTimeMillis();
        } else {
            AppManager.exitApp();
        }
    }
}
