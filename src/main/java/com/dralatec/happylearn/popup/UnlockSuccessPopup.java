/*
 * Shows a full-screen unlock-success popup whose confirm button and outer container both notify an
 * optional DismissListener and then close it.
 */
package com.dralatec.happylearn.popup;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dralatec.happylearn.R;

public class UnlockSuccessPopup extends BasePopupWindow implements View.OnClickListener {

    private static final String TAG = "UnlockSuccessPopup";
    private Activity mContext;
    private FrameLayout mContainerFl;
    private Button mSureBtn;
    private DismissListener dismissListener;

    /**
     * Invoked before this popup's own dismiss call runs.
     */
    public interface DismissListener {
        public void dismiss();
    }

    /**
     * setContentView runs before initView because initView finds the container and button by id.
     */
    public UnlockSuccessPopup(Activity context, DismissListener dismissListener) {
        super(context);
        this.mContext = context;
        this.dismissListener = dismissListener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.popup_unlock_success);
        initView();
        //覆盖除状态栏以外的所有区域
        setClippingEnabled(false);
    }

    private void initView() {
        Log.i(TAG, "initView: ===");
        mContainerFl = getView(R.id.fl_container);
        mSureBtn = getView(R.id.btn_sure);
        mContainerFl.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:
            // Both ids share one branch; the listener is optional, and the popup closes whether or
            // not it is set.
            case R.id.fl_container:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                dismiss();
                break;
        }
    }

    /**
     * Places the popup in the anchor's window with CENTER_VERTICAL gravity and no offset.
     */
    public void showAtLocation(View anchor) {
        showAtLocation(anchor , Gravity.CENTER_VERTICAL, 0, 0);
    }
}
