/*
 * Full-screen popup offering eight head images and a remove button. A tap on an image first tells
 * the DismissListener, then passes the image's number from 1 to 8 to the ChooseImgListener if one
 * is set, and closes the popup; remove only tells the DismissListener and closes. The constructor
 * fixes the full-screen size, inflates the layout through the base class and wires every click to
 * this object, so setListener may be called at any time before a tap. The popup is shown centered
 * vertically over a parent view.
 */
package com.dralatec.happylearn.popup;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dralatec.happylearn.R;

public class ChooseHeadImgPopup extends BasePopupWindow implements View.OnClickListener {
    private static final String TAG = "UnlockSuccessPopup";
    private ChooseImgListener chooseImgListener;
    private DismissListener dismissListener;
    private FrameLayout mContainerFl;
    /**
     * Kept as an Activity; the base class's own context field is also set by super(context) and is
     * what setContentView(int) inflates with.
     */
    private Activity mContext;
    private ImageView imageView2;
    private ImageView imageView3;
    private ImageView imageView4;
    private ImageView imageView5;
    private ImageView imageView6;
    private ImageView imageView7;
    private ImageView imageView8;
    private ImageView imageView1;
    private Button btn_remove;


    /**
     * Order matters: setContentView(int) must run before initView because getView reads the root
     * it sets; setClippingEnabled(false) lets the popup extend past the screen bounds.
     */
    public ChooseHeadImgPopup(Activity context, DismissListener dismissListener) {
        super(context);
        mContext = context;
        this.dismissListener = dismissListener;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.choose_head_img);
        initView();
        setClippingEnabled(false);
    }

    /**
     * Each id must exist in the layout, since a missing one makes getView return null and the
     * setOnClickListener call throw.
     */
    private void initView() {
        Log.i(TAG, "initView: ===");
        mContainerFl = getView(R.id.fl_container);
        imageView1 = getView(R.id.iv_head_img_1);
        imageView1.setOnClickListener(this);
        imageView2 = getView(R.id.iv_head_img_2);
        imageView2.setOnClickListener(this);
        imageView3 = getView(R.id.iv_head_img_3);
        imageView3.setOnClickListener(this);
        imageView4 = getView(R.id.iv_head_img_4);
        imageView4.setOnClickListener(this);
        imageView5 = getView(R.id.iv_head_img_5);
        imageView5.setOnClickListener(this);
        imageView6 = getView(R.id.iv_head_img_6);
        imageView6.setOnClickListener(this);
        imageView7 = getView(R.id.iv_head_img_7);
        imageView7.setOnClickListener(this);
        imageView8 = getView(R.id.iv_head_img_8);
        imageView8.setOnClickListener(this);
        btn_remove = getView(R.id.btn_remove);
        btn_remove.setOnClickListener(this);
        // The listener makes the container clickable so its taps are consumed, but onClick has no
        // case for it, so such a tap neither chooses nor closes.
        mContainerFl.setOnClickListener(this);
    }

    /**
     * Optional; with no listener set, image taps still notify the DismissListener and close the
     * popup.
     */
    public void setListener(ChooseImgListener chooseImgListener) {
        this.chooseImgListener = chooseImgListener;
    }

    @Override
    public void onClick(View v) {
        // Each image case runs the same three steps with its own number; e.g. tapping
        // iv_head_img_3 calls dismissListener.dismiss(), then chooseImg(3), then dismiss().
        switch (v.getId()) {
            case R.id.iv_head_img_1:
                Log.d("iv_head_img_1", "iv_head_img_1=====");
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(1);
                }
                dismiss();
                break;
            case R.id.iv_head_img_2:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(2);
                }
                dismiss();
                break;
            case R.id.iv_head_img_3:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(3);
                }
                dismiss();
                break;
            case R.id.iv_head_img_4:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(4);
                }
                dismiss();
                break;
            case R.id.iv_head_img_5:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(5);
                }
                dismiss();
                break;
            case R.id.iv_head_img_6:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(6);
                }
                dismiss();
                break;
            case R.id.iv_head_img_7:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(7);
                }
                dismiss();
                break;
            case R.id.iv_head_img_8:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                if (chooseImgListener != null) {
                    chooseImgListener.chooseImg(8);
                }
                dismiss();
                break;
            // Remove reports no image number, only the dismissal.
            case R.id.btn_remove:
                if (dismissListener != null) {
                    dismissListener.dismiss();
                }
                dismiss();
                break;
        }
    }


    /**
     * Called only from onClick, before any choice is reported, so a caller can undo its own state
     * before handling the image.
     */
    public interface DismissListener {
        void dismiss();
    }


    /**
     * The popup matches the parent's size, so zero offsets make it cover the window.
     */
    public void showAtLocation(View parent) {
        showAtLocation(parent, Gravity.CENTER_VERTICAL, 0, 0);
    }

    /**
     * img is the tapped image's position, from 1 to 8.
     */
    public interface ChooseImgListener {
        void chooseImg(int img);
    }

}
