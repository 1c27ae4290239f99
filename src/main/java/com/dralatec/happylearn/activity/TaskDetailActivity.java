/*
 * Extends WebActivity, declaring a WebView, a title text, status and share images, a task URL and
 * an integer task id, with no methods of its own.
 */
package com.dralatec.happylearn.activity;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

public class TaskDetailActivity extends WebActivity {

    private static final String TAG = "TaskDetailActivity";

    private WebView contentView;
    private TextView titleText;
    private ImageView statusImage, shareImage;
    private String taskUrl;
    private int taskId;

}
