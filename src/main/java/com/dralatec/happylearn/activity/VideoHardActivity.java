/*
 * Shows the difficulty explanation screen. onCreate sets the video_hard layout and the title,
 * calls initView and then initData, and creates the eye-mode helper last. The text shown comes
 * from the layout itself.
 */
package com.dralatec.happylearn.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BaseTitleActivity;
import com.dralatec.happylearn.dialog.DownloadingDialog;
import com.dralatec.happylearn.dialog.NewVersionDialog1;
import com.dralatec.happylearn.dialog.SignSuccessDialog;
import com.dralatec.happylearn.model.bean.SplashListBean;
import com.dralatec.happylearn.model.bean.VersionEntity;
import com.dralatec.happylearn.prensenter.NewVersionPresenter;
import com.dralatec.happylearn.prensenter.SplashListPresenter;
import com.dralatec.happylearn.utils.SetEyeModelUtil;

/**
 * @Description: 难度说明
 */
public class VideoHardActivity extends BaseTitleActivity {

    private static final long DELAY_TIME = (long) 1000;
    private static final String TAG = "VideoHardActivity";
    private String downLoadUrl;
    private boolean isBindService;
    private PackageManager packageManager;
    private PackageInfo packageInfo;
    private int currentVersionCode;
    private int serverVersionCode;

    private NewVersionPresenter newVersionPresenter;
    private VersionEntity mNewVersion;
    private NewVersionDialog1 mNewVersionDialog1;
    private DownloadingDialog mDownloadingDialog;
    private SignSuccessDialog mSignSuccessDialog;
    private TextView mSplash;
    private ImageView ImageView;
    private SplashListBean imgItem;
    private SplashListPresenter splashListPresenter;
    private long mStartTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setRootContentView is the base class's way of attaching the layout, used in place of
        // setContentView here.
        setRootContentView(R.layout.video_hard);
        //设置标题
        setTitle("难度说明");

        // initView runs before initData, so any data setup can rely on views prepared in initView.
        initView();
        initData();

        // As in the other screens, this assigns the base class's setEyeModelUtil field once the
        // content is set.
        setEyeModelUtil = new SetEyeModelUtil(this);
    }


    private void initView() {

    }

    private void initData() {

    }


}
