/*
 * Shows a sign-up web page in a WebView whose URL carries the cached user id, the token and the
 * activity id from the intent, and exposes an AndroidJsBridge to the page's scripts. A long press
 * on an image asks whether to save it. Base64 data URIs are decoded and written straight to
 * DCIM/Camera on the UI thread. Other URLs are downloaded on a new thread, decoded to a Bitmap and
 * re-encoded as JPEG, with results reported through toasts posted back with runOnUiThread. The
 * static signWebActivity points at the live instance until onDestroy, which also wipes web storage
 * and the WebView cache.
 */
package com.dralatec.happylearn.activity.work;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.ConstantsWeb;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.dralatec.happylearn.utils.StringUtils;
import com.dralatec.happylearn.web.AndroidJsBridge;

import io.vov.vitamio.utils.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * 报名WEB页面
 */
public class SignWebActivity extends BaseTitleActivity {
    private static final String TAG = "UserServiceActivity";
    private WebView webView;
    /**
     * Set in onCreate and cleared in onDestroy only while it still points at that instance, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static SignWebActivity signWebActivity;
    public String picUrl = "";
    public String activityId = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRootContentView(R.layout.activity_user_service_two);
        setTitle(Constants.SIGN_PARTY_TITLE);
        activityId = getIntent().getStringExtra("activity_id");
        signWebActivity= this;

        webView = getView(R.id.service_yinsi_web);

        // The user id is cached as an Integer; it goes into the query as its decimal string,
        // URL-encoded.
        String filePath =StringUtils.URLEconer(String.valueOf(((Integer) ACache.get().getAsObject(Constants.UID)).intValue()));
        webView.getSettings().setDefaultTextEncodingName("UTF-8");

        webView.getSettings().setJavaScriptEnabled(true);
        // Page scripts reach the bridge object under the global name androidSignWebClose.
        webView.addJavascriptInterface(new AndroidJsBridge(this), "androidSignWebClose");

        // With a plain WebViewClient set, links load inside this WebView instead of being handed
        // to another app.
        webView.setWebViewClient(new WebViewClient());

        // activity_id is encoded with Uri.encode, while the token is appended exactly as cached.
        webView.loadUrl(ConstantsWeb.SIGN_WEB + "?user_id=" + filePath + "&token=" +ACache.get().getAsString(Constants.TOKEN) + "&activity_id=" + Uri.encode(activityId));
        //webview中图片保存的长按监听事件
        webView.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult   hitTestResult = webView.getHitTestResult();
                // 如果是图片类型的标签或者带链接的图片
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SignWebActivity.this);
                    builder.setTitle("提示");
                    builder.setMessage("保存图片到相册");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Read only when the user confirms; url is a final copy for the
                            // download thread.
                            picUrl = hitTestResult.getExtra();
                            final String url = picUrl;
                            //base64内嵌图片直接解码保存，否则从网络下载
                            if (picUrl.startsWith("data:image/png;base64") || picUrl.startsWith("data:image/jpeg;base64") || picUrl.startsWith("data:image/jpg;base64")) {
                                saveImageToPhotos(picUrl.substring(picUrl.indexOf(",") + 1));
                            } else {
                                // Network access is not allowed on the main thread, so the
                                // download runs on its own thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        url2bitmap(url);
                                    }
                                }).start();
                            }
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                    // Returning true consumes the long press once the dialog is open.
                    return true;
                }
                return false;
            }
        });
        setEyeModelUtil= new SetEyeModelUtil(this);
    }

    /**
     * 保存base64格式的图片到相册
     */
    public void saveImageToPhotos(String bookmark) {
        // Null or empty input saves nothing and shows no toast.
        if (TextUtils.isEmpty(bookmark)) {
            return;
        }
        OutputStream outStream = null;
        try {
            // Invalid base64 makes decode throw IllegalArgumentException, which lands in the catch
            // and shows the failure toast.
            byte[] bytes = Base64.decode(bookmark, Base64.DEFAULT); //转为byte数组
            for (int i = 0; i < bytes.length; ++i) {
                if (bytes[i] < 0)
                {
                    bytes[i] += 256;
                }
            }

            // The DCIM/Camera folder is not created here. If it is absent, opening the stream
            // throws and the failure toast appears.
            String sdCard = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "Camera" + File.separator;// 获取相册目录的路径
            // Named by the current time in milliseconds and given .jpg whatever the data's actual
            // format.
            File file = new File(sdCard, System.currentTimeMillis() + ".jpg");
            outStream = new FileOutputStream(file);
            outStream.write(bytes);
            outStream.flush();
            outStream.close();
            // The scan broadcast makes the media store index the new file so galleries list it.
            mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));//刷新相册
            Toast.makeText(this, "保存到相册成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "保存到相册失败", Toast.LENGTH_SHORT).show();
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }finally {
            if (outStream != null) {
                try {
                    outStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the worker thread started from the long-press dialog, so every toast it triggers is
     * posted with runOnUiThread.
     */
    public void url2bitmap(String src) {
        Bitmap mBitmap = null;
        InputStream inputStream = null;
        BufferedInputStream bis = null;
        //开启一个图片的网络连接
        try {
            URL url = new URL(src);
            //连接对象
            URLConnection urlConnection = url.openConnection();
            // A URL that does not open an HTTP(S) connection fails this cast. The
            // ClassCastException is caught below and shows the failure toast.
            HttpURLConnection httpUrlConnection = (HttpURLConnection) urlConnection;
            //字节输入流的总大小，未知时为-1
            int length = httpUrlConnection.getContentLength();
            //进行连接
            urlConnection.connect();
            //获取字节输入流
             inputStream = urlConnection.getInputStream();
            //字节缓冲输入流
            bis = length > 0 ? new BufferedInputStream(inputStream, length) : new BufferedInputStream(inputStream);
            //解码为Bitmap
            mBitmap = BitmapFactory.decodeStream(bis);
            //关闭加载
            bis.close();
            inputStream.close();
            //如果图片加载完成在图片不为空的情况下保存图片
            if(mBitmap != null){
                // If the data cannot be decoded, decodeStream returns null and nothing is saved,
                // with no toast either way.
                save2Album(mBitmap, src);
            }
            } catch (Exception e) {
                // Toasts need the UI thread, and this catch runs on the worker.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(SignWebActivity.this, "保存到相册失败", Toast.LENGTH_SHORT).show();
                    }
                });
                e.printStackTrace();
            }

    }

    /**
     * Saves as JPEG at quality 100 in the folder "相册名称" under external storage. The file name is
     * the last "/" segment of src, e.g. ".../a/b.png?x=1" gives "b.png?x=1".
     */
    private void save2Album(Bitmap mBitmap, String src){
        String fileName;
        //创建一个新文件夹用于保存用户选择的图片资源
        File tempFile=new File(Environment.getExternalStorageDirectory(),"相册名称");
        // The folder is created on the first save.
        if(!tempFile.exists()){
            tempFile.mkdir();
        }
        //得到图片名称
        String[] split=src.split("/");
        fileName=split[split.length-1];

        // An image whose URL ends in the same segment overwrites the earlier file.
        final File file=new File(tempFile,fileName);
        try {
            //按照指定的路径创建文件输出流
            FileOutputStream fileOutputStream=new FileOutputStream(file);
            //将数据压缩到文件输出流中
            mBitmap.compress(Bitmap.CompressFormat.JPEG,100,fileOutputStream);
            //输出缓冲
            fileOutputStream.flush();
            //关闭文件输出流
            fileOutputStream.close();
            //在UI线程刷新相册并提示保存成功
            onSaveSuccess(file);
        }catch (IOException e){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(SignWebActivity.this, "保存到相册失败", Toast.LENGTH_SHORT).show();
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Called from the worker thread, so the scan broadcast and the success toast are posted to the
     * UI thread.
     */
    private void onSaveSuccess(final File file) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //保存完成后刷新相册
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                Toast.makeText(SignWebActivity.this, "保存到相册成功", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 关闭当前页面
     */
    public void finishActivity() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (signWebActivity == this) {
            signWebActivity = null;
        }
        // WebStorage.getInstance covers all web storage of the app, not only this page, and
        // clearCache(true) also deletes the cache files on disk.
        WebStorage.getInstance().deleteAllData(); // 清除 Webstorage 数据库
        webView.clearCache(true); // 清除缓存
        Log.i("dog", "WebdeleteAllData--WebclearCache");
    }
}
