/*
 * Backs a list of the user's cached courses. Each row shows a course's cover, its names and its
 * video count, and shows it either as still being cached (status text, progress bar and a
 * pause/resume checkbox) or as complete. The constructor loads per-course cached byte counts saved
 * in ACache, reads the download manager's tasks and registers a listener; that listener's
 * callbacks update progress, save the sizes and refresh the list. getView queues the next missing
 * video for courses still being cached and connects the checkbox to CheckedChangeListener, which
 * checks the mobile-network settings before it starts a task. In selection mode a row click
 * toggles selecteds and reports the count through Callback; otherwise it opens the video screen.
 */
package com.dralatec.happylearn.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.VideoActivity;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.model.bean.Unit;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.PublicParam;
import com.dralatec.happylearn.view.homeWidget.GlideRoundTransform;
import com.zhuiji7.filedownloader.download.DownLoadListener;
import com.zhuiji7.filedownloader.download.DownLoadManager;
import com.zhuiji7.filedownloader.download.TaskInfo;
import com.zhuiji7.filedownloader.download.dbcontrol.FileHelper;
import com.zhuiji7.filedownloader.download.dbcontrol.bean.SQLDownLoadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyCacheAdapter extends BaseAdapter {
    private Context mcontext;
    private DownLoadManager downLoadManager;
    private TopicDetailInfo testList;
    private List<CourseInfo> massageList;
    /**
     * Static, so every instance reads and replaces the same task list; whichever constructor,
     * setListdata or addTask refresh ran last decides what all callbacks see.
     */
    private static ArrayList<TaskInfo> listdata;
    private static DownloadManagerListener downloadManagerListener=null;
    /**
     * Total byte size per course, keyed by the numeric period id; getView unboxes it directly for
     * progress max and MB text, so every shown course needs an entry.
     */
    private Map<Integer,Integer>kechengSize;
    private Boolean isCheck;
    /**
     * Row position to selected flag. Entries are created only when a position is first bound in
     * getView, so setSelectAll, getSelectSize and getSelected cover only positions that have been
     * shown.
     */
    public Map<Integer, Boolean> selecteds = new HashMap<>();
    /**
     * One remove-checkbox per inflated row view, in creation order, not per course position.
     */
    private List<CheckBox>checkBoxList;
    private Callback callback;
    private Map<Integer,Integer> spCachedSize;//只放下载中的课程的已缓存大小
    /**
     * Ids of the download tasks known at construction; a course whose id is here is drawn as still
     * caching, and onProgress removes the id once the course's cached total reaches its full size.
     */
    private List<String>downloadTaskIdList;
    /**
     * Every Holder ever created, so stopAll can reach each row's download checkbox.
     */
    public List<Holder> holderList;
    /**
     * Whether the current connection is Wi-Fi, read once here; unlike isWifi it is the network
     * state, not the user's setting.
     */
    public boolean wifi;
    private static final String TAG = "MyCacheAdapter";
    private boolean isWifi;//是否已禁止2G/3G/4G下缓存
    private static AlertDialog.Builder builder;//是否允许2G/3G/4G下缓存对话框

    /**
     * Field setup order matters: spCachedSize, listdata and downloadTaskIdList must be ready
     * before the listener is registered, because its callbacks read all three.
     */
    public MyCacheAdapter(Context mcontext, DownLoadManager downLoadManager, TopicDetailInfo testList, Map<Integer, Integer> kechengSize, boolean check, final Callback callback) {
        this.mcontext = mcontext;
        this.downLoadManager = downLoadManager;
        this.testList = testList;
        this.callback = callback;
        Log.i(TAG, "MyCacheAdapter: testList："+testList);
        massageList=testList.getPeriodList();
        this.kechengSize = kechengSize;

        Log.i(TAG, "MyCacheAdapter: "+kechengSize);
        this.isCheck = check;
        checkBoxList = new ArrayList<CheckBox>();
        holderList = new ArrayList<>();
        String cachedSizeStr = ACache.get(this.mcontext).getAsString(Constants.CACHED_COURSE_SIZE);
        Log.i(TAG, "MyCacheAdapter: cachedSizeStr:"+cachedSizeStr);
        // A missing or empty cache entry leaves spCachedSize null, and the check below replaces it
        // with an empty map, so later lookups only ever see a map.
        if (!TextUtils.isEmpty(cachedSizeStr)){
            spCachedSize = new Gson().fromJson(cachedSizeStr,new TypeToken<Map<Integer,Integer>>(){}.getType());
            Log.i(TAG, "MyCacheAdapter: spCachedSize:"+spCachedSize);
        }
        if (spCachedSize==null){
            spCachedSize=new HashMap<>();
        }
        listdata = new ArrayList<TaskInfo>();
        // The freshly created list is discarded; listdata now refers to the manager's own task
        // list.
        listdata = downLoadManager.getAllTask();
        downloadTaskIdList = new ArrayList<>();
        // Task ids are strings, and getView compares them against the period id turned into a
        // string.
        if (listdata.size()>0){
            for (TaskInfo task:listdata){
                downloadTaskIdList.add(task.getTaskID());
             }
        }

        Log.i(TAG, "MyCacheAdapter: listdata："+listdata);
        // Replaces the static listener, so callbacks update this adapter's fields; an earlier
        // instance stops receiving them through this reference.
        downloadManagerListener=new DownloadManagerListener();
        downLoadManager.setAllTaskListener(downloadManagerListener);
        // A null period list becomes empty, so getCount returns 0 rather than throwing.
        if (massageList == null) {
            massageList = new ArrayList<CourseInfo>();
        }
        wifi = PublicParam.isWifi(this.mcontext);
        isWifi= PublicParam.getIsWiFi(this.mcontext);
        Log.i(TAG, "MyCacheAdapter: wifi:"+wifi);
        Log.i(TAG, "MyCacheAdapter: isWifi:"+isWifi);
    }

    /**
     * Only updates positions already seeded by getView, then rebinds so each visible remove-box
     * shows the new value.
     */
    public void setSelectAll(boolean b) {
        Iterator<Integer> iterator = selecteds.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            selecteds.put(next, b);
        }
        notifyDataSetChanged();
    }

    /**
     * Counts the true flags; for example {0:true, 1:false, 2:true} gives 2.
     */
    public int getSelectSize() {
        int index = 0;
        Iterator<Integer> iterator = selecteds.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (selecteds.get(next)) {
                index++;
            }
        }
        return index;
    }

    /**
     * Besides collecting the checked courses, this deletes each one's download task from the
     * manager. With {0:true, 1:false, 2:true} it returns items 0 and 2, in the map's iteration
     * order, and deletes the tasks of both.
     */
    public List<CourseInfo> getSelected() {
        List<CourseInfo> list = new ArrayList<CourseInfo>();

        Iterator<Integer> iterator = selecteds.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            if (selecteds.get(next)) {
                list.add(getItem(next));
                downLoadManager.deleteTask(massageList.get(next).getPeriodId());
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return massageList.size();
    }

    @Override
    public CourseInfo getItem(int i) {
        return massageList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so row ids cannot tell courses apart.
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // A new view records its remove-box in checkBoxList and its holder in holderList; a
        // recycled view reuses the holder stored in its tag.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mcontext).inflate(R.layout.mycache_item_layout, null);
            holder.fileName = convertView.findViewById(R.id.file_name);
            holder.tv_zhuanti = convertView.findViewById(R.id.tv_zhuanti);
            holder.tv_video_count = convertView.findViewById(R.id.tv_video_count);
            holder.tv_kechengname = convertView.findViewById(R.id.tv_kechengname);
            holder.textProgress = convertView.findViewById(R.id.file_size);
            holder.fileProgress = convertView.findViewById(R.id.progressbar);
            holder.downloadIcon = convertView.findViewById(R.id.checkbox);
            holder.ll_huancun = convertView.findViewById(R.id.ll_huancun);
            holder.cb_remove = convertView.findViewById(R.id.cb_remove);
            holder.tv_huancunname = convertView.findViewById(R.id.tv_huancunname);
            holder.iv_image = convertView.findViewById(R.id.iv_image);
            checkBoxList.add(holder.cb_remove);
            convertView.setTag(holder);

            holderList.add(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.fileName.setText(testList.getPeriodList().get(position).getPeriodName());
        // Lesson and subject names come from getDatas at the same position as the period. When
        // that list is empty both are cleared, so a recycled row does not keep another course's
        // names.
        if(testList.getDatas()!=null&&testList.getDatas().size()>0) {
            holder.tv_zhuanti.setText(testList.getDatas().get(position).getLessonName());
            String subjectName = testList.getDatas().get(position).getSubjectName();
            holder.tv_kechengname.setText(subjectName);
        }else {
            holder.tv_zhuanti.setText("");
            holder.tv_kechengname.setText("");
        }
        // Counts units with media type "5" across all the course's tasks. For example, tasks with
        // unit types [5, 1] and [5] give "2个视频".
        int count = 0;
        for (com.dralatec.happylearn.model.bean.TaskInfo taskInfo : massageList.get(position).getPeriodTasks()) {
            for (Unit unit : taskInfo.getUnitList()) {
                if ("5".equals(unit.getMediaType())) {
                    count += 1;
                }
            }
        }
        holder.tv_video_count.setText(count + "个视频");

        // The cover is loaded with the application context, center-cropped and then rounded with
        // radius 5, and shows the blue color until it arrives.
        Glide
                .with(HappyLearnApplication.getAppContext())
                .load(testList.getPeriodList().get(position).getPeriodFrontCoverURL())
                .placeholder(R.color.bg_blue)
                .transform(new CenterCrop(HappyLearnApplication.getAppContext()), new GlideRoundTransform(HappyLearnApplication.getAppContext(), 5))
                .into(holder.iv_image);

        // The first bind of a position seeds it as unselected; later binds restore whatever the
        // user toggled.
        if (selecteds.containsKey(position)) {
            holder.cb_remove.setChecked(selecteds.get(position));
        } else {
            selecteds.put(position, false);
            holder.cb_remove.setChecked(false);
        }

        // A fresh listener is set on every bind so it captures the current position. In selection
        // mode it flips the flag, rebinds and reports the new count as a string. Otherwise it
        // opens VideoActivity with the course's "PeriodId".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCheck) {
                    selecteds.put(position, !selecteds.get(position));
                    notifyDataSetChanged();
                    callback.onCallback(getSelectSize() + "");
                } else {
                    Intent intent = new Intent(mcontext, VideoActivity.class);
                    intent.putExtra("PeriodId", testList.getPeriodList().get(position).getPeriodId());
                    mcontext.startActivity(intent);
                }
            }
        });

        if (isCheck) {
            holder.cb_remove.setVisibility(View.VISIBLE);
        } else {
            holder.cb_remove.setVisibility(View.GONE);
        }
        Log.i(TAG, "getView: wifi:"+wifi);
        // The status label follows the matching task's isOnDownloading. Courses not in the list
        // are treated as fully cached and show only their total size.
        if (downloadTaskIdList.contains(massageList.get(position).getPeriodId() + "")){
            for (TaskInfo taskInfo:listdata){
                if (taskInfo.getTaskID().equals(massageList.get(position).getPeriodId() + "")){
                    if (taskInfo.isOnDownloading()) {
                        holder.tv_huancunname.setText("缓存中...");
                    }else {
                        holder.tv_huancunname.setText("已暂停");
                    }
                }
            }
            holder.fileProgress.setVisibility(View.VISIBLE);
            holder.downloadIcon.setVisibility(View.VISIBLE);
            // Progress is measured in bytes, while the text uses integer division to whole MB. For
            // example, 31457280 of 104857600 bytes shows "30MB/100MB".
            holder.fileProgress.setMax(kechengSize.get(Integer.parseInt(massageList.get(position).getPeriodId())));
            // With no saved count for this course, the bar and text start from 0.
            if (spCachedSize.get(Integer.parseInt(massageList.get(position).getPeriodId())) != null) {
                int coursecachedsize = spCachedSize.get(Integer.parseInt(massageList.get(position).getPeriodId()));
                holder.fileProgress.setProgress(coursecachedsize);
                holder.textProgress.setText(coursecachedsize / 1024 / 1024 + "MB/" + kechengSize.get(Integer.parseInt(massageList.get(position).getPeriodId())) / 1024 / 1024 + "MB");
            } else {
                holder.fileProgress.setProgress(0);
                holder.textProgress.setText("0MB/" + kechengSize.get(Integer.parseInt(massageList.get(position).getPeriodId())) / 1024 / 1024 + "MB");
            }
        } else{
            // Completed courses hide the bar and the pause/resume box.
            holder.tv_huancunname.setText("已缓存");
            holder.fileProgress.setVisibility(View.GONE);
            holder.downloadIcon.setVisibility(View.GONE);
            holder.textProgress.setText(kechengSize.get(Integer.parseInt(massageList.get(position).getPeriodId())) / 1024 / 1024 + "MB");
        }
        // 为第一个尚未下载的视频添加下载任务
        addLoop:
        for (com.dralatec.happylearn.model.bean.TaskInfo taskInfo : massageList.get(position).getPeriodTasks()) {
            // At most one task is added per bind. It is for the first unit, in a task of type "1",
            // whose file is missing, and only while the course is being cached and the unit has a
            // link. The labelled break ends both loops.
            for (Unit unit: taskInfo.getUnitList()){
                // The path has the same form as getFileName and the listener's file checks:
                // default directory, "/(" + filtered period id + ")" + unit id + ".mp4".
                File file = new File(FileHelper.getFileDefaultPath() + getFileName(massageList.get(position).getPeriodId(), unit.getId()));
                if (file.exists()) {
                    continue;
                } else {
                    if (!taskInfo.getTaskType().equals("1")) {
                        continue;
                    }
                    // Whether this course is being cached is read from downloadTaskIdList, since a
                    // recycled view's checkbox may still hold another course's state.
                    if (downloadTaskIdList.contains(massageList.get(position).getPeriodId() + "") && !TextUtils.isEmpty(unit.getResourceLink())) {
                        // After the new task is queued, listdata is reloaded from
                        // PublicParam.manager and a fresh listener is registered there. This goes
                        // through PublicParam.manager, not through the downLoadManager field.
                        PublicParam.manager.addTask(massageList.get(position).getPeriodId(), unit.getResourceLink(), unit.getId());
                        listdata = PublicParam.manager.getAllTask();
                        downloadManagerListener = new DownloadManagerListener();
                        PublicParam.manager.setAllTaskListener(downloadManagerListener);
                        break addLoop;
                    }
                }
            }
        }
        // Looks for a task whose id is the period id and whose file is "<unit id>.mp4". The box is
        // checked if that task is downloading; the break leaves only the innermost loop, so a
        // later matching unit can set the box again.
        for (com.dralatec.happylearn.model.bean.TaskInfo taskInfo : massageList.get(position).getPeriodTasks()) {
            for (Unit unit : taskInfo.getUnitList()){
                for (TaskInfo taskI : listdata) {
                    if (taskI.getTaskID().equals(massageList.get(position).getPeriodId()) && taskI.getFileName().equals(unit.getId()+".mp4")) {
                        // The listener is attached after setChecked, so binding does not fire
                        // onCheckedChanged. A later state change starts or stops this course's
                        // download task, not just the checkbox.
                        holder.downloadIcon.setOnCheckedChangeListener(null);
                        if (taskI.isOnDownloading()) {
                            holder.downloadIcon.setChecked(true);
                            holder.downloadIcon.setOnCheckedChangeListener(new CheckedChangeListener(massageList.get(position).getPeriodId(),position));
                            break;
                        } else {
                            holder.downloadIcon.setChecked(false);
                            holder.downloadIcon.setOnCheckedChangeListener(new CheckedChangeListener(massageList.get(position).getPeriodId(),position));
                        }
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * For task "12" and unit "345" this builds "/(" + FileHelper.filterIDChars("12") + ")345.mp4",
     * relative to the default download directory.
     */
    private String getFileName(String taskID, String emid) {
        return "/(" + FileHelper.filterIDChars(taskID) + ")" + emid + ".mp4";
    }

    public void removeDowlod(int itemPosition) {
        // checkBoxList is filled in inflation order, one box per created view, so a position past
        // the created views has no box of its own.
        if (itemPosition < checkBoxList.size()) {
            checkBoxList.remove(itemPosition);
        }
        // The course's task is deleted from the manager whether or not a checkbox was removed.
        downLoadManager.deleteTask(massageList.get(itemPosition).getPeriodId());

    }

    /**
     * 手动添加任务
     */
    public void addItem(TaskInfo taskInfo) {
        // Appends to the shared static list and invalidates, so every row is rebuilt from scratch.
        listdata.add(taskInfo);
        notifyDataSetInvalidated();
    }

    /**
     * Replaces the list shared by all instances, not just this adapter's view of it.
     */
    public void setListdata(ArrayList<TaskInfo> downLoadInfoList) {
        this.listdata = downLoadInfoList;
        notifyDataSetInvalidated();
    }

    /**
     * 控制复选框显示
     */
    public void moteFilyCheckBox(boolean check) {
        // Switches between selection mode and normal mode; the rebind shows or hides every
        // remove-box and changes what a row click does.
        this.isCheck = check;
        notifyDataSetChanged();
    }

    /**
     * Receives the manager's callbacks. Each callback finds its task in listdata by task id, and
     * that id equals a course's period id.
     */
    private class DownloadManagerListener implements DownLoadListener {

        @Override
        public void onStart(SQLDownLoadInfo sqlDownLoadInfo) {
            //当任务开始
        }
        @Override
        public void onProgress(SQLDownLoadInfo sqlDownLoadInfo, boolean onDownLoading) {
            // Adds the bytes of this course's existing type-"1" video files to the current task's
            // progress. Example: 5,000,000 in progress plus 20,000,000 on disk gives 25,000,000.
            // Below a 100,000,000 total, the sum is stored in spCachedSize. If the sum equals the
            // total, the course leaves downloadTaskIdList and spCachedSize and is saved, so its
            // next bind shows "已缓存".
            for (final TaskInfo taskInfo : listdata) {
                if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID())) {
                    taskInfo.setDownFileSize(sqlDownLoadInfo.getDownloadSize());
                    taskInfo.setFileSize(sqlDownLoadInfo.getFileSize());
                    int cachedFileSize = 0;
                    // index advances once per course, so massageList.get(index) is the same course
                    // as courseInfo.
                    int index = 0 ;
                    for (CourseInfo courseInfo:massageList){
                        if (courseInfo.getPeriodId().equals(taskInfo.getTaskID())){
                            int thisProgress = taskInfo.getProgress();
                            for (com.dralatec.happylearn.model.bean.TaskInfo taskInf : courseInfo.getPeriodTasks()) {
                                for (Unit unit : taskInf.getUnitList()) {
                                File f = new File(FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(courseInfo.getPeriodId()) + ")" + unit.getId() + ".mp4");
                                if (f.exists() && taskInf.getTaskType().equals("1")){
                                    cachedFileSize += PublicParam.getFileSize(f);
                                }
                                }
                            }
                            Log.i(TAG, "当前ID:"+courseInfo.getPeriodId() + "  " + "本次下载进度 " + thisProgress);
                            int thisCachedProgress = thisProgress + cachedFileSize;
                            Log.i(TAG, "当前ID:"+courseInfo.getPeriodId() +"  "+ "最新进度 " + thisCachedProgress);
                            // A missing kechengSize entry (unboxing null) or a non-numeric period
                            // id throws here; the stack trace is printed and this course is
                            // skipped.
                            try{
                            if (thisCachedProgress < kechengSize.get(Integer.parseInt(massageList.get(index).getPeriodId()))){
                                spCachedSize.put(Integer.parseInt(courseInfo.getPeriodId()),thisCachedProgress);
                            }
                            if (thisCachedProgress == kechengSize.get(Integer.parseInt(massageList.get(index).getPeriodId()))){
                                for (Iterator iterator = downloadTaskIdList.iterator();iterator.hasNext();){
                                    String item = (String)iterator.next();
                                    if (taskInfo.getTaskID().equals(item)){
                                        iterator.remove();
                                    }
                                }
                                // The key is removed and the loop breaks at once, so the iterator
                                // is never used after the map changes.
                                for (Iterator iterator = spCachedSize.keySet().iterator();iterator.hasNext();){
                                    int key = (int) iterator.next();
                                    if (Integer.parseInt(massageList.get(index).getPeriodId()) == key){
                                        spCachedSize.remove(key);
                                        break;
                                    }
                                }
                                Log.i(TAG, "onProgress: spCachedSize:"+spCachedSize);
                                // Saved as JSON under the same key the constructor reads, so the
                                // next adapter starts from these counts.
                                ACache.get(mcontext).put(Constants.CACHED_COURSE_SIZE,new Gson().toJson(spCachedSize));
                                Log.i(TAG, "onProgress: spSize:"+ACache.get(mcontext).get(Constants.CACHED_COURSE_SIZE));
                            }
                            }catch (Exception e){
                                e.printStackTrace();
                            }

                        }
                        index++;
                    }
                    // One rebind per matching task; the outer break stops after the first task
                    // with this id.
                    notifyDataSetChanged();
                    break;
                }
            }

        }

        @Override
        public void onStop(SQLDownLoadInfo sqlDownLoadInfo, boolean b) {
            Log.i(TAG, "onStop: ===");
            ACache.get(mcontext).put(Constants.CACHED_COURSE_SIZE,new Gson().toJson(spCachedSize));
            notifyDataSetChanged();
        }
        @Override
        public void onSuccess(SQLDownLoadInfo sqlDownLoadInfo) {
            Log.i(TAG, "onSuccess: ");
            for (final TaskInfo taskInfo1 : listdata) {
                if (taskInfo1.getTaskID().equals(sqlDownLoadInfo.getTaskID())) {
                    listdata.remove(taskInfo1);
                    for (CourseInfo courseInfo:massageList){
                        if (taskInfo1.getTaskID().equals(courseInfo.getPeriodId())){
                            for (com.dralatec.happylearn.model.bean.TaskInfo taskInf : courseInfo.getPeriodTasks()) {
                                for (Unit unit : taskInf.getUnitList()) {
                                    File f = new File(FileHelper.getFileDefaultPath() + "/(" + FileHelper.filterIDChars(courseInfo.getPeriodId()) + ")" + unit.getId() + ".mp4");
                                    if (f.exists()){
                                        PublicParam.manager.removeDownLoadListener(courseInfo.getPeriodId());
                                        listdata = PublicParam.manager.getAllTask();
                                    }
                                }
                            }
                        }
                    }
                    notifyDataSetChanged();
                    break;
                }
            }
        }

        @Override
        public void onError(SQLDownLoadInfo sqlDownLoadInfo) {
            for (TaskInfo taskInfo:listdata){
                if (taskInfo.getTaskID().equals(sqlDownLoadInfo.getTaskID())) {
                    taskInfo.setOnDownloading(false);
                    notifyDataSetChanged();
                    break;
                }
            }
        }


    }

    /**
     * Unchecks each created row's download box. For a box that was checked and has a
     * CheckedChangeListener, this runs its stop branch and pauses that course's task.
     */
    public void stopAll(){
        for (Holder holder:holderList){
            holder.downloadIcon.setChecked(false);
        }
    }

    /**
     * Starts or pauses the download for one course id when its checkbox changes; position is
     * stored but not read.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

        String taskId = "";
        int position;

        public CheckedChangeListener(String taskId,int position) {
            this.taskId = taskId;
            this.position = position;
        }

        @Override
        public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

            try{
            Log.i("onCheckedChanged","wifi is "+wifi);
            Log.i("onCheckedChanged","isWifi is "+isWifi);
            // Starting depends on two flags: wifi (on Wi-Fi now) and isWifi (mobile caching
            // blocked). Blocked on mobile reverts the box; unchecking fires this listener again
            // with false, which stops the task.
            if (isChecked) {//点击下载，
                    if (!wifi && isWifi) {
                        Toast.makeText(mcontext, "您已禁止2G/3G/4G网络缓存视频。", Toast.LENGTH_SHORT).show();
                        buttonView.setChecked(false);
                        return;
                    } else if (!wifi && !isWifi){
                        if (builder == null){
                            builder = new AlertDialog.Builder(mcontext);
                        }
                        // This local builder shadows the static field, so the dialog is always
                        // built from a new builder.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mcontext);
                        builder.setMessage("您已允许2G/3G/4G网络缓存视频，可能产生超额流量费，是否继续下载");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                for (TaskInfo taskInfo :listdata){
                                    if (taskId.equals(taskInfo.getTaskID())) {
                                        taskInfo.setOnDownloading(true);
                                        downLoadManager.startTask(taskId);//恢复
                                    }
                                }
                                // The box is already checked by the user's tap, so this setChecked
                                // does not fire the listener again.
                                buttonView.setChecked(true);
                                notifyDataSetChanged();
                            }
                        });
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                buttonView.setChecked(false);
                                downLoadManager.stopTask(taskId);
                                dialog.dismiss();
                            }
                        });
                        if (!builder.create().isShowing()) {
                            builder.create().show();
                        }
                        return;
                    }else if (wifi){
                        // On Wi-Fi, every listdata task with this id is marked downloading and
                        // resumed through downLoadManager.
                        for (TaskInfo taskInfo : listdata) {//恢复下载
                            if (taskId.equals(taskInfo.getTaskID())) {
                                taskInfo.setOnDownloading(true);
                                downLoadManager.startTask(taskId);//恢复
                            }
                        }
                        buttonView.setChecked(true);
                        notifyDataSetChanged();
                    }
            } else {//点击停止下载，
                    // Unchecking pauses every task with this id; the box state was already set by
                    // the tap or by the code that unchecked it.
                    for (TaskInfo taskInfo : listdata) {
                        if (taskId.equals(taskInfo.getTaskID())) {
                            taskInfo.setOnDownloading(false);
                            downLoadManager.stopTask(taskId);//暂停
                        }
                    }
                    buttonView.setChecked(false);

            }
            }catch (Exception e){
                // Any failure is printed, and the box keeps whatever state it had reached.
                e.printStackTrace();
            }
        }
    }

    /**
     * The views of one row, stored as the row view's tag so recycled views skip findViewById.
     */
    class Holder {
        TextView fileName = null;
        TextView tv_kechengname = null;
        TextView tv_video_count;
        TextView tv_zhuanti;
        TextView iv_vidocode = null;
        TextView tv_huancunname = null; //状态
        TextView textProgress = null; //文件大小进度和总大小
        ProgressBar fileProgress = null; //文件大小进度条
        /**
         * Reflects whether the course's task is downloading; toggling it goes through
         * CheckedChangeListener.
         */
        CheckBox downloadIcon = null; //下载与暂停
        LinearLayout ll_huancun = null;
        /**
         * Visible only in selection mode; its checked state mirrors selecteds for the bound
         * position.
         */
        CheckBox cb_remove = null;
        ImageView iv_image = null;
    }

    /**
     * Called after each toggle in selection mode with the number of selected rows as a decimal
     * string, such as "3".
     */
    public interface Callback{
        void onCallback(String size);
    }
}
