/*
 * Bottom-anchored dialog that lists topics in a grid through AllTopicAdapter and reports the
 * tapped one to a Callback. The constructor sets the content view, sizes the window and builds the
 * adapter, so the setters that forward the current task, task flag and mode to the adapter can be
 * called any time after construction. show() refreshes the adapter first, so changes made through
 * those setters appear when the dialog opens.
 */
package com.dralatec.happylearn.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.AllTopicAdapter;
import com.dralatec.happylearn.model.bean.TaskInfo;

import java.util.List;

public class TopicSelectDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {
    protected Context mContext;
    private TaskInfo mCurren;
    private Callback callback;
    private GridView gridView;
    private AllTopicAdapter allTopicAdapter;
    private boolean isTaskModel = true;
    private int isTask;

    public interface Callback {
        void finishSelected(TaskInfo taskInfo, int currentPosition);
    }

    public TopicSelectDialog(Context mContext, Callback callback) {
        super(mContext, R.style.commonDialog);
        this.mContext = mContext;
        this.callback = callback;
        // The content must be set before initView, because findViewById looks up gv_item in this
        // layout.
        setContentView(R.layout.dialog_all_topic);
        setOnDismissListener(this);
        initDialog();
        initView();
    }

    private void initView() {
        gridView = findViewById(R.id.gv_item);
        initAdapter();
    }

    private void initAdapter() {
        allTopicAdapter = new AllTopicAdapter(mContext);
        gridView.setAdapter(allTopicAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TaskInfo taskInfo = allTopicAdapter.getItem(position);
                // Tapping the topic that is already current closes the dialog without calling the
                // callback; topics are matched by exercise id.
                if (mCurren != null && mCurren.getExerciseId().equals(taskInfo.getExerciseId())) {
                    dismiss();
                    return;
                }
                // Unanswered topics ("0") can only be selected when isTask is 2
                if (!("0".equals(taskInfo.getIsCorrect())) || isTask == 2) {
                    // The callback gets the item and its grid position, then the dialog closes; a
                    // topic that fails the check above is ignored and the dialog stays open.
                    callback.finishSelected(taskInfo, position);
                    dismiss();
                }

            }
        });
    }

    public void setData(List<TaskInfo> taskList, boolean isTask) {
        allTopicAdapter.addAll(taskList, isTask);
    }

    public void setIsTask(int isTask) {
        this.isTask = isTask;
        allTopicAdapter.setIsTask(isTask);
    }

    public void setTaskModel(boolean isTaskModel) {
        this.isTaskModel = isTaskModel;
        allTopicAdapter.setTaskModel(this.isTaskModel);
    }

    public void setCurrenTask(TaskInfo taskInfo) {
        mCurren = taskInfo;
        allTopicAdapter.setCurrenTask(taskInfo);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
    }

    @Override
    public void show() {
        allTopicAdapter.notifyDataSetChanged();
        super.show();
    }

    private void initDialog() {
        Window win = getWindow();
        WindowManager.LayoutParams wl = win.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        @SuppressWarnings("deprecation")
        int height = wm.getDefaultDisplay().getHeight();
        wl.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT ;
        // The window spans the full width and half the display height, e.g. a 1920-pixel-tall
        // display gives a 960-pixel dialog; the int cast drops any fraction, so 1921 also gives
        // 960.
        wl.height = (int) (height * 0.5);
        win.setWindowAnimations(R.style.popwindow_anim_style);
        win.setAttributes(wl);
    }
}
