/*
 * Entry screen that offers login, registration or cached offline content. onCreate makes the
 * window full screen, inflates the layout, paints a memory-light background, then wires the
 * buttons in initView and reads this app's package info through initData. The offline link is
 * shown only when no network is available at creation. A caller that passes the extra showNo=1
 * also gets a modal dialog suggesting offline content. Two helpers, startDownload and
 * showDownloadDialog, build a DownloadManager request for an upgrade package and show an upgrade
 * prompt.
 */
package com.dralatec.happylearn.activity.login;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.MyCacheActivity;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.dialog.CustomDialog;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.prirotor.app.engine.ActivityTracker;

import java.io.IOException;
import java.io.InputStream;

public class LoginOrRegisterActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mLoginIv;
    private ImageView mRegisterIv;
    private PackageInfo info;
    private PackageManager manager;
    /**
     * Set by startDownload from the system DOWNLOAD_SERVICE; null until that runs.
     */
    private DownloadManager mDownloadManager;
    private Dialog mDownloadDialog;
    private static final String TAG = "LoginOrRegisterActivity";
    /**
     * Sub-directory and file name that startDownload uses for the download's destination in public
     * external storage.
     */
    private static final String DOWNLOAD_SUB_PATH = "happylearn";
    private static final String DOWNLOAD_FILE_NAME = "upgrade.apk";



    private LinearLayout sfl_title_left;
    private TextView tv_show_offline;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //去掉Activity上面的状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The content view comes after requestWindowFeature and the fullscreen flags because the
        // framework rejects a window feature request once content has been added.
        setContentView(R.layout.activity_login_or_register);
        super.onCreate(savedInstanceState);
        ActivityTracker.onCreate(LoginOrRegisterActivity.this);
        LinearLayout rl_root = getView(R.id.ll_root);
        // The background is decoded through getDra rather than set from the resource directly, so
        // the large login image uses two bytes per pixel.
        rl_root.setBackground(getDra(R.mipmap.login_register));
        // info stays null until getNewVersion, called from initData, fills it.
        info=null;
        manager=getPackageManager();
        //视图控件的初始化
        initView();
        //数据的初始化
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);

        /**
         * 判断是否为断网模式
         */
        int showNo = getIntent().getIntExtra("showNo", 0);
        // getIntExtra returns the default 0 when the extra is absent, so the dialog opens only
        // when the caller explicitly passes 1.
        if (showNo == 1) {
            //弹窗询问是否进行离线模式
            showExitDialog("网络未连接，马上去看离线内容吧~");
        }

    }

    /**
     * 以RGB_565方式解码资源图片，减少内存占用
     *
     * @param id 图片id
     * @return 绑定的Drawable
     */

    private Drawable getDra(int id) {
        // RGB_565 drops alpha and stores 2 bytes per pixel instead of 4 for ARGB_8888. A 1080x1920
        // image is 2,073,600 pixels, so it takes about 4.1 MB instead of 8.3 MB.
        BitmapFactory.Options options = new BitmapFactory.Options();
        //图片解码方式
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        //系统内存不足时允许回收
        options.inPurgeable = true;
        //开启shareable的前提是inPurgeable=true
        options.inInputShareable = true;
        InputStream is_close = getResources().openRawResource(id);
        Bitmap bmp_close = BitmapFactory.decodeStream(is_close, null, options);
        // The stream is closed only after decodeStream has consumed it. A close failure is just
        // printed and the decoded bitmap is still returned.
        try {
            is_close.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new BitmapDrawable(getResources(), bmp_close);
    }

    /**
     * 提示是否进入离线模式
     * 断网时，方便查看离线内容
     */
    private AlertDialog alertDialog;
    /**
     * The AlertDialog is created once and reused on later calls, but a fresh view is inflated and
     * set on every call.
     */
    @Override
    public void showExitDialog(String text) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
        } //得到加载view
        View v = View.inflate(this, R.layout.broken_alert_dialog, null);

        //加载dialog布局文件
        alertDialog.setCancelable(false);   //设置点任意位置Dialog不消失
        alertDialog.setCanceledOnTouchOutside(false);   //设置点击屏幕Dialog不消失
        // The custom layout is put on the window after show(), because show() is when AlertDialog
        // installs its own content. A view set earlier would be replaced.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(v);
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        TextView dialogMessage = window.findViewById(R.id.dialog_message_tv);
        dialogMessage.setText(text);
        // The "yes" button only reports that there is no network and closes the dialog. It does
        // not navigate anywhere.
        window.findViewById(R.id.yes_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LoginOrRegisterActivity.this, "当前无网络", Toast.LENGTH_SHORT).show();
                alertDialog.dismiss();
            }
        });
        window.findViewById(R.id.no_to_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //查看离线
                Intent intent = new Intent(getApplicationContext(), MyCacheActivity.class);
                // The same extra action=1 is sent by the offline link in onClick, so both routes
                // open MyCacheActivity the same way.
                intent.putExtra("action", 1);
                startActivity(intent);
                alertDialog.dismiss();
            }
        });
    }


    /**
     * 初始化控件
     */
    private void initView() {
        sfl_title_left = findViewById(R.id.sfl_title_left);
        sfl_title_left.setOnClickListener(this);
        mRegisterIv = findViewById(R.id.iv_register);
        mLoginIv = findViewById(R.id.iv_login);
        tv_show_offline = findViewById(R.id.tv_show_offline);
        //注册
        mRegisterIv.setOnClickListener(this);
        //登录
        mLoginIv.setOnClickListener(this);
        //查看离线
        tv_show_offline.setOnClickListener(this);

        // Connectivity is checked once here. The link's visibility does not change if the network
        // comes or goes while the screen is open.
        if (!APPUtil.isNetworkAvailable(LoginOrRegisterActivity.this)) {
            tv_show_offline.setVisibility(View.VISIBLE);
        } else {
            tv_show_offline.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {

        // manager is assigned again just before getNewVersion, which reads it.
        manager = getPackageManager();
        getNewVersion();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login:
                startActivity(new Intent(LoginOrRegisterActivity.this, LoginActivity.class));
                break;
            case R.id.iv_register:
                startActivity(new Intent(LoginOrRegisterActivity.this, RegisterInputPhoneActivity.class));
                break;
            // The title bar's left area closes this screen.
            case R.id.sfl_title_left:
                //关闭当前activity
                finish();
                break;
            case R.id.tv_show_offline:
                Intent intent = new Intent(getApplicationContext(), MyCacheActivity.class);
                intent.putExtra("action", 1);
                startActivity(intent);
                break;
        }
    }


    /**
     * Fetches this app's own PackageInfo with no extra flags. If the lookup throws
     * NameNotFoundException, info keeps its previous value (null on first run).
     */
    public void getNewVersion(){
        //获取当前版本号
        Log.i(TAG, "getNewVersion: ======");
                try {
                    info = manager.getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
    }

    /**
     * Builds a download request that is allowed over mobile or Wi-Fi but not while roaming, shown
     * in notifications and the Downloads UI, and saved as happylearn/upgrade.apk.
     */
    private void startDownload(String url) {
        Log.d(TAG, "Download url : " + url);
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(false);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        // The MIME type comes from the URL's extension. For a URL without a recognised extension
        // the lookup yields null and the request carries no explicit type.
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        request.setMimeType(mimeString);
        request.setShowRunningNotification(true);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalPublicDir(DOWNLOAD_SUB_PATH, DOWNLOAD_FILE_NAME);
        request.setTitle("");
    }

    /**
     * Shows the upgrade prompt with only a cancel button that dismisses it. The created dialog is
     * kept in mDownloadDialog.
     */
    private void showDownloadDialog() {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setMessage(getString(R.string.app_upgrade_tips));
        builder.setNegativeButton(getString(R.string.cancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        mDownloadDialog = builder.create();
        mDownloadDialog.show();
    }

}
