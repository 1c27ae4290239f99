/*
 * Lists the periods of one topic in a dialog, with a checkbox per row, and tracks which positions
 * the user selected. Periods already saved, read as JSON through PublicParam.getMessage and parsed
 * by Gson, get a different checkbox background. getView inflates a fresh row on every call and
 * records its checkbox under that position. chickChickBox toggles that recorded checkbox, updates
 * selectedPositionSet and redraws, and getItemChick reads the checkbox back. Both therefore need
 * getView to have drawn that position first.
 */
package com.dralatec.happylearn.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.CourseInfo;
import com.dralatec.happylearn.model.bean.TopicDetailInfo;
import com.dralatec.happylearn.utils.PublicParam;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 作用：弹窗适配器
 */
public class FileDialogAdapter extends BaseAdapter {

    private static final String TAG = "FileDialogAdapter";
    private Context mContext;

    /**
     * Rows shown by the adapter; the list is empty when the topic is null or has no periods, which
     * gives a count of 0.
     */
    private List<CourseInfo> currentCourseInfoList;
    /**
     * Periods from the stored topic, used only to find which rows are already saved.
     */
    private List<CourseInfo> storedCourseInfoList;
    private TopicDetailInfo currentTopic;
    /**
     * Holds the checked state; getView sets each checkbox from this set, so redraws keep the
     * selection.
     */
    private HashSet<Integer> selectedPositionSet;

    /**
     * The latest checkbox drawn for each position; an entry stays null until its position is
     * drawn.
     */
    private List<CheckBox> checkBoxes;
    private TopicDetailInfo storedTopicInfo;

    public FileDialogAdapter(Context ctx, TopicDetailInfo currentTopic) {
        this.currentTopic = currentTopic;
        this.mContext = ctx;


        checkBoxes = new ArrayList<CheckBox>();
        selectedPositionSet = new HashSet<>();


        if (currentTopic == null || currentTopic.getPeriodList().size() <= 0) {
            currentCourseInfoList = new ArrayList<>();
        } else {
            currentCourseInfoList = currentTopic.getPeriodList();
        }

        // When the stored text parses to null or to a topic without periods, the saved list is
        // empty and no row is marked.
        storedTopicInfo = new Gson().fromJson(PublicParam.getMessage(mContext), TopicDetailInfo.class);


        if (storedTopicInfo == null || storedTopicInfo.getPeriodList().size() <= 0) {
            storedCourseInfoList = new ArrayList<>();
        } else {
            storedCourseInfoList = storedTopicInfo.getPeriodList();
        }
    }

    @Override
    public int getCount() {
        return currentCourseInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return currentCourseInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // convertView is ignored, so every call builds a new row, and its checkbox replaces the
        // earlier one for this position.
        convertView = View.inflate(mContext, R.layout.file_item_dialog, null);
        CheckBox checkBox = convertView.findViewById(R.id.cb_kecheng);
        TextView textView = convertView.findViewById(R.id.tv_kecheng_name);
        // Each position keeps the checkbox last drawn for it, so indices line up with adapter
        // positions.
        while (checkBoxes.size() <= position) {
            checkBoxes.add(null);
        }
        checkBoxes.set(position, checkBox);
        if (currentCourseInfoList == null) {
            return convertView;
        }

        textView.setText(currentCourseInfoList.get(position).getPeriodName());
        checkBox.setBackgroundResource(R.drawable.kecheng_checkbox);


        String thisPeriodId = currentCourseInfoList.get(position).getPeriodId();

        // A row whose periodId matches any saved period shows the grey tick background instead of
        // the normal checkbox.
        if (storedCourseInfoList != null && storedCourseInfoList.size() > 0) {
            for (CourseInfo courseInfo : storedCourseInfoList) {
                if (thisPeriodId.equals(courseInfo.getPeriodId())) {
                    checkBox.setBackgroundResource(R.drawable.huiseduigou);
                }
            }
        }


        Log.i(TAG, "getView: " + selectedPositionSet.contains(position));
        if (selectedPositionSet.contains(position)) {
            checkBox.setChecked(true);
        } else checkBox.setChecked(false);


        return convertView;
    }


    public void chickChickBox(int postion) {
        // Flips the recorded checkbox and then reads it back to update the set;
        // notifyDataSetChanged redraws the rows, and their new checkboxes take their state from
        // the set.
        checkBoxes.get(postion).setChecked(!checkBoxes.get(postion).isChecked());


        if (checkBoxes.get(postion).isChecked()) {
            selectedPositionSet.add(postion);
        } else {
            selectedPositionSet.remove(postion);
        }

        notifyDataSetChanged();
    }

    /**
     * Reads the checkbox recorded for this position, so the result reflects the last toggle or
     * draw.
     */
    public boolean getItemChick(int position) {
        return checkBoxes.get(position).isChecked();
    }

}
