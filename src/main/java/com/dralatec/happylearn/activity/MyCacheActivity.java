/*
 * Lists the downloaded courses, read from course-list JSON stored through PublicParam, together
 * with course sizes cached in ACache. onCreate starts a worker thread that works out each course's
 * size and posts one message per course. After the last message the handler saves the sizes,
 * builds a MyCacheAdapter over PublicParam.manager and registers a network receiver. In edit mode
 * the user selects courses and deletes them; this removes their .mp4 files, their size entries and
 * their entry in the stored course list, then rebuilds the adapter. The receiver tells the adapter
 * whether Wi-Fi is in use and stops tasks when the connection drops or moves to mobile data under
 * the PublicParam.getIsWiFi setting.
 */
package com.dralatec.happylearn.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseActivity;
import com.dralatec.happylearn.adapter.MyCacheAdapter;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.Unit;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.PublicParam;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.zhuiji7.filedownloader.download.dbcontrol.FileHelper;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyCacheActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "MyCacheActivity";
    private ListView cacheLv;
    private TextView tv_check;
    private TextView tv_checkall;
    private TextView tv_remove;
    private ImageView iv_return;
    private LinearLayout ll_gongneng;
    private MyCacheAdapter cacheAdapter;
    /**
     * Edit-mode flag. It is passed to the adapter when the adapter is built and again through
     * moteFilyCheckBox whenever it is toggled.
     */
    boolean isCheck = false;
    /**
     * Holds what the select-all button does on its next tap. It starts true, so the first tap
     * selects everything.
     */
    boolean isSelectedAll = true;
    private List<CourseInfo> downloadCourseList;
    private TopicDetailInfo downloadTopicMessage;
    /**
     * Both maps are keyed by the course id parsed from getPeriodId. kechengSize is handed to the
     * adapter and edited on delete; spKechengSize is what the handler writes back under
     * CACHE_COURSE_TOTAL_SIZE.
     */
    private Map<Integer, Integer> kechengSize;
    private Map<Integer, Integer> spKechengSize;
    /**
     * Incremented and read on the main thread as each size message is handled. The adapter is built
     * only when it equals the number of courses.
     */
    private int sendMsgTime = 0;
    /**
     * Set in onDestroy and checked by the handler so that no receiver is registered after the
     * activity is gone.
     */
    private boolean mDestroyed = false;
    private int action = 0;
    private NetworkChangedReceiver mNetworkChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycache);
        cacheLv = findViewById(R.id.listView);
        tv_check = findViewById(R.id.tv_check);
        tv_check.setOnClickListener(this);

        tv_checkall = findViewById(R.id.tv_checkall);
        tv_checkall.setOnClickListener(this);

        tv_remove = findViewById(R.id.tv_remove);
        tv_remove.setOnClickListener(this);

        iv_return = findViewById(R.id.iv_return);
        iv_return.setOnClickListener(this);

        ll_gongneng = findViewById(R.id.ll_gongneng);

        tv_remove.setText("删除（0）");
        Gson gson = new Gson();
        // Gson yields null for a missing or empty stored string, which the fallback below replaces
        // with an empty TopicDetailInfo.
        downloadTopicMessage = gson.fromJson(PublicParam.getMessage(this), TopicDetailInfo.class);
        PublicParam.setDownLoadManager();
        if (downloadTopicMessage == null) {
            downloadTopicMessage = new TopicDetailInfo();
        }
        action = getIntent().getIntExtra("action", 0);
        downloadCourseList = downloadTopicMessage.getPeriodList();
        kechengSize = new HashMap<>();
        // Sizes saved on an earlier visit, stored as a JSON object that maps course ids to sizes.
        String cacheCourseStr = ACache.get(this).getAsString(Constants.CACHE_COURSE_TOTAL_SIZE);
        Log.i(TAG, "onCreate: cacheCourseStr:" + cacheCourseStr);
        //判断是否有已缓存的课程大小
        if (!TextUtils.isEmpty(cacheCourseStr)) {
            Type sizeMapType = new TypeToken<Map<Integer, Integer>>() {
            }.getType();
            spKechengSize = gson.fromJson(cacheCourseStr, sizeMapType);
            Log.i(TAG, "onCreate: spKechengSize:" + spKechengSize);
        }
        if (spKechengSize == null) {
            spKechengSize = new HashMap<>();
        } else {
            // Copies every saved size into kechengSize, including sizes for courses no longer in
            // the list.
            for (Integer taskId : spKechengSize.keySet()) {
                kechengSize.put(taskId, spKechengSize.get(taskId));
            }
        }
        // With no courses, no worker starts, no adapter is built and the edit button is hidden.
        if (downloadCourseList != null && downloadCourseList.size() > 0){
            showProgressDialog("","正在加载请稍后");
                //请求所有课程缓存的文件大小
                final Map<Integer, Integer> cachedSizes = new HashMap<>(spKechengSize);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // For each course, a size already in cachedSizes is reused. Otherwise
                        // the sizes of all units in tasks of type "1" are summed, for example
                        // units of 10 and 20 giving 30. cacheSize restarts at 0 for every course.
                        for (int j = 0; j < downloadCourseList.size(); j++) {
                            int cacheSize = 0;
                            for (TaskInfo taskInfo : downloadCourseList.get(j).getPeriodTasks()) {
                                if ((cachedSizes.keySet() != null) && (cachedSizes.keySet().size() > 0) &&
                                        (cachedSizes.keySet().contains(Integer.parseInt(downloadCourseList.get(j).getPeriodId())))) {
                                    cacheSize = cachedSizes.get(Integer.parseInt(downloadCourseList.get(j).getPeriodId()));
                                } else {
                                    for (Unit unitlist : taskInfo.getUnitList()) {
                                        if (taskInfo.getTaskType().equals("1")) {
                                            cacheSize = cacheSize + PublicParam.getFileSize(unitlist.getResourceLink());
                                        }
                                    }
                                }
                            }
                            // Counted when handled on the main thread, so the message for the last
                            // course sees the counter equal to the list size.
                            Message message = new Message();
                            // arg1 carries the course id and arg2 its size; what 3 selects the
                            // handler branch that records them.
                            message.arg1 = Integer.parseInt(downloadCourseList.get(j).getPeriodId());
                            message.arg2 = cacheSize;
                            message.what = 3;
                            handler.sendMessage(message);
                        }
                    }
                }).start();
        } else {
            tv_check.setVisibility(View.GONE);
        }
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    /**
     * Created without an explicit Looper while the activity is constructed, so it is bound to the
     * main thread, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 2:

                    break;
                // 一门课程的大小已计算完成
                case 3:
                    kechengSize.put(msg.arg1, msg.arg2);
                    spKechengSize.put(msg.arg1, msg.arg2);
                    sendMsgTime = sendMsgTime + 1;
                    Log.i(TAG, "handleMessage: kechengSize" + kechengSize);
                    Log.i(TAG, "handleMessage: spKechengSize" + spKechengSize);
                    Log.i(TAG, "handleMessage:sendMsgTime: " + sendMsgTime);
                    // For three courses, the first two messages only record sizes, and the third
                    // builds the list.
                    if (sendMsgTime != downloadCourseList.size()) {
                        return;
                    }
                    // Saves the merged sizes so that the next launch's worker can reuse them
                    // instead of summing file sizes again.
                    ACache.get(MyCacheActivity.this).put(Constants.CACHE_COURSE_TOTAL_SIZE, new Gson().toJson(spKechengSize));
                    if (PublicParam.manager == null){
                        return;
                    }
                    cacheAdapter = new MyCacheAdapter(MyCacheActivity.this, PublicParam.manager, downloadTopicMessage,
                            kechengSize, isCheck, callback);
                    cacheLv.setAdapter(cacheAdapter);
                    Log.i(TAG, "cacheAdapter.getCount()" + cacheAdapter.getCount());
                    // Hides the edit button when the adapter reports no rows.
                    if (cacheAdapter.getCount() == 0) {
                        tv_check.setVisibility(View.INVISIBLE);
                    }
                    dismissProgressDialog();
                    // Once onDestroy has run, it would not unregister a receiver registered now,
                    // so registration is skipped.
                    if (mDestroyed) {
                        break;
                    }
                    mNetworkChangeListener = new NetworkChangedReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                    filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                    registerReceiver(mNetworkChangeListener, filter);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * The adapter reports the selection count as text, which is shown on the delete button.
     */
    private MyCacheAdapter.Callback callback = new MyCacheAdapter.Callback() {
        @Override
        public void onCallback(String sumString) {
            tv_remove.setText("删除（" + sumString + "）");
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_check:
                // Switches edit mode on or off, updates the button label, shows or hides the
                // function bar, and tells the adapter to show or hide its checkboxes.
                isCheck = !isCheck;
                if (isCheck) {
                    tv_check.setText("取消");
                    ll_gongneng.setVisibility(View.VISIBLE);
                } else {
                    tv_check.setText("编辑");
                    ll_gongneng.setVisibility(View.GONE);
                }
                cacheAdapter.moteFilyCheckBox(isCheck);
                break;
            case R.id.tv_checkall:
                // The label and the action use the value from before the flip at the end. The
                // first tap labels the button "取消全选", selects all rows and shows their count; the
                // second tap restores "全选", clears the selection and resets the delete label.
                tv_checkall.setText(isSelectedAll ? "取消全选" : "全选");
                cacheAdapter.setSelectAll(isSelectedAll);
                if (!isSelectedAll) {
                    tv_remove.setText("删除");
                } else {
                    tv_remove.setText("删除（" + cacheAdapter.getSelectSize() + "）");
                }
                isSelectedAll = !isSelectedAll;

                break;
            case R.id.tv_remove:
                //批量删除
                List<CourseInfo> selectedList = cacheAdapter.getSelected();
                if (selectedList.size() == 0) {
                    Toast.makeText(MyCacheActivity.this, "请选择...", Toast.LENGTH_SHORT).show();
                    return;
                }
                List<CourseInfo> courseMessageList = downloadTopicMessage.getPeriodList();
                Gson gson1 = new Gson();
                Type sizeMapType = new TypeToken<Map<Integer, Integer>>() {
                }.getType();
                // A second size map stored under CACHED_COURSE_SIZE. It is null when nothing is
                // stored there, and the null check below covers that case.
                Map<Integer, Integer> spCachedSize = gson1.fromJson(ACache.get(this).
                                getAsString(Constants.CACHED_COURSE_SIZE),
                        sizeMapType);

                for (int i = 0; i < selectedList.size(); i++) {
                    CourseInfo bean = selectedList.get(i);
                    // List.remove uses equals, so this removes the first entry that equals the
                    // selected course.
                    courseMessageList.remove(bean);
                    String taskId = bean.getPeriodId();
                    List<TaskInfo> downloadtaskList = bean.getPeriodTasks();
                    for (TaskInfo task : downloadtaskList) {
                        for (Unit unitList : task.getUnitList()) {
                            // The file name puts the filtered course id in parentheses, followed
                            // by the unit id and ".mp4", inside FileHelper's default folder.
                            // Missing files are skipped.
                            File file = new File(FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(taskId)
                                    + ")" + unitList.getId() + ".mp4");
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }
                    Log.i(TAG, "onClick: taskId:" + taskId);
                    // The course's size entry is dropped, and the saved totals are overwritten
                    // with the current contents of kechengSize after each deleted course.
                    kechengSize.remove(Integer.parseInt(taskId));
                    ACache.get(this).put(Constants.CACHE_COURSE_TOTAL_SIZE, new Gson().toJson(kechengSize));
                    //当里面有值为该课程的
                    if (spCachedSize != null) {
                        Set<Integer> cacheCourseSet = spCachedSize.keySet();
                        for (Integer cacheCourseId : cacheCourseSet) {
                            // The Integer key is unboxed, so this compares values. The loop stops
                            // right after the removal, so it never iterates further over the
                            // changed key set.
                            if (cacheCourseId == Integer.parseInt(taskId)) {
                                spCachedSize.remove(cacheCourseId);
                                break;
                            }
                        }
                        Log.i(TAG, "onClick: spCachedSize now:" + spCachedSize);
                        ACache.get(this).put(Constants.CACHED_COURSE_SIZE, new Gson().toJson(spCachedSize));
                    }
                }

                //把json数据存入sp
                Gson gson = new Gson();
                // The stored message is cleared first, then rewritten below with the course list
                // that now lacks the deleted courses.
                PublicParam.setMessage(MyCacheActivity.this, "");
                downloadTopicMessage.setPeriodList(courseMessageList);
                PublicParam.setMessage(MyCacheActivity.this, gson.toJson(downloadTopicMessage));

                Log.i(TAG, "onClick: getMessage:" + PublicParam.getMessage(MyCacheActivity.this));
                if (PublicParam.manager == null) {
                    return;
                }
                // A new adapter is built so the list reflects the shrunken course list and the
                // updated kechengSize map, and the delete label is reset.
                cacheAdapter = new MyCacheAdapter(MyCacheActivity.this, PublicParam.manager,
                        downloadTopicMessage, kechengSize, isCheck, callback);
                cacheLv.setAdapter(cacheAdapter);
                tv_remove.setText("删除");
                break;
            case R.id.iv_return:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Only CONNECTIVITY_ACTION is handled; the Wi-Fi actions also in the filter reach this
     * receiver and fall through without effect.
     */
    private class NetworkChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                ConnectivityManager connectionManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Log.i(TAG, "CONNECTIVITY_ACTION");
                NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
                // When there is no active network info, nothing is changed.
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            cacheAdapter.wifi = true;
                            cacheAdapter.notifyDataSetChanged();
                            Log.e(TAG, "当前WiFi连接可用 ");
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            cacheAdapter.wifi = false;
                            // On mobile data, the adapter's tasks are stopped only when
                            // PublicParam.getIsWiFi returns true; otherwise they keep running.
                            if (PublicParam.getIsWiFi(MyCacheActivity.this)) {
                                cacheAdapter.stopAll();
                            }
                            Log.e(TAG, "当前移动网络连接可用 ");
                        }
                    } else {
                        Toast.makeText(context, "无网络可用", Toast.LENGTH_SHORT).show();
                        // When the network is not connected, every task in the shared manager is
                        // stopped and the rows are redrawn.
                        PublicParam.manager.stopAllTask();
                        cacheAdapter.notifyDataSetChanged();
                        Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Makes a size message handled after this point skip receiver registration.
        mDestroyed = true;
        // Unregisters only if the handler registered the receiver, since unregistering one that
        // was never registered throws.
        if (mNetworkChangeListener != null) {
            unregisterReceiver(mNetworkChangeListener);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While in edit mode, Back leaves edit mode and returns true to consume the key instead of
        // closing the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && isCheck) {
            isCheck = !isCheck;
            tv_check.setText("编辑");
            ll_gongneng.setVisibility(View.GONE);
            cacheAdapter.moteFilyCheckBox(isCheck);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
