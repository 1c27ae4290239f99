/*
 * Shows the same grade wheel as PopupGrade, but in a PopupWindow that also reports a department id
 * derived from the chosen index. The change listener keeps the grade label, number and department
 * id current. The dismiss listener reports them whenever the window closes, whether from an
 * outside touch or from a tap on the first wheel item, and that tap also reports directly after
 * dismissing.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.view.WheelView.ArrayWheelAdapter;
import com.dralatec.happylearn.view.WheelView.OnWheelChangedListener;
import com.dralatec.happylearn.view.WheelView.OnWheelClickedListener;
import com.dralatec.happylearn.view.WheelView.WheelView;

/**
 * description: 选择年级 pop
 */
public class PopupGradeWindow extends PopupWindow {

    private static final String TAG = "PopupGrade";
    private WheelView mGradeWv;
    protected String mGrade;
    private ChoseGradeCallback callback;
    private RelativeLayout mContainerRl;
    private int mGradeNumber;
    private Context context;
    /**
     * Department id reported with the grade: 4 for index 0 and for indexes 1 to 6, 1 for indexes 7
     * to 9, and 2 above 9.
     */
    int mGradeDeptId;

    public PopupGradeWindow(Context context, View mainView) {
        super(context);
        this.context = context;
        init(mainView);
    }

    private void init(View view) {
        setUpViews(view);
        setUpData();
        setUpListener();
    }

    private void setUpViews(View mainView) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popup_select_grade_window, null);
        mGradeWv = contentView.findViewById(R.id.wv_grade);
        // The wheel gets at least 300 pixels of height even when wrap-content would give less.
        mGradeWv.setMinimumHeight(300);
        setContentView(contentView);
        setOutsideTouchable(true);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Matches the anchor view's width when one is given, which is 0 if that view has not been
        // laid out yet; without an anchor, a fixed 884-pixel width is used.
        if (mainView != null) {
            setWidth(mainView.getWidth());
        } else {
            setWidth(884);
        }
        // A background drawable is set so that outside touches close the window.
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback!=null){
                    callback.onGradeChose(mGradeNumber,mGradeDeptId,mGrade);
                }
            }
        });
    }

    private void setUpListener() {

        mGradeWv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                mGrade = Constants.gradeList[newValue];
                mGradeNumber = newValue;
                if (newValue == 0) {
                    mGradeNumber = 14;
                    mGradeDeptId = 4;
                }else{
                    // Examples: index 8 gives number 8 and department 1, index 12 gives 12 and
                    // department 2, and index 5 gives 5 and department 4.
                    mGradeDeptId=mGradeNumber > 6 ? (mGradeNumber > 6 && mGradeNumber < 10 ? 1 : 2) : 4;
                }

            }
        });

        mGradeWv.addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                Log.i(TAG, "onItemClicked: item===" + itemIndex);
                Log.i(TAG, "onItemClicked: item==1=" + wheel.getCurrentItem());
                // Tapping the first item closes the window; other items leave it open.
                if (itemIndex == 0) {
                    dismiss();
                    if (callback != null) {
                        callback.onGradeChose(mGradeNumber, mGradeDeptId, mGrade);
                    }
                }
            }
        });
    }

    private void setUpData() {
        ArrayWheelAdapter gradeAdapter = new ArrayWheelAdapter(context, Constants.gradeList);
        gradeAdapter.setTextSize(18);
        gradeAdapter.setTextColor(0xff666666);
        mGradeWv.setViewAdapter(gradeAdapter);
        mGradeWv.setVisibleItems(5);
        // The defaults match index 0, so closing before any scroll reports 14, department 4 and
        // gradeList[0].
        mGradeNumber = 14;
        mGradeDeptId = 4;
        mGrade = Constants.gradeList[0];
    }

    public void setCallback(ChoseGradeCallback callback) {
        this.callback = callback;
    }

    public interface ChoseGradeCallback {
        void onGradeChose(int gradeNumber, int gradeDeptId, String grade);
    }
}
