/*
 * Draws its bitmap drawable as a circle with optional ring borders and adds a press-zoom effect
 * with click and zoom-end callbacks. onDraw does not call super: it picks a radius from the first
 * drawn size and the border colours, draws the rings, then draws getCroppedRoundBitmap centred.
 * onTouchEvent consumes every event and drives startZoom with a flag recording how the touch
 * ended. The up-animation listener reads that flag to decide whether to fire the zoom-end
 * callback.
 */
package com.dralatec.happylearn.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;

public class XCRoundImageView extends ImageView {

    private int mBorderThickness = 2;// 圆环的厚度
    /**
     * A border colour equal to this counts as no border; with the initial values both colours
     * differ from white, so two rings are drawn.
     */
    private int defaultColor = Color.WHITE;// 默认颜色
    // 如果只有其中一个有值，则只画一个圆形边框
    private int mBorderOutsideColor = 0x80F5F5F5;// 外圆环颜色
    private int mBorderInsideColor = 0;// 内圆环颜色

    // 控件默认长、宽
    private int defaultWidth = 0;
    /**
     * Filled from getWidth/getHeight on the first draw only, so later size changes do not move or
     * resize the circle.
     */
    private int defaultHeight = 0;

    /**
     * The animations are built in onSizeChanged, so setZoomScale takes effect at the next size
     * change.
     */
    private float zoomScale = 0.8f;
    private boolean hasZoomAnim = false;
    /**
     * 0 while pressed, 1 after a release or cancel, 2 once the finger left the bounds; only 1 lets
     * the up animation fire the zoom-end callback.
     */
    private int TOUCH_FLAG = -1;
    private boolean isCancel = false;
    private boolean isTouch = true;
    private Context mContext;

    public XCRoundImageView(Context context) {
        this(context, null);
    }

    public XCRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XCRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    private OnZoomEndListener endListener;
    private ScaleAnimation scaleAnimation, upScaleAnimation;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Pivots are pixels at the view's centre; the 75 ms shrink is held by fillAfter until
        // upScaleAnimation restores full size.
        scaleAnimation = new ScaleAnimation(1, zoomScale, 1, zoomScale, w / 2, h / 2);
        scaleAnimation.setDuration(75);
        scaleAnimation.setFillAfter(true);

        upScaleAnimation = new ScaleAnimation(zoomScale, 1, zoomScale, 1, w / 2, h / 2);
        upScaleAnimation.setDuration(75);
        upScaleAnimation.setAnimationListener(listener);
    }

    private Animation.AnimationListener listener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Fires only after a normal release: an ACTION_CANCEL sets isCancel and so leaves out
            // the callback.
            if (TOUCH_FLAG == 1) {
                if (!isCancel) {
                    if (endListener != null) {
                        endListener.onZoomEnd(XCRoundImageView.this);
                    }
                }
            }
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {

        Drawable drawable = getDrawable();

        if (drawable == null) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        this.measure(0, 0);
        // Only bitmap drawables are drawn: any other drawable returns here, and the cast below
        // expects a BitmapDrawable.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);

        if (defaultWidth == 0) {
            defaultWidth = getWidth();
        }
        if (defaultHeight == 0) {
            defaultHeight = getHeight();
        }
        int radius, radius2;
        // For a 100x100 view with thickness 2: radius = 50 - 4 = 46, inner ring at 47, outer at
        // 49, so the 2 px outer stroke reaches the edge at 50.
        if (mBorderInsideColor != defaultColor && mBorderOutsideColor != defaultColor) {// 定义画两个边框
            radius = (defaultWidth < defaultHeight ? defaultWidth : defaultHeight) / 2 - 2 * mBorderThickness;
            // 画内圆
            radius2 = radius + mBorderThickness / 2;
            drawCircleBorder(canvas, radius2, mBorderInsideColor);
            radius2 = radius + mBorderThickness + mBorderThickness / 2;
            drawCircleBorder(canvas, radius2, mBorderOutsideColor);
        } else if (mBorderInsideColor != defaultColor && mBorderOutsideColor == defaultColor) {// 定义画一个边框
            // With one ring the same view gives radius 48 and a ring at 49.
            radius = (defaultWidth < defaultHeight ? defaultWidth : defaultHeight) / 2 - mBorderThickness;
            drawCircleBorder(canvas, radius + mBorderThickness / 2, mBorderInsideColor);
        } else if (mBorderInsideColor == defaultColor && mBorderOutsideColor != defaultColor) {// 定义画一个边框
            radius = (defaultWidth < defaultHeight ? defaultWidth : defaultHeight) / 2 - mBorderThickness;
            drawCircleBorder(canvas, radius + mBorderThickness / 2, mBorderOutsideColor);
        } else {// 没有边框
            radius = (defaultWidth < defaultHeight ? defaultWidth : defaultHeight) / 2;
        }
        // 画图片
        Bitmap roundBitmap = getCroppedRoundBitmap(bitmap, radius);
        // Offset centres the circle: 50 - 46 = 4 in the two-ring case.
        canvas.drawBitmap(roundBitmap, defaultWidth / 2 - radius, defaultHeight / 2 - radius, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true, so this view takes whole touch sequences and calls clickener
        // itself.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouch = true;
                startZoom(0);
                break;
            case MotionEvent.ACTION_UP:
                // After leaving the bounds the view is restored without the zoom-end callback;
                // otherwise flag 1 allows it.
                if (TOUCH_FLAG == 2) {
                    startZoom(2);
                } else {
                    isCancel = false;
                    startZoom(1);
                }
                // isCancel is reset just before the check, so the click fires whenever the finger
                // stayed inside the view.
                isCancel = false;
                if (clickener != null) {
                    if (isTouch && !isCancel) {
                        isTouch = true;
                        clickener.onClick(this);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                // Once isTouch is false, moving back inside does not restore it before the next
                // ACTION_DOWN.
                if (!(x < 0) && !(y < 0) && !(x > getWidth()) && !(y > getHeight())) {

                } else {
                    TOUCH_FLAG = 2;
                    isTouch = false;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                isCancel = true;
                startZoom(1);
                break;
        }
        return true;
    }

    private void startZoom(int flag) {
        // With zoom off, no animation runs and TOUCH_FLAG is left unchanged here.
        if (!hasZoomAnim) {
            return;
        }
        switch (flag) {
            case 0:
                TOUCH_FLAG = 0;
                startAnimation(scaleAnimation);
                break;
            case 1:
                TOUCH_FLAG = 1;
                startAnimation(upScaleAnimation);
                break;
            case 2:
                TOUCH_FLAG = 2;
                startAnimation(upScaleAnimation);
                break;
        }
    }

    public void setHasZoomAnim(boolean hasZoomAnim) {
        this.hasZoomAnim = hasZoomAnim;
    }

    public void setZoomScale(float scale) {
        zoomScale = scale;
    }

    public void setOnZoonEndListener(OnZoomEndListener endListener) {
        this.endListener = endListener;
    }

    public void setOnImageClickener(OnImageClickener clickener) {
        this.clickener = clickener;
    }

    private OnImageClickener clickener;

    /**
     * 获取裁剪后的圆形图片
     *
     * @param radius 半径
     */
    public Bitmap getCroppedRoundBitmap(Bitmap bmp, int radius) {
        Bitmap scaledSrcBmp;
        int diameter = radius * 2;
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        // Centre-crops to a square: a 200x300 bitmap keeps rows 50 to 249. It is then scaled to
        // the diameter, e.g. 92x92 for radius 46.
        if (bmpHeight > bmpWidth) {// 高大于宽
            scaledSrcBmp = Bitmap.createBitmap(bmp, 0, (bmpHeight - bmpWidth) / 2, bmpWidth, bmpWidth);// 从Y轴(height)的中间开始取值
        } else if (bmpHeight < bmpWidth) {// 宽大于高
            scaledSrcBmp = Bitmap.createBitmap(bmp, (bmpWidth - bmpHeight) / 2, 0, bmpHeight, bmpHeight);
        } else {
            scaledSrcBmp = bmp;
        }
        // 等比缩放或放大
        if (scaledSrcBmp.getWidth() != diameter || scaledSrcBmp.getHeight() != diameter) {
            scaledSrcBmp = Bitmap.createScaledBitmap(scaledSrcBmp, diameter, diameter, true);
        }
        // 空白图片
        Bitmap output = Bitmap.createBitmap(scaledSrcBmp.getWidth(), scaledSrcBmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect src = new Rect(0, 0, scaledSrcBmp.getWidth(), scaledSrcBmp.getHeight());

        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        // 先画透明
        canvas.drawARGB(0, 0, 0, 0);
        // 画圆
        canvas.drawCircle(scaledSrcBmp.getWidth() / 2, scaledSrcBmp.getHeight() / 2, scaledSrcBmp.getWidth() / 2, paint);
        // 上边绘制圆，下边取两图相交处绘制图形
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(scaledSrcBmp, src, src, paint);
        return output;
    }

    /**
     * The stroke is centred on the radius, so a ring at 49 with width 2 covers 48 to 50.
     */
    private void drawCircleBorder(Canvas canvas, int radius, int color) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        paint.setColor(color);
        // 设置画笔的样式为描边(空心)
        paint.setStyle(Paint.Style.STROKE);
        // 设置画笔描的厚度,画笔的大小
        paint.setStrokeWidth(mBorderThickness);
        canvas.drawCircle(defaultWidth / 2, defaultHeight / 2, radius, paint);
    }

    public interface OnImageClickener {
        public void onClick(View v);
    }

    public interface OnZoomEndListener {
        public void onZoomEnd(View v);
    }
}
