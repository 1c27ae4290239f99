/*
 * Static helpers for Android screens: opening web pages, the dialer and other activities through
 * Intents, making the status bar translucent, converting between dp and px, reading the grade
 * value from ACache with a default, and building an article view from JSON. The helpers are
 * independent and share no state apart from the ACache entry under Constants.GRADEDEPT. The web
 * and activity launchers catch and print any exception, so a failed start returns quietly;
 * callPhone does not catch.
 */
package com.dralatec.happylearn.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.scaleview.ScaleTextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppUtils {

    /**
     * 打开网页
     *
     * @param context
     * @param url
     */
    public static void toWeb(Context context, String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri content_url = Uri.parse(completionHttp(url));
            intent.setData(content_url);
            // If no app can handle the Uri, startActivity throws and the catch prints it instead
            // of crashing the caller.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String completionHttp(String url) {
        if (!TextUtils.isEmpty(url) && !url.toLowerCase().startsWith("http://") && !url.toLowerCase().startsWith("https://")) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * 沉浸式状态栏
     *
     * @param activity
     */
    public static void SystemBarTranscation(Activity activity) {
        // Below KitKat (API 19) nothing is changed, because FLAG_TRANSLUCENT_STATUS only exists
        // from that level.
        int sdk = Build.VERSION.SDK_INT;
        Window window = activity.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            // setAttributes is called only when the flag is not yet set, so repeated calls do not
            // push the same attributes to the window again.
            if ((attributes.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                window.setAttributes(attributes);
            }

        }
    }

    /**
     * 界面跳转
     *
     * @param mContext
     * @param cls
     * @param bundle   可为 null
     * @param finish   true 结束当前界面
     */
    public static void forwardStartActivity(Context mContext, Class<?> cls, Bundle bundle, boolean finish) {
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, cls);
            // NEW_TASK is what lets a non-Activity Context, such as the application context, start
            // an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            mContext.startActivity(intent);
            // finish is honoured only for an Activity Context; with any other Context the flag has
            // no effect. It runs after startActivity, so the caller is closed only once the start
            // request has been made.
            if (finish && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 界面跳转，清空原有任务栈后在新任务中启动
     *
     * @param mContext
     * @param cls
     * @param bundle   可为 null
     * @param finish   true 结束当前界面
     */
    public static void forwardStartClearActivity(Context mContext, Class<?> cls, Bundle bundle, boolean finish) {
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, cls);
            //清除目标任务栈中已有的所有Activity
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            //CLEAR_TASK 需要与 NEW_TASK 一起使用
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            mContext.startActivity(intent);
            // As in forwardStartActivity, only an Activity Context can be finished. With
            // CLEAR_TASK the caller's task may already be cleared anyway.
            if (finish && mContext instanceof Activity) {
                ((Activity) mContext).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 带返回值界面跳转
     *
     * @param mContext
     * @param cls
     * @param bundle
     * @param reqCode
     */
    public static void forwardStartResultActivity(Context mContext, Class<?> cls, Bundle bundle, int reqCode) {
        // The cast below needs an Activity Context; any other Context throws ClassCastException,
        // which is caught and printed, and nothing starts. reqCode comes back to that Activity's
        // onActivityResult.
        try {
            Intent intent = new Intent();
            intent.setClass(mContext, cls);
            if (bundle != null) {
                intent.putExtras(bundle);
            }
            ((Activity) mContext).startActivityForResult(intent, reqCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开拨号界面同时输入电话号码
     *
     * @param context
     * @param num     电话号码
     */
    public static void callPhone(Context context, String num) {
        // ACTION_DIAL only fills the number into the dialer and needs no call permission. num is
        // appended unencoded.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + num));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Not wrapped in try, so an ActivityNotFoundException on a device without a dialer reaches
        // the caller.
        context.startActivity(intent);
    }

    /**
     * 获取年级academe
     *
     * @return
     */
    public static String getGradeDept() {
        // On a missing or empty value, "2" is written back to ACache, so later calls and any other
        // reader of the key see the same default.
        String departs = ACache.get().getAsString(Constants.GRADEDEPT);
        if (TextUtils.isEmpty(departs)) {
            departs = "2";
            ACache.get().put(Constants.GRADEDEPT, departs);
        }
        return departs;
    }

    /**
     * 展示美文美句内容
     *
     * @param con
     * @param ll_art  内容容器
     * @param content 内容
     */
    public static void setInfoContent(Context con, LinearLayout ll_art, String content) {
        // Clearing first makes repeated calls replace the content instead of appending; null or
        // empty content leaves the container empty.
        ll_art.removeAllViews();
        if (!TextUtils.isEmpty(content)) {
            // Any parse or format error stops the loop and is printed, and the items already added
            // stay in the container.
            try {
                // content must be a JSON array of objects with an int "type" and a string
                // "content". Type 2 means "content" is an image URL. Any other type means
                // "content" is itself a JSON object string describing styled text.
                JSONArray items = new JSONArray(content);

                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    if (item.getInt("type") == 2) {
                        //图片
                        View child = View.inflate(con, R.layout.item_article_image_2, null);
                        ImageView ivContent = child.findViewById(R.id.article_image);
                        String url = item.getString("content");
                        // DiskCacheStrategy.SOURCE caches the downloaded original, and a failed
                        // load shows the bg_D8D9D8 colour in place of the image.
                        Glide.with(con).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .error(R.color.bg_D8D9D8).crossFade().into(ivContent);
                        ll_art.addView(child);
                    } else {
                        //文字
                        View child = View.inflate(con, R.layout.item_article_content, null);
                        ScaleTextView tv_content = child.findViewById(R.id.article_content);
                        String itemContent = item.getString("content");
                        // The nested object must have appFontSize, fontColor and textContent. A
                        // missing key throws JSONException, which the outer catch handles.
                        JSONObject jsonObject = new JSONObject(itemContent);
                        // "16px" becomes 16, and "14.5px" becomes 14.5. An unparsable colour
                        // keeps the default text colour.
                        String fontSize = jsonObject.getString("appFontSize").replace("px", "");
                        String fontColor = jsonObject.getString("fontColor");
                        tv_content.setText(jsonObject.getString("textContent"));
                        tv_content.setTextSize(Float.parseFloat(fontSize));
                        try {
                            tv_content.setTextColor(Color.parseColor(fontColor));
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        ll_art.addView(child);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * dp 转 px 根据手机的分辨率从 dp 的单位转成为 px 像素
     */
    public static int dip2px(Context context, float dpValue) {
        // density is the px-per-dp ratio, for example 2.75 on some phones.
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 10 dp
        // at density 2.75 is 27.5, plus 0.5 gives 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * px转dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Same rounding in reverse: 28 px at density 2.75 is about 10.18, plus 0.5 truncates to 10
        // dp.
        return (int) (pxValue / scale + 0.5f);
    }

}
