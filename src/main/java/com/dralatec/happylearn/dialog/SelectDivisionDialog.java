/*
 * A picker for the learning department that cannot be cancelled. It has four rows, and only the
 * row of the current choice shows a checkmark. Clicks update id and gradeName together. OK stores
 * the id string in ACache under GRADEDEPT, posts an EventBusBean with code 1222 carrying
 * gradeName, and dismisses the dialog. onCreate restores the cached choice, adds a full-size
 * overlay view and tints it according to the saved eye-protection setting. While the dialog is
 * started it listens on EventBus for the strings that switch that tint on and off.
 */
package com.dralatec.happylearn.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralatec.happylearn.EventBus.EventBusBean;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.PublicParam;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectDivisionDialog extends Dialog {

    private static final String TAG = "SelectDivisionDialog";
    private RelativeLayout mRlHignSchool;
    private RelativeLayout mRljuniorSchool;
    private RelativeLayout mRlStudyAbroad;
    private RelativeLayout rl_primary_school;
    private ImageView      iv_primary_school;
    private ImageView      mIvHignSchool;
    private ImageView      mIvJuniorSchool;
    private ImageView      mIvStudyAbroad;
    private TextView       mTvOk;
    private int            mImages;
    /**
     * id and gradeName always change together: 1 is 初中部, 2 is 高中部, 3 is 大学部 and 4 is 小学部. The
     * default is 2.
     */
    private int            id = 2;
    private Context        context;
    private String gradeName="高中部";

    View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_hign_school:
                    gradeName="高中部";
                    id = 2;
                    showImage(mIvHignSchool);
                    break;
                case R.id.rl_junior_school:
                    gradeName = "初中部";
                    id = 1;
                    showImage(mIvJuniorSchool);
                    break;
                case R.id.rl_study_abroad:
                    gradeName = "大学部";
                    id = 3;
                    showImage(mIvStudyAbroad);
                    break;
                case R.id.rl_primary_school:
                    gradeName = "小学部";
                    id = 4;
                    showImage(iv_primary_school);
                    break;
                case R.id.tv_ok:
                    // Stored as a string, so 4 becomes "4", which onCreate parses back when a new
                    // dialog is created. Nothing is saved unless OK is tapped.
                    ACache.get().put(Constants.GRADEDEPT, id + "");
                    EventBusBean eventBusBean = new EventBusBean(1222);
                    eventBusBean.setMessage(gradeName);
                    EventBus.getDefault().post(eventBusBean);
                    dismiss();
                    break;
            }
        }
    };

    public SelectDivisionDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initDialog must run before setContentView because requestWindowFeature fails once
        // content has been added.
        initDialog();
        setContentView(R.layout.dialog_select_division);

        rl_primary_school = findViewById(R.id.rl_primary_school);
        mRlHignSchool = findViewById(R.id.rl_hign_school);
        mRljuniorSchool = findViewById(R.id.rl_junior_school);
        mRlStudyAbroad = findViewById(R.id.rl_study_abroad);
        mTvOk = findViewById(R.id.tv_ok);

        iv_primary_school = findViewById(R.id.iv_primary_school);
        mIvHignSchool = findViewById(R.id.iv_hign_school);
        mIvJuniorSchool = findViewById(R.id.iv_junior_school);
        mIvStudyAbroad = findViewById(R.id.iv_study_abroad);

        rl_primary_school.setOnClickListener(mOnClickListener);
        mRlHignSchool.setOnClickListener(mOnClickListener);
        mRljuniorSchool.setOnClickListener(mOnClickListener);
        mRlStudyAbroad.setOnClickListener(mOnClickListener);
        mTvOk.setOnClickListener(mOnClickListener);
        String demp = ACache.get().getAsString(Constants.GRADEDEPT);
        // A cached id outside 1 to 3 falls through to 小学部 and the primary-school checkmark. With
        // no cached value, id stays 2 but no checkmark is made visible here.
        if (demp != null && !demp.equals("")) {
            id = Integer.parseInt(demp);
            gradeName = id == 1 ? "初中部" : id == 2 ? "高中部" : id == 3 ? "大学部" : "小学部";
            setImages();
        } else {
            id = 2;
        }

        initEyeView();//初始化护眼模式View
        // Registered here because onCreate runs before onStart, so onStart sees the dialog is
        // registered and skips. After onStop unregisters it, the next onStart registers it again.
        EventBus.getDefault().register(this);//接受广播注册eventBus
        if (PublicParam.getIsBlue(context)) {
            openEye();//开启护眼模式
        } else {
            closeEye();//关闭护眼模式
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // EventBus throws if the same subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    // 只显示传入的选中标记
    public void showImage(ImageView imageView) {
        iv_primary_school.setVisibility(View.GONE);
        mIvHignSchool.setVisibility(View.GONE);
        mIvJuniorSchool.setVisibility(View.GONE);
        mIvStudyAbroad.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
    }

    private void initDialog() {
        // Nothing is reapplied while the dialog is already showing.
        if (isShowing()) {
            return;
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        final Window window = getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // 90 percent of the screen width, truncated: a display 1080 px wide gives 972 px. The cast
        // requires the context passed in to be an Activity.
        attributes.width = (int) (display.getWidth() * 0.9);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        // The back key and outside taps do nothing, so the dialog closes only through OK.
        setCancelable(false);

    }

    public void setImages() {
        showImage(id == 1 ? mIvJuniorSchool : id == 2 ? mIvHignSchool : id == 3 ? mIvStudyAbroad : iv_primary_school);
    }


    public View color_view;

    protected void initEyeView() {
        ViewGroup view = findViewById(android.R.id.content);
        // Added last to the content frame, so it draws over the dialog's layout. It starts fully
        // transparent.
        color_view = new FrameLayout(context);
        color_view.setBackgroundColor(0x00000000);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.flags = flags;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        view.addView(color_view, params);
    }

    //获取护眼模式显示的颜色
    public int getFilterColor() {

        // The alpha is 0x43 of 0xFF, roughly 26 percent opacity, so the content stays visible
        // under the tint.
        return Color.argb(0x43, 0x81, 0x74, 0x26);
    }

    //开启护眼模式
    public void openEye() {
        color_view.setBackgroundColor(getFilterColor());
    }

    //关闭护眼模式
    public void closeEye() {
        color_view.setBackgroundColor(0x00000000);
    }

    //接受EventBus 广播
    @Subscribe
    public void onEventMainThread(Object msg) {
        Log.i("onEventMainThread", "onEventMainThread: message=== +++++ " + msg);
        // Receives every posted object, including the EventBusBean this dialog posts from OK, but
        // only these two exact strings have an effect. With no threadMode given, EventBus delivers
        // on the posting thread.
        if (msg.equals("Open_Blue_EyeMode")) {
            openEye();
        }
        if (msg.equals("Close_Blue_EyeMode")) {
            closeEye();
        }
    }

}
