/*
 * Dialog that lists courses with a checkbox on each row and tracks which ones are ticked. The
 * adapter builds one row per entry of the course list passed to the constructor, tags each
 * checkbox with its row index and sends its check changes to the dialog. The dialog then adds or
 * removes that course in a selection set. Rows read that set back when they are rebuilt, so ticks
 * survive scrolling.
 */
package com.dralatec.happylearn.utils.taskcache;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.CourseInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 任务缓存对话框
 *   展示课程列表，供勾选要缓存的课程
 */
public class TaskCacheDialog extends Dialog implements CompoundButton.OnCheckedChangeListener{

    private static final String TAG = "TaskCacheDialog";
    private Context mContext;
    private List<CourseInfo> mCourseList;//课程集合
    /**
     * Membership relies on CourseInfo's equals and hashCode.
     */
    private Set<CourseInfo> mCourseSet;//已勾选的课程

    private ListView mListView;
    private TextView mManagerTv;
    private TextView mCancelTv;
    private TextView mStartTv;
    private TaskCacheDialogAdapter mAdapter;

    public TaskCacheDialog(Context context, List<CourseInfo> courseList) {
        super(context);
        mContext = context;
        mCourseList = courseList;
        mCourseSet = new HashSet<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉标题
        setContentView(R.layout.dialog_task_cache);
        setCancelable(true);
        // The window background is transparent, so only the layout's own drawing shows and the
        // default dialog frame does not.
        getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);

        mListView = findViewById(R.id.dialog_cache_lv);
        mManagerTv = findViewById(R.id.dialog_cache_manager_tv);
        mCancelTv = findViewById(R.id.dialog_cache_cancel_tv);
        mStartTv = findViewById(R.id.dialog_cache_start_tv);
        mManagerTv.setOnClickListener(new View.OnClickListener() {//管理
            @Override
            public void onClick(View v) {

            }
        });
        mCancelTv.setOnClickListener(new View.OnClickListener() {//点击取消
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mStartTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//开始按钮

            }
        });
        // Resource 0 is never inflated, because getView is overridden and inflates its own row
        // layout.
        mAdapter = new TaskCacheDialogAdapter(mContext, 0);
        mListView.setAdapter(mAdapter);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if(isChecked){
            // The tag holds the row position set in getView, which maps back into mCourseList.
            mCourseSet.add(mCourseList.get((Integer) buttonView.getTag()));
        }else{
            mCourseSet.remove(mCourseList.get((Integer) buttonView.getTag()));
        }
    }

    //数据直接取自mCourseList，勾选状态保存在mCourseSet中
    private class TaskCacheDialogAdapter extends ArrayAdapter<CourseInfo>{

        public TaskCacheDialogAdapter(Context context, int resource) {
            super(context, resource);
        }

        @Override
        public int getCount() {
            // The row count comes from mCourseList directly, not from the ArrayAdapter's own item
            // list, which stays empty.
            return mCourseList.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            View view =getLayoutInflater().inflate(R.layout.item_task_cache_dialog, null);

            CheckBox checkBox = view.findViewById(R.id.item_task_cache_dialog_cb);//单选框
            TextView textView = view.findViewById(R.id.item_task_cache_dialog_tv);//文本
            // The listener is attached before setChecked, so restoring the state can fire
            // onCheckedChanged. That only re-adds a course already in the set or removes one
            // already out of it, so the selection does not change.
            checkBox.setOnCheckedChangeListener(TaskCacheDialog.this);
            checkBox.setTag(Integer.valueOf(position));//记录课程所在位置

            checkBox.setChecked(mCourseSet.contains(mCourseList.get(position)));
            textView.setText(mCourseList.get(position).getPeriodName());
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the label toggles the checkbox, which goes through the same
                    // listener.
                    checkBox.performClick();  //模拟一次点击操作
                }
            });
            return view;
        }
    }
}
