/*
 * Full-screen popup telling the user something has expired, with a confirm button and a buy-again
 * button for one topic. Tapping the background or confirm only closes it; buy-again closes it and
 * opens TopicDetailActivity for the stored topic id, flagged as coming from buy-again. The
 * constructor fixes the size, inflates the layout through the base class and wires the clicks
 * before the popup can be shown.
 */
package com.dralatec.happylearn.popup;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.TopicDetailActivity;

public class OutOfDatePopup extends BasePopupWindow implements View.OnClickListener {
    private static final String TAG = "OutOfDatePopup";
    private FrameLayout mContainerFl;
    private Activity mContext;
    private String mTopicId;
    private Button mBuyAgainBtn;
    private Button mSureBtn;


    /**
     * topicId is stored as given and later sent unchanged as the "id" extra, even if null.
     */
    public OutOfDatePopup(Activity context, String topicId) {
        super(context);
        mContext = context;
        mTopicId = topicId;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.popup_out_of_date);
        initView();
        // Lets the popup extend beyond the screen bounds.
        setClippingEnabled(false);
    }

    private void initView() {
        Log.i(TAG, "initView: ===");
        mContainerFl = getView(R.id.fl_container);
        mSureBtn = getView(R.id.btn_sure);
        mBuyAgainBtn = getView(R.id.btn_buy_again);
        mContainerFl.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);
        mBuyAgainBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_container:
                dismiss();
                break;
            case R.id.btn_sure:
                dismiss();
                break;
            // The popup is dismissed before the activity starts, and the FROM_BUY_AGAIN extra
            // tells the detail screen the visit came from this path.
            case R.id.btn_buy_again:
                dismiss();
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                intent.putExtra("FROM_BUY_AGAIN","FROM_BUY_AGAIN");
                intent.putExtra("id", mTopicId);
                mContext.startActivity(intent);
                break;
        }
    }

    /**
     * Centers vertically with zero offsets, so the matching size covers the parent's window.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
    }
}
