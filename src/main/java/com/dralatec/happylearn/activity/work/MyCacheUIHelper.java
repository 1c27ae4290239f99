/*
 * Builds the cached-downloads screen and keeps it in step with the stored download data.
 * notifyDataChanged reads the saved TopicDetailInfo JSON and the stored per-course sizes. A
 * background thread then sizes each course and posts one message per course to mHandler. After the
 * last message, mHandler rebuilds MyCacheAdapter and registers NetworkChangedReceiver. onClick
 * handles edit mode, select-all and removal; removal deletes local .mp4 files, drops size records
 * under both ACache keys and rewrites the saved message. onCreateView must run first, since it
 * sets the activity and views the rest of the class relies on.
 */
package com.dralatec.happylearn.activity.work;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.MyCacheAdapter;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.Unit;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.PublicParam;
import com.zhuiji7.filedownloader.download.dbcontrol.FileHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCacheUIHelper implements View.OnClickListener {

    private static final String TAG = "MyCacheActivity";
    private Activity activity;
    private LinearLayout ll_layout;
    private ListView cacheLv;
    private TextView tv_check;
    private TextView tv_checkall;
    private TextView tv_remove;
    /**
     * Edit-mode flag, passed to every new MyCacheAdapter so a rebuilt list keeps the current mode.
     */
    boolean isCheck=false;
    /**
     * What the next select-all tap does: true selects all, false clears. It starts true and flips
     * after each tap.
     */
    boolean isSelectedAll=true;
    private MyCacheAdapter cacheAdapter;
    private LinearLayout ll_no_data;
    private NetworkChangedReceiver mNetworkChangeListener;
    private LinearLayout ll_gongneng;
    private List<CourseInfo> downloadCourseList;
    /**
     * Per-course sizes keyed by numeric period id and handed to the adapter. Each refresh reseeds
     * it from spKechengSize, and mHandler fills it in.
     */
    private Map<Integer,Integer> kechengSize;
    /**
     * Size map that mHandler saves under CACHE_COURSE_TOTAL_SIZE once every course has reported.
     */
    private Map<Integer,Integer> spKechengSize;
    /**
     * Number of size messages posted in the current refresh; mHandler compares it with the course
     * count to detect the last one.
     */
    private int sendMsgTime=0;
    private View mView;

    public View onCreateView(Activity activity){
        this.activity=activity;
        mView= LayoutInflater.from(activity).inflate(R.layout.activity_home_mycache,null);

        initView(mView);

        return mView;
    }


    private void initView(View mView) {

        ll_layout=mView.findViewById(R.id.ll_layout);
        ll_no_data=mView.findViewById(R.id.ll_no_data);
        cacheLv=mView.findViewById(R.id.listView);

        tv_check=mView.findViewById(R.id.tv_check);
        tv_check.setOnClickListener(this);
        tv_checkall=mView.findViewById(R.id.tv_checkall);
        tv_checkall.setOnClickListener(this);
        tv_remove=mView.findViewById(R.id.tv_remove);
        tv_remove.setOnClickListener(this);

        ll_gongneng=mView.findViewById(R.id.ll_gongneng);

        tv_remove.setText("删除（0）");

        // Loading begins as soon as the views are bound.
        notifyDataChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_check:
                isCheck=!isCheck;
                if (isCheck){
                    tv_check.setText("取消");
                    ll_gongneng.setVisibility(View.VISIBLE);
                }else{
                    tv_check.setText("编辑");
                    ll_gongneng.setVisibility(View.GONE);
                }
                cacheAdapter.moteFilyCheckBox(isCheck);
                break;
            case R.id.tv_checkall:
                // The label and the selection use the value before the flip. When isSelectedAll is
                // true, everything is selected and the count is shown; when false, the selection
                // is cleared and the label drops the count.
                tv_checkall.setText(isSelectedAll?"取消全选":"全选");
                cacheAdapter.setSelectAll(isSelectedAll);
                if (!isSelectedAll) {
                    tv_remove.setText("删除");
                }else {
                    tv_remove.setText("删除（" + cacheAdapter.getSelectSize()+ "）");
                }
                isSelectedAll=!isSelectedAll;


                break;
            case R.id.tv_remove:
                List<CourseInfo> selected = cacheAdapter.getSelected();
                if (selected.size()==0){
                    Toast.makeText(activity,"请选择...",Toast.LENGTH_SHORT).show();
                    break;
                }
                List<CourseInfo> list = downloadTopicMessage.getPeriodList();

                // The second size record may be absent, in which case Gson yields null, and the
                // loop below checks for that.
                Map<Integer,Integer> spCachedSize = new Gson().fromJson(ACache.get().getAsString
                        (Constants.CACHED_COURSE_SIZE),new TypeToken<Map<Integer,Integer>>(){}.getType());

                for (int i = 0; i < selected.size(); i++) {
                    CourseInfo course = selected.get(i);
                    list.remove(course);

                    String taskId = course.getPeriodId();

                    //remove local media files
                    List<TaskInfo> ts = course.getPeriodTasks();
                    for (TaskInfo t : ts) {
                        List<Unit> us = t.getUnitList();
                        for (Unit u : us) {
                            // Each unit's video path is the default download path + "/(" +
                            // filtered period id + ")" + unit id + ".mp4". For period 12 and unit
                            // 7, with the id unchanged by the filter, this gives .../(12)7.mp4.
                            // Files that do not exist are skipped.
                            String name = FileHelper.getFileDefaultPath() + "/(" + FileHelper
                                    .filterIDChars(course.getPeriodId())
                                    + ")" + u.getId() + ".mp4";
                            File file = new File(name);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    }

                    //remove local course file size record
                    Log.i(TAG, "onClick: taskId:"+taskId);

                    // The period id must be a numeric string, since parseInt throws otherwise. The
                    // updated map is saved after each course.
                    kechengSize.remove(Integer.parseInt(taskId));
                    ACache.get().put(Constants.CACHE_COURSE_TOTAL_SIZE,new Gson().toJson
                            (kechengSize));

                    if (spCachedSize != null) {
                        // The break leaves the key-set loop right after the removal, so the
                        // changed set is not iterated further.
                        for(int ii:spCachedSize.keySet()){
                            if(ii==Integer.parseInt(taskId)){
                                spCachedSize.remove(ii);
                                break;
                            }
                        }

                        Log.i(TAG, "onClick: spCachedSize now:"+spCachedSize);
                        ACache.get().put(Constants.CACHED_COURSE_SIZE, new Gson().toJson(spCachedSize));
                    }
                }

                Gson gson = new Gson();
                PublicParam.setMessage(activity, "");

                // The shortened period list is saved so the next notifyDataChanged no longer finds
                // the removed courses.
                downloadTopicMessage.setPeriodList(list);
                PublicParam.setMessage(activity, gson.toJson(downloadTopicMessage));
                Log.i(TAG, "onClick: getMessage:"+PublicParam.getMessage(activity));

                //更新 listview
                if (PublicParam.manager == null) {
                    break;
                }
                // The new adapter starts from the updated data with no carried-over selection, so
                // the label loses its count.
                cacheAdapter = new MyCacheAdapter(activity, PublicParam.manager,
                        downloadTopicMessage, kechengSize,isCheck,callback);
                cacheLv.setAdapter(cacheAdapter);
                tv_remove.setText("删除");
                // When nothing is left, the empty state is shown and tv_check is tapped in code,
                // which flips edit mode through the case above.
                if(cacheAdapter.getCount()==0){
                    ll_layout.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                    tv_check.performClick();
                }

                break;
        }
    }
    /**
     * Parsed download message shared by notifyDataChanged, removal and each adapter built here; it
     * is non-null after notifyDataChanged.
     */
    private TopicDetailInfo downloadTopicMessage;
    public void notifyDataChanged() {
        // Resetting the counter means the completion check in mHandler counts only this refresh's
        // messages.
        sendMsgTime=0;
        Gson gson = new Gson();
        downloadTopicMessage = gson.fromJson(PublicParam.getMessage(activity), TopicDetailInfo.class);
        //开启下载管理器
        PublicParam.setDownLoadManager();
        if (downloadTopicMessage == null) {
            downloadTopicMessage = new TopicDetailInfo();
        }
        downloadCourseList = downloadTopicMessage.getPeriodList();
        // kechengSize starts empty on every call. spKechengSize is replaced only when a stored
        // string exists; otherwise it keeps its earlier content, or becomes a new map on first
        // use.
        kechengSize=new HashMap<>();
        String cahceCourseStr = ACache.get().getAsString(Constants.CACHE_COURSE_TOTAL_SIZE);
        Log.i(TAG, "onCreate: cacheCourseStr:"+cahceCourseStr);
        if (!TextUtils.isEmpty(cahceCourseStr)){
            spKechengSize=gson.fromJson(cahceCourseStr,new TypeToken<Map<Integer,Integer>>(){}.getType());
            Log.i(TAG, "onCreate: spKechengSize:"+spKechengSize);
        }
        if (spKechengSize==null){
            spKechengSize=new HashMap<>();
        }else{
            for (int key:spKechengSize.keySet()){
                kechengSize.put(key,spKechengSize.get(key));
            }
        }
        if(downloadCourseList!=null&&downloadCourseList.size()>0) {

            // The thread reads this snapshot rather than spKechengSize, which mHandler writes on
            // the main thread while the loop may still be running.
            final Map<Integer,Integer> cachedSizes=new HashMap<>(spKechengSize);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < downloadCourseList.size(); i++) {
                        int perCourseSize=0;
                        // If the course id already has a stored size, that size is used and the
                        // task's units are skipped. Otherwise only units of tasks with type "1"
                        // are sized from their resource link and summed. For example, units of 100
                        // and 200 give 300, while a stored 500 gives 500 with no lookup.
                        for (TaskInfo t : downloadCourseList.get(i).getPeriodTasks()) {
                            if(cachedSizes.keySet()!=null&&cachedSizes.keySet().size()>0&&cachedSizes.keySet().contains
                                    (Integer.parseInt(downloadCourseList.get(i).getPeriodId()))){
                                perCourseSize=cachedSizes.get(Integer.parseInt(downloadCourseList.get(i).getPeriodId()));
                                continue;
                            }
                            for(Unit u:t.getUnitList()) {
                                if(t.getTaskType().equals("1")) {
                                    //get media size
                                    int temp = (PublicParam.getFileSize(u
                                            .getResourceLink()));
                                    perCourseSize += temp;
                                }
                            }
                        }
                        sendMsgTime++;
                        Message msg=new Message();
                        // Each message carries the period id in arg1 and the course size in arg2;
                        // what 3 marks it for mHandler.
                        msg.arg1=Integer.parseInt(downloadCourseList.get(i).getPeriodId());
                        msg.arg2=perCourseSize;
                        msg.what=3;
                        mHandler.sendMessage(msg);
                    }
                }
            }).start();

        }else{
            // With no courses, the empty state is shown and no thread, adapter or receiver is set
            // up.
            ll_layout.setVisibility(View.GONE);
            ll_no_data.setVisibility(View.VISIBLE);
        }
    }


    private Handler mHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==3){
                kechengSize.put(msg.arg1,msg.arg2);
                spKechengSize.put(msg.arg1,msg.arg2);
                // The list is rebuilt only once the sent count equals the course count, not after
                // every message.
                if (sendMsgTime==downloadCourseList.size()){
                    ACache.get().put(Constants.CACHE_COURSE_TOTAL_SIZE,new Gson().toJson
                            (spKechengSize));
                    if (PublicParam.manager == null) {
                        return;
                    }
                    // The previous adapter's selecteds map moves to the new adapter so checked
                    // items survive the rebuild; the first build uses an empty map.
                    Map isSelected;
                    if(cacheAdapter!=null){
                        isSelected=cacheAdapter.selecteds;
                    }else{
                        isSelected=new HashMap();
                    }
                    cacheAdapter=new MyCacheAdapter(activity,PublicParam.manager, downloadTopicMessage,
                            kechengSize,isCheck,callback);
                    cacheAdapter.selecteds=isSelected;
                    cacheLv.setAdapter(cacheAdapter);
                    Log.i(TAG, "cacheAdapter.getCount()" + cacheAdapter.getCount());

                    //show relative view
                    ll_layout.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                    if (cacheAdapter.getCount() == 0) {
                        ll_layout.setVisibility(View.GONE);
                        ll_no_data.setVisibility(View.VISIBLE);
                    }
                    // Registration happens once, after cacheAdapter has been assigned, so the
                    // receiver always has an adapter to update.
                    if(mNetworkChangeListener==null) {
                        //注册广播以获取网络变化状态
                        mNetworkChangeListener = new NetworkChangedReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
                        activity.registerReceiver(mNetworkChangeListener, filter);
                    }

                }
            }
        }
    };

    /**
     * The adapter reports the selected count as a string, which is shown on the remove label.
     */
    private MyCacheAdapter.Callback callback=new MyCacheAdapter.Callback() {
        @Override
        public void onCallback(String size) {
            tv_remove.setText("删除（" + size + "）");
        }
    };

    /**
     * Only CONNECTIVITY_ACTION is handled; the Wi-Fi actions in the filter fall through with no
     * effect. On Wi-Fi the adapter's wifi flag is set and the list refreshed. On mobile data the
     * flag is cleared, and downloads stop when PublicParam.getIsWiFi is true. With no connection,
     * every manager task stops.
     */
    private class NetworkChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.
                        getSystemService(Context.CONNECTIVITY_SERVICE);
                Log.i(TAG, "CONNECTIVITY_ACTION");
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // A null active network changes nothing.
                if (networkInfo != null) {
                    if (networkInfo.isConnected()) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            cacheAdapter.wifi=true;
                            cacheAdapter.notifyDataSetChanged();
                            Log.e(TAG, "当前WiFi连接可用 ");
                        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            cacheAdapter.wifi=false;
                            if(PublicParam.getIsWiFi(activity)){
                                cacheAdapter.stopAll();
                            }
                            Log.e(TAG, "当前移动网络连接可用 ");
                        }
                    } else {
                        Toast.makeText(context, "无网络可用", Toast.LENGTH_SHORT).show();
                        PublicParam.manager.stopAllTask();
                        cacheAdapter.notifyDataSetChanged();
                        Log.e(TAG, "当前没有网络连接，请确保你已经打开网络 ");
                    }
                }
            }
        }
    }

    public View getView() {
        return mView;
    }
}
