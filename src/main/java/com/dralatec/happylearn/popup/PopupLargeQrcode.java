/*
 * Shows a supplied bitmap full screen in a popup window; a tap anywhere on the container closes
 * it.
 */
package com.dralatec.happylearn.popup;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dralatec.happylearn.R;

/**
 * description: 放大查看二维码
 */
public class PopupLargeQrcode extends BasePopupWindow {


    private static final String TAG = "PopupLargeQrcode";
    private ImageView mQrcodeIv;
    private LinearLayout mContainerLl;
    private Bitmap mQrcode;


    public PopupLargeQrcode(Context context, Bitmap mQrcode) {
        super(context);
        // Stored before initView runs, because initView puts this bitmap into the image view; a
        // null bitmap leaves the image empty.
        this.mQrcode = mQrcode;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(R.layout.popup_qr_code);
        initView();
        // Clipping is off so the full-screen popup can extend past the normal window bounds.
        setClippingEnabled(false);
    }

    private void initView() {
        mQrcodeIv = getView(R.id.iv_large_qrcode);
        mContainerLl = getView(R.id.ll_container);

        mContainerLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mQrcodeIv.setImageBitmap(mQrcode);
    }

    public void showAtLocation(View parent) {
        // Anchored at the bottom with no offset; because the popup matches its parent's size, it
        // covers the whole area.
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }
}
