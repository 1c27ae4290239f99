/*
 * Starts image picking from the camera or the gallery, turns a returned Uri into a local file
 * path, and uploads a file as one multipart part named "file" with the shared header. The camera
 * path needs the file from getCameraSaveFile passed in and writes the photo there. The gallery
 * path returns a Uri, which getImageAbsolutePath converts.
 */
package com.dralatec.happylearn.model.net;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dralatec.happylearn.constant.Constants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选图（相册、拍照）和文件上传（multipart，带 token 请求头）。
 */
public class UploadHelper {

    /**
     * Because these names are fixed, each new photo or copied album image overwrites the previous
     * one.
     */
    private static final String CAMERA_FILE_NAME = "camera_image.jpg";
    private static final String ALBUM_FILE_NAME = "album_image.jpg";

    /**
     * 拍照保存的文件，每次都是同一个；没有外部存储时为 null。
     */
    public static File getCameraSaveFile(Context context) {
        File dir = context.getExternalCacheDir();
        return dir == null ? null : new File(dir, CAMERA_FILE_NAME);
    }

    public static void selectImageFromCamer(Activity activity, int requestCode, File saveFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera app write the full image to saveFile. Uri.fromFile needs a
        // non-null file, so a null from getCameraSaveFile must be handled before calling this.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(saveFile));
        activity.startActivityForResult(intent, requestCode);
    }

    public static void selectImageFromStore(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 相册返回的 Uri 转成文件路径：file 直接取路径，content 先查 DATA 列，查不到就复制到缓存目录。
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The DATA column yields a path for media-store Uris. When the cursor is null, empty, or
        // holds a null path, control falls through to copying the content.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && cursor.getString(0) != null) {
                    return cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }
        // Fallback: streams the content in 8 KB chunks into the app cache under a fixed name.
        File file = new File(context.getCacheDir(), ALBUM_FILE_NAME);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On any failure the partial copy is deleted, but its path is still returned. The
            // caller therefore has to check that the file exists before using it.
            file.delete();
        }
        return file.getAbsolutePath();
    }

    public static void uploadFile(Context context, File file, String url, UploadTask.UploadListener listener) {
        // Builds a single upload (shared header, the file as the form part "file", then the
        // listener) and starts it with execute.
        new UploadTask(context, url)
                .addHeader(Constants.header)
                .addFile("file", file)
                .setUploadListener(listener)
                .execute();
    }
}
