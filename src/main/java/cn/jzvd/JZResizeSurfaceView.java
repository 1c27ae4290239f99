/*
 * Sizes a SurfaceView from the video pixel size stored by setVideoSize and from the global mode in
 * JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE. onMeasure first fits the video aspect ratio into the
 * measure specs, which it swaps when the view is rotated 90 or 270 degrees. It then keeps that
 * fit, enlarges it to cover the parent (mode 2) or keeps the raw video size (mode 3). Mode 1
 * instead replaces the video height with the parent's aspect before fitting. setVideoSize and
 * setRotation start a new layout only when their value actually changes.
 */
package cn.jzvd;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;

/**
 * 视频分辨率拉伸优化
 */
public class JZResizeSurfaceView extends SurfaceView {
    protected static final String TAG = "JZResizeTextureView";
    protected Point mVideoSize = new Point(0, 0);

    public JZResizeSurfaceView(Context context) {
        super(context);
    }

    public JZResizeSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null is ignored, and an equal size returns early so repeated calls cause no layout pass; the
     * caller's Point object itself is stored.
     */
    public void setVideoSize(Point videoSize) {
        if (videoSize == null) return;

        if (this.mVideoSize.equals(videoSize)) return;
        this.mVideoSize = videoSize;
        requestLayout();
    }


    @Override
    public void setRotation(float rotation) {
        // onMeasure swaps the width and height specs at 90 and 270 degrees, so a changed rotation
        // needs a new measure pass.
        if (rotation != getRotation()) {
            super.setRotation(rotation);
            requestLayout();
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i(TAG, "onMeasure  [" + this.hashCode() + "] ");
        //通过视频宽度和视频高度来得到显示视频的surfaceView的宽度和高度
        int rotation = (int) getRotation();
        // A zero video size, the initial state, skips every aspect calculation below and leaves
        // the getDefaultSize result.
        int tempWidth = mVideoSize.x;
        int tempHeight = mVideoSize.y;
        //当要显示为全屏的时候，就要更改tempHeight的值，方法如下
        int parentHeight = ((View)this.getParent()).getMeasuredHeight();
        // The parent is cast to View, so this view must sit in a View parent; an unmeasured parent
        // gives zeros and disables the mode-specific adjustments.
        int parentWidth = ((View)this.getParent()).getMeasuredWidth();
        if(parentWidth != 0 && parentHeight != 0 && tempWidth != 0 && tempHeight != 0){
            // Mode 1 stretches the source: the height is replaced by one matching the parent's
            // aspect. For example, a 1920x1080 video in a 1080x2340 parent gives 1920*2340/1080 =
            // 4160, so the fit below fills the parent.
            if(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE == 1){

                //当是横屏和倒转横行显示的时候，由于是旋转90度的嘛，这个时候我们要把测量出来的父类布局的宽度和高度进行转换
                if (rotation== 90 || rotation== 270) {
                    int temp;
                    temp = parentWidth;
                    parentWidth = parentHeight;
                    parentHeight = temp;

                }
                //因为是全屏的嘛，我们可以假设parentWidth是tempWidth，然后就是去计算tempHeight了
                tempHeight=tempWidth*parentHeight/parentWidth;
            }
        }

        int heightMeasureSpec1 = heightMeasureSpec;
        int widthMeasureSpec1 = widthMeasureSpec;

        // When rotated by 90 or 270 degrees, the view's own width is shown vertically, so the
        // parent's height spec limits the measured width and the reverse.
        if (rotation == 90 || rotation == 270) {
            widthMeasureSpec1 = heightMeasureSpec;
            heightMeasureSpec1 = widthMeasureSpec;
        }
        //根据手机设置得到不同的视频宽高比获得显示的宽高值
        int width = getDefaultSize(tempWidth, widthMeasureSpec1);
        int height = getDefaultSize(tempHeight, heightMeasureSpec1);
        //判断宽高比变化后，在用转化后的数据去显示视频
        if (tempWidth > 0 && tempHeight > 0) {
            // From here width and height start as the spec sizes and are reduced along one axis to
            // keep the video aspect ratio.
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec1);
            width = MeasureSpec.getSize(widthMeasureSpec1);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec1);
            height = MeasureSpec.getSize(heightMeasureSpec1);

            Log.i(TAG, "widthMeasureSpec  [" + MeasureSpec.toString(widthMeasureSpec1) + "]");
            Log.i(TAG, "heightMeasureSpec [" + MeasureSpec.toString(heightMeasureSpec1) + "]");
                if (widthSpecMode == MeasureSpec.EXACTLY && heightSpecMode == MeasureSpec.EXACTLY) {
                    // the size is fixed, 按视频宽高比在固定的窗口内等比缩放
                    int wt = tempWidth * height;
                    int ht = width * tempHeight;
                    // Comparing cross products avoids division: wt > ht means the video is
                    // relatively wider, so height shrinks. For example, exact 1080x1080 with a
                    // 1920x1080 video gives wt 2073600 and ht 1166400, so height becomes
                    // 1166400/1920 = 607.
                    if (wt >= ht) {
                        //adjust height based on aspect ratio
                        if (wt > ht) {
                            height = ht / tempWidth;
                        }
                    } else {
                        // 窗口太大，全部显示需要等比缩小，窗口的高度适配视频高度，高度变小，宽度等比变小
                        //adjust width based on aspect ratio
                        width = wt / tempHeight;
                    }

                } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                    // only the width is fixed, adjust the height to match aspect ratio if possible
                    //通过宽度已经确定了的前提，找到视频的高度与宽度的比和手机窗口的高度和宽度比进行比较
                    //当视频宽度太窄的话，就用现在的宽度比上视频宽高比，计算视频的高度
                    int desiredHeight = tempHeight * width / tempWidth;
                    // An UNSPECIFIED height takes the computed height as is; only AT_MOST caps it,
                    // and then the width narrows to keep the ratio.
                    if (heightSpecMode == MeasureSpec.AT_MOST) {
                        // 加入对控件高度的判断，如果视频高度大于窗口高度则保持窗口高度，宽度再等比计算
                        if (desiredHeight > height) {
                            desiredHeight = height;
                            //以窗口高度为基准，按照固定的视频宽高比求出合理的视频宽度
                            width = tempWidth * height / tempHeight;
                        }
                    }
                    height = desiredHeight;
                } else if (heightSpecMode == MeasureSpec.EXACTLY) {
                    // only the height is fixed, adjust the width to match aspect ratio if possible
                    int desiredWidth = tempWidth * height / tempHeight;
                    if (widthSpecMode == MeasureSpec.AT_MOST) {
                        // 加入对控件宽度的判断，如果视频宽度大于窗口宽度则保持窗口宽度，高度再等比计算
                        if (desiredWidth > width) {
                            desiredWidth = width;
                            height = tempHeight * width / tempWidth;
                        }
                    }
                    width = desiredWidth;
                } else {
                    // neither the width nor the height are fixed, try to use actual video size
                    int desiredWidth;
                    // If the height is AT_MOST and too small, the maximum height is kept and the
                    // width is scaled; otherwise the raw video size is the starting point.
                    if (heightSpecMode == MeasureSpec.AT_MOST && tempHeight > height) {
                        // 视频高度大于窗口高度则保持窗口高度，宽度再等比计算
                        desiredWidth = tempWidth * height / tempHeight;
                    } else {
                        desiredWidth = tempWidth;
                        height = tempHeight;
                    }
                    // If the width still exceeds an AT_MOST limit, the width stays at the limit
                    // and the height is recomputed from the video ratio.
                    if (widthSpecMode == MeasureSpec.AT_MOST && desiredWidth > width) {
                        // 视频宽度大于窗口宽度则保持窗口宽度，高度再等比计算
                        height = tempHeight * width / tempWidth;
                    } else {
                        width = desiredWidth;
                    }
                }

        }
        //为了适配显示方式我们要重新计算视频的高宽
        if(parentWidth != 0 && parentHeight != 0 && tempWidth != 0 && tempHeight != 0){
            //横屏显示
            if (JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE == 2) {
                //横屏的时候也就是视频的宽度为父类的宽度了，另外视频的高度在适配的时候按照视频的高宽比来计算的吧。
                if (rotation== 90 || rotation== 270) {
                    int temp;
                    temp = parentWidth;
                    parentWidth = parentHeight;
                    parentHeight = temp;
                }
                // Mode 2 covers the parent: the axis where the video is relatively smaller takes
                // the parent's size, and the other grows by the fitted ratio past the parent. For
                // example, a 1920x1080 video fitted to 1080x607 in a 1080x1920 parent has
                // videoRate < viewRate, so height becomes 1920 and width 1920*1080/607 = 3416. The
                // long casts keep the products from overflowing int.
                double viewRate=(double) parentHeight / parentWidth;
                double videoRate=(double) tempHeight / tempWidth;
                if(videoRate>viewRate){
                    tempWidth=parentWidth;
                    tempHeight=(int) ((long) tempWidth * height / width);
                }else if(videoRate<viewRate){
                    tempHeight=parentHeight;
                    tempWidth=(int) ((long) tempHeight * width / height);
                }else{
                    tempWidth = width;
                    tempHeight = height;
                }
            }else if(JZVideoPlayer.VIDEO_IMAGE_DISPLAY_TYPE == 3){
                //拉伸填充显示：直接使用视频尺寸
            }else{
                // Other modes, including mode 1 whose stretch already went into the fit, use the
                // fitted size, while mode 3 keeps the raw video pixel size.
                tempWidth = width;
                tempHeight = height;
            }
        }else{
            // Without a parent size or video size, the fitted or default size is used.
            tempWidth = width;
            tempHeight = height;
        }
        setMeasuredDimension(tempWidth, tempHeight);
    }
}
