/*
 * Shows a popup listing tasks in a RecyclerView, highlights the preselected row and reports the
 * tapped row's position to a TaskCallback before closing. The constructor inflates the layout,
 * tints the icon with the given hex color, wires three cancel views to one dismissing listener and
 * attaches an item-touch listener for row taps. The public mSelectPosition and adapter change on
 * each tap, so callers can read the last choice after the popup closes. A tinted mask overlay is
 * visible only when PublicParam.getIsBlue returns true.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.adapter.TaskPopupAdapter;
import com.dralatec.happylearn.model.bean.TaskInfo;
import com.dralatec.happylearn.utils.PublicParam;
import com.dralatec.happylearn.view.drecyclerview.OnRecyclerItemClickListener;

import java.util.List;

public class TaskFragPopup extends BasePopupWindow{



    private static final String TAG = "TaskFragPopup";
    private RecyclerView mRecyclerView;
    public TaskPopupAdapter mTaskPopupAdapter;
    private List<TaskInfo> mTaskInfos;
    private TextView mTvCancel;
    private View mViewCancel;
    private ImageView mIvCancel;
    public int mSelectPosition;
    private String mFontColor;
    private Context mContext;
    private ImageView mTaskIconIv;
    private View mask_view;
    /**
     * Receives the layout position of the tapped row, which is also used as the index into the
     * list passed to the constructor.
     */
    public interface TaskCallback {
        public void callback(int position);

    }

    /**
     * Delegates to the full constructor with isGroup set to false.
     */
    public TaskFragPopup(Context context, List<TaskInfo> taskData, int selectPosition, String color, TaskCallback callback) {
        this(context, taskData, selectPosition, color, false, callback);
    }


    public TaskFragPopup(Context context, List<TaskInfo> taskData, int selectPosition, String color, boolean isGroup, TaskCallback callback) {
        super(context);
        this.mContext = context;
        this.mTaskInfos = taskData;
        this.mSelectPosition = selectPosition;
        this.mFontColor = color;
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_task_frag, null, false);
        build(contentView, 0, -20, -10);
        mIvCancel = contentView.findViewById(R.id.iv_cancel);
        mTaskIconIv = contentView.findViewById(R.id.iv_task_icon);

        mask_view = contentView.findViewById(R.id.mask_view);

        Log.i(TAG, "TaskFragPopup: color===" + mFontColor);
        // The color is stored without a leading '#', so "FF8800" becomes "#FF8800";
        // Color.parseColor throws IllegalArgumentException if the result is not a valid color
        // string.
        if (!TextUtils.isEmpty(mFontColor)) {
            mTaskIconIv.setBackgroundColor(Color.parseColor("#" + mFontColor));
        }
        mRecyclerView = contentView.findViewById(R.id.recyclerview);
        mViewCancel = contentView.findViewById(R.id.view);
        mTvCancel = contentView.findViewById(R.id.tv_cacel);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mTaskPopupAdapter = new TaskPopupAdapter(context, R.layout.item_task_frag_pop, mTaskInfos, mSelectPosition, mFontColor, isGroup);
        mRecyclerView.setAdapter(mTaskPopupAdapter);
        mIvCancel.setOnClickListener(mOnClickListener);
        mViewCancel.setOnClickListener(mOnClickListener);
        mTvCancel.setOnClickListener(mOnClickListener);
        mRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(mRecyclerView) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                // The layout position serves both as the list index and as the adapter selection,
                // which relies on rows mapping one to one onto mTaskInfos.
                mSelectPosition = vh.getLayoutPosition();
                TaskInfo taskInfo = mTaskInfos.get(mSelectPosition);
                // Rows in task mode "1" or "2" leave the adapter highlight unchanged, yet their
                // position is still stored and reported, and the popup still closes.
                if (!"1".equals(taskInfo.getTaskMode()) && !"2".equals(taskInfo.getTaskMode())) {
                    mTaskPopupAdapter.setSelectionPosition(vh.getLayoutPosition());
                    mTaskPopupAdapter.notifyDataSetChanged();
                }
                if (callback != null) {
                    callback.callback(mSelectPosition);
                }
                dismiss();

            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {

            }
        });

        //覆盖除状态栏以外的所有区域
        setClippingEnabled(false);
        // The mask is colored every time; only its visibility depends on the flag below.
        mask_view.setBackgroundColor(getFilterColor());
        if(PublicParam.getIsBlue(mContext)){
            mask_view.setVisibility(View.VISIBLE);
        }else{
            mask_view.setVisibility(View.GONE);
        }
    }
    /**
     * The close icon, the blank view and the cancel text all share this listener, and it dismisses
     * without invoking the callback.
     */
    View.OnClickListener mOnClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Gives a semi-transparent overlay: alpha 0x43 is 67 of 255, roughly a quarter opaque, over a
     * fixed RGB tint.
     */
    public int getFilterColor() {
        return Color.argb(0x43, 0x81, 0x74, 0x26);
    }
}
