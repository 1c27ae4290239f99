/*
 * Presents a bottom dialog with a wheel of grade names from Constants.gradeList and reports the
 * choice through ChoseGradeCallback. The wheel's change listener keeps mGrade and mGradeNumber in
 * step with the selected index, reporting index 0 as 14. The confirm button, a tap on the
 * surrounding container and a tap on the first wheel item each close the dialog and report the
 * current pair. The cancel button closes the dialog without reporting.
 */
package com.dralatec.happylearn.popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.view.WheelView.ArrayWheelAdapter;
import com.dralatec.happylearn.view.WheelView.OnWheelChangedListener;
import com.dralatec.happylearn.view.WheelView.OnWheelClickedListener;
import com.dralatec.happylearn.view.WheelView.WheelView;

/**
 * description: 选择年级 pop
 */
public class PopupGrade extends PopUpDialog {

    private static final String TAG = "PopupGrade";
    private TextView mCancelTv;
    private TextView mCancelOK;
    private WheelView mGradeWv;
    protected String mGrade;
    private ChoseGradeCallback callback;
    private RelativeLayout mContainerRl;
    /**
     * Number reported with the grade: the wheel index, except that index 0 is reported as 14.
     */
    private int mGradeNumber;

    public PopupGrade(Activity context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    /**
     * setUpViews must run first because setUpData and setUpListener use the wheel it finds in the
     * inflated layout.
     */
    private void init() {
        setUpViews();
        setUpData();
        setUpListener();
    }

    private void setUpViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popup_select_grade, null);
        build(contentView, false);
        mCancelTv = contentView.findViewById(R.id.tv_cancel);
        mCancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupGrade.this.dismiss();
            }
        });
        mCancelOK = contentView.findViewById(R.id.tv_ok);
        mCancelOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupGrade.this.dismiss();
                // The callback is optional; with none set, confirming only closes the dialog.
                if (callback != null) {
                    callback.onGradeChose(mGradeNumber, mGrade);
                }
            }
        });
        mGradeWv = contentView.findViewById(R.id.wv_grade);
        mContainerRl = contentView.findViewById(R.id.rl_chose_grade_container);
        mContainerRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onGradeChose(mGradeNumber, mGrade);
                }
                dismiss();
            }
        });
    }

    private void setUpListener() {
        mGradeWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Example: scrolling to index 3 sets mGrade to gradeList[3] and mGradeNumber to 3,
                // while index 0 gives gradeList[0] and 14.
                mGrade = Constants.gradeList[newValue];
                mGradeNumber=newValue;
                if (newValue==0){
                    mGradeNumber=14;
                }
            }
        });

        mGradeWv.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                Log.i(TAG, "onItemClicked: item===" + itemIndex);
                Log.i(TAG, "onItemClicked: item==1=" + wheel.getCurrentItem());
                // Only a tap on the first item closes and reports; taps on other items leave the
                // dialog open.
                if (itemIndex==0){
                    PopupGrade.this.dismiss();
                    if (callback!=null){
                        callback.onGradeChose(mGradeNumber,mGrade);
                    }
                }
            }
        });
    }

    private void setUpData() {
        ArrayWheelAdapter gradeAdapter = new ArrayWheelAdapter(getContext(), Constants.gradeList);
        gradeAdapter.setTextSize(18);
        gradeAdapter.setTextColor(0xff666666);
        mGradeWv.setViewAdapter(gradeAdapter);
        mGradeWv.setVisibleItems(5);
        // The defaults match what the change listener sets for index 0, so confirming without
        // scrolling reports 14 and gradeList[0].
        mGradeNumber=14;
        mGrade = Constants.gradeList[0];
    }

    public void setCallback(ChoseGradeCallback callback) {
        // Can be set at any time before a choice is made; each report reads the field at that
        // moment.
        this.callback = callback;
    }

    public interface ChoseGradeCallback {
        void onGradeChose(int gradeNumber,String grade);
    }
}
