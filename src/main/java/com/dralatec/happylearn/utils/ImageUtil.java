/*
 * Static helpers around two image libraries and the file system: Universal Image Loader is
 * initialised with its default configuration, Glide loads URLs into ImageViews, and bitmaps are
 * written to or removed from paths. Glide ties each request to the ImageView's Context, and no
 * state is kept here.
 */
package com.dralatec.happylearn.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片加载、保存与删除
 */
public class ImageUtil {

    public static void initUniversalImageLoader(Context context) {
        // The isInited check makes repeated calls harmless; only the first one initialises.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static void glideSimple(ImageView imageView, String url) {
        // centerCrop fills the view and cuts off whatever overflows.
        Glide.with(imageView.getContext()).load(url).centerCrop().into(imageView);
    }

    /**
     * 加载网络图片，加载前显示 placeholder
     */
    public static void setImageDrawableByUrl(String url, Drawable placeholder, ImageView imageView) {
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).into(imageView);
    }

    public static void setTextColor(TextView textView, int colorRes) {
        // colorRes is a colour resource id, resolved here to an ARGB value.
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), colorRes));
    }

    /**
     * 以 JPEG 保存到 path，目录不存在则创建
     */
    public static void savePhotoToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        // getParentFile is null for a bare name such as "a.jpg", so there is no directory to
        // create.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the JPEG maximum; JPEG has no alpha channel, so transparent areas are
            // not kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(String path) {
        if (path != null) {
            // The result of delete is ignored, so a missing file is not treated as an error.
            new File(path).delete();
        }
    }
}
