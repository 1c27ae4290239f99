/*
 * Shows one exercise video through a VideoUiView in a list cell. setData plays the unit's resource
 * link and shows all player controls. If the player was released by an earlier detach, setData
 * first rebuilds the layout.
 */
package com.dralatec.happylearn.view.homeWidget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dralatec.happylearn.R;
import com.dralatec.happylearn.model.bean.UnitInfo;
import com.dralatec.happylearn.view.VideoUiView;

/**
 * @Description 习题列表，视频控件
 */
public class ExerciseVideoView extends RelativeLayout {
    private static final String TAG = "ExerciseVideoView";
    private VideoUiView mJCVideoPlayerStandard;

    public ExerciseVideoView(Context context) {
        super(context);
        inits(context);
    }

    public ExerciseVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inits(context);
    }

    public ExerciseVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inits(context);
    }


    /**
     * 初始化控件
     */
    private void inits(Context context){
        //加载xml布局
        View view = LayoutInflater.from(context).inflate(R.layout.view_exsrcise_video, null);
        //绑定控件
        mJCVideoPlayerStandard = view.findViewById(R.id.video_player);
        //添加布局
        addView(view);
    }

    /**
     * 设置视频地址并开始播放
     */
    public void setData(UnitInfo unitInfo){
        Log.i(TAG, "setData: "+unitInfo.getResourceLink());
        // A null player means the view was detached. removeAllViews drops the old inflated layout
        // before inits adds a new one, so two layouts are never stacked in this view.
        if (null == mJCVideoPlayerStandard){
            removeAllViews();
            inits(getContext());
        }
        mJCVideoPlayerStandard.playVideo(unitInfo.getResourceLink());
        // The controls are shown only after playVideo has been given the link.
        mJCVideoPlayerStandard.setAllVisible();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The player is released and dropped here; setData builds a new one when the view is
        // used again.
        if (null != mJCVideoPlayerStandard){
            mJCVideoPlayerStandard.removeAllViews();
            mJCVideoPlayerStandard.release();
            mJCVideoPlayerStandard = null;
        }
    }
}
