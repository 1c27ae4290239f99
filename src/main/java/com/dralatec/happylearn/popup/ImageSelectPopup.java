/*
 * Full-screen popup with album, camera and cancel buttons, built through the base build with both
 * sizes set to match, so the back key dismisses it, outside touches are enabled and the base
 * background color applies. Any showAtLocation call, including the one-argument form, runs the
 * enter animations: one on the outer container and one on the content block. The album and camera
 * buttons close the popup and then call the listener, but only when one is set; without a listener
 * those two taps do nothing, while cancel always closes.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dralatec.happylearn.R;
import com.prirotor.app.engine.log.Logger;

/**
 * 选择从相册选择还是拍照选择
 */
public class ImageSelectPopup extends BasePopupWindow implements View.OnClickListener
{
    private final static String TAG = ImageSelectPopup.class.getSimpleName();

    /**
     * Both callbacks run after the popup has been dismissed.
     */
    public interface OnSelectedListener
    {
        void selectFromAlbum();
        void takePicture();
    }


    private RelativeLayout mContainerRelative;
    private LinearLayout mContentLinear;
    private Button mAlbumBtn;
    private Button mTakePhotoBtn;
    private Button mCancelBtn;

    private OnSelectedListener mListener;


    /**
     * Inflated with a null parent and not attached; animStyle 0 keeps the default animation, and
     * build must run before getView because it sets mRootView.
     */
    public ImageSelectPopup(Context context)
    {
        super(context);

        View rootView = LayoutInflater.from(context).inflate(
                R.layout.popwindow_image_select, null, false);
        build(rootView, 0, LAYOUT_PARAMS_MATCH, LAYOUT_PARAMS_MATCH);
        this.mContainerRelative = getView(R.id.relative_popup_options_container);
        this.mContentLinear = getView(R.id.linear_popup_options_content);
        this.mAlbumBtn = getView(R.id.btn_from_phone_album);
        this.mTakePhotoBtn = getView(R.id.btn_take_photo);
        this.mCancelBtn = getView(R.id.btn_cancel);
        this.mAlbumBtn.setOnClickListener(this);
        this.mTakePhotoBtn.setOnClickListener(this);
        this.mCancelBtn.setOnClickListener(this);
        setClippingEnabled(false);
    }


    public void setListener(OnSelectedListener l)
    {
        mListener = l;
    }


    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_from_phone_album:
                if(mListener != null) {
                    // Dismissing first means the callback runs with the popup already closed, so
                    // it can open a picker or camera screen without this popup staying on top.
                    dismiss();
                    mListener.selectFromAlbum();
                }
                break;
            case R.id.btn_take_photo:
                if(mListener != null) {
                    dismiss();
                    mListener.takePicture();
                }
                break;
            case R.id.btn_cancel:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Uses the base class's context set in the constructor; the container and content fields must
     * already be found.
     */
    private void startEnterAnimation()
    {
        Logger.d(TAG, "Start enter animation");
        mContainerRelative.startAnimation(AnimationUtils.loadAnimation(
                mContext, R.anim.popup_alpha_anim_enter));
        mContentLinear.startAnimation(AnimationUtils.loadAnimation(
                mContext, R.anim.popup_anim_enter_bottom));
    }

    private void startExitAnimation()
    {
        Logger.d(TAG, "Start exit animation");
        mContainerRelative.startAnimation(AnimationUtils.loadAnimation(
                mContext, R.anim.popup_alpha_anim_exit));
        Animation animation = AnimationUtils.loadAnimation(
                mContext, R.anim.popup_anim_exit_bottom);
        mContentLinear.startAnimation(animation);
    }


    /**
     * Overriding the four-argument form makes callers of either overload get the enter animation;
     * it starts after super has shown the popup, so the views are attached.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y)
    {
        super.showAtLocation(parent, gravity, x, y);
        startEnterAnimation();
    }


    public void showAtLocation(View parent)
    {
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }


}
