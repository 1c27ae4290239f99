/*
 * Wraps each subclass screen in a shared title bar. onCreate tints the status bar white, inflates
 * the title layout, looks up the left, center and right title slots and the content frame, and
 * makes the left slot close the screen. Subclasses fill the frame with setContentLayout or
 * setRootContentView after super.onCreate, because the view fields are only set there. They then
 * adjust the bar through the setters.
 */
package com.dralatec.happylearn.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.HappyLearnApplication;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.util.PageLoader;
import com.dralatec.happylearn.view.SystemBarManager;

public class BaseTitleActivity extends BaseActivity {

    private static final String TAG = BaseTitleActivity.class.getSimpleName();
    private TextView titleText = null;
    private FrameLayout titleLeftLayout;
    private FrameLayout titleCenterLayout;
    private TextView titleRightText;
    private ImageView titleRightImage;
    private FrameLayout contentLayout = null;
    private View noInternetView;
    private TextView refreshText;
    private PageLoader pageLoader;

    public TextView getTitleRightText() {
        return titleRightText;
    }

    public ImageView getTitleRightImage() {
        return titleRightImage;
    }

    public FrameLayout getTitleLeftLayout() {
        return titleLeftLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // BaseActivity has already run its own tint setup by this point, so this second manager
        // applies the white tint again for titled screens.
        SystemBarManager tintManager = new SystemBarManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setTintResource(R.color.white);

        setContentView(R.layout.activity_base_title);

        titleLeftLayout = (FrameLayout) findView(R.id.sfl_title_left);
        titleCenterLayout = (FrameLayout) findView(R.id.sfl_title_center);
        titleRightText = (TextView) findView(R.id.tv_title_right);
        titleRightImage = (ImageView) findView(R.id.iv_title_right);
        titleText = (TextView) findView(R.id.tv_title);
        // The frame that receives subclass content is a FrameLayout found by the id recyclerview.
        contentLayout = (FrameLayout) findView(R.id.recyclerview);

        titleLeftLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // On API 23 and later, content is laid out behind the status bar and the status bar icons
        // are drawn dark to suit the white tint.
        if (Build.VERSION.SDK_INT >= 23){
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

    }

    public void setContentLayout(int layoutId) {
        // Inflating with no parent drops the layout root's own size attributes, and addView then
        // gives it the FrameLayout default of match_parent both ways; any earlier content is
        // replaced.
        View contentView = LayoutInflater.from(this).inflate(layoutId, null, false);
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
    }

    public void setRootContentView(View v) {
        contentLayout.removeAllViews();
        contentLayout.addView(v);
    }

    public void setTitleText(String titlTextString) {
        titleText.setText(titlTextString);
        // Bold is reapplied through the text paint on every call.
        titleText.getPaint().setFakeBoldText(true);
    }

    public void setCenterView(View centerView){
        if (null != centerView){
            titleCenterLayout.removeAllViews();
            titleCenterLayout.addView(centerView);
        }
    }

    public void setTitleRightText(String rightTextString) {
        titleRightText.setText(rightTextString);
    }

    public void setTitleRightImage(int rightImageId) {
        titleRightImage.setImageResource(rightImageId);
    }

    /**
     * This only hides the left slot; passing true leaves its visibility as it is.
     */
    public void setTitleLeftVisible(boolean visible) {
        if (!visible) {
            titleLeftLayout.setVisibility(View.GONE);
        }
    }

    public View inflateNoInternetView() {
        // The caller must attach the returned view. It is built with the application context, and
        // its refresh text is kept for getRefreshText.
        noInternetView = LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.no_internet_layout, null);
        refreshText = (TextView) noInternetView.findViewById(R.id.tv_refresh);
        return noInternetView;
    }

    public TextView getRefreshText() {
        // If inflateNoInternetView has not run, a separate copy of the layout is inflated just to
        // supply this TextView, and that copy is not attached to any shown view.
        if (refreshText ==null){
            View v = LayoutInflater.from(HappyLearnApplication.getAppContext()).inflate(R.layout.no_internet_layout, null);
            refreshText = (TextView) v.findViewById(R.id.tv_refresh);
        }
        return refreshText;
    }

}
