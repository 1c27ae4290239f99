/*
 * A Glide image target that shows the loaded bitmap in its ImageView. It then sets the view's
 * height so the bitmap keeps its aspect ratio at the view's current width.
 */
package com.dralatec.happylearn.utils;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.request.target.ImageViewTarget;

public class TransformationUtils extends ImageViewTarget<Bitmap> {

    private ImageView target;

    public TransformationUtils(ImageView view) {
        super(view);
        this.target = view;
    }

    @Override
    protected void setResource(Bitmap resource) {
        view.setImageBitmap(resource);
        int width = resource.getWidth();
        int height = resource.getHeight();
        //获取imageView的宽
        int imageViewWidth = target.getWidth();
        //计算缩放比例
        float distance = (float) (imageViewWidth * 0.1);
        float originalX = (float) (width * 0.1);
        float sy;
        // The 0.1 factors cancel, so sy is simply view width over bitmap width. A 1080-wide view
        // and a 540×300 bitmap give sy 2.0 and a height of 600.
        sy = distance / originalX;
        //计算高度
        int imageViewHeight = (int) (height * sy);
        //获取imageView的当前布局参数
        ViewGroup.LayoutParams params = target.getLayoutParams();
        params.height = imageViewHeight;
        //设置imageView的布局参数
        target.setLayoutParams(params);
    }
}
