/*
 * Lets the user replace their avatar and uploads the chosen image to the server. An image arrives
 * from the camera or album through onActivityResult, or from one of eight bundled pictures through
 * chooseImg; each path ends in startUploadImage, which shows a progress dialog and runs
 * ImageCompressTask. The task passes files under 500 KiB through unchanged, otherwise downsamples
 * them and re-encodes them as JPEG into a fixed file in app storage, then uploads the result with
 * the device token in the query. onUploadSuccess reads the returned URL, caches it under HEAD_IMG
 * and posts "USER_INFO_CHANGED" on the default EventBus.
 */
package com.dralatec.happylearn.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.dralatec.happylearn.R;
import com.dralatec.happylearn.activity.base.BasisTitleActivity;
import com.dralatec.happylearn.bridge.ModifyUserInfoView;
import com.dralatec.happylearn.constant.Constants;
import com.dralatec.happylearn.constant.HappyLearnApi;
import com.dralatec.happylearn.model.bean.BaseJson;
import com.dralatec.happylearn.model.net.UploadHelper;
import com.dralatec.happylearn.model.net.UploadTask;
import com.dralatec.happylearn.popup.ChooseHeadImgPopup;
import com.dralatec.happylearn.popup.ImageSelectPopup;
import com.dralatec.happylearn.prensenter.ModifyUserInfoPresenter;
import com.dralatec.happylearn.utils.ACache;
import com.dralatec.happylearn.utils.APPUtil;
import com.dralatec.happylearn.utils.SetEyeModelUtil;
import com.prirotor.app.engine.log.Logger;
import com.prirotor.app.engine.net.ParseException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 上传界面
 */

public class UploadActivity extends BasisTitleActivity implements UploadTask.UploadListener, ImageSelectPopup.OnSelectedListener, ModifyUserInfoView, ChooseHeadImgPopup.ChooseImgListener {

    private static final String TAG = UploadActivity.class.getSimpleName();
    //REQUEST
    protected static final int REQUEST_CODE_TAKE_PICTURE = 1;
    /**
     * Request codes that onActivityResult switches on to tell a camera result from an album
     * result.
     */
    protected static final int REQUEST_CODE_SELECT_ALBUM = 2;

    /**
     * Each quality compression overwrites this single file in the app's files directory.
     */
    private static final String TEMP_COMPRESS_IMAGE_NAME = "temp_compress_image.jpg";
    //压缩后大小
    protected static final int IMAGE_COMPRESS_WIDTH = 320;
    /**
     * Target size for downsampling; compressImageSize compares the longer side against the width
     * and the shorter side against the height.
     */
    protected static final int IMAGE_COMPRESS_HEIGHT = 180;
    private ChooseHeadImgPopup chooseHeadImgPopup;


    /**
     * imageFile is the current source for the compression runnable; startUploadImage assigns it
     * before compressing.
     */
    private File imageFile, compressImageFile;
    /**
     * Created and initialised in onCreate; reports back through modifySuccess and modifyFail.
     */
    private ModifyUserInfoPresenter modifyUserInfoPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chooseHeadImgPopup = new ChooseHeadImgPopup(this, (ChooseHeadImgPopup.DismissListener) this);
        chooseHeadImgPopup.setListener(this);
        this.compressImageFile = null;
        initData();
        setEyeModelUtil = new SetEyeModelUtil(this);
    }

    private void initData() {
        modifyUserInfoPresenter = new ModifyUserInfoPresenter(this);
        modifyUserInfoPresenter.init();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i(TAG, "onActivityResult: ===" + requestCode + "===result code===" + resultCode);
        // Cancelled or failed picks are ignored, so no progress dialog is shown.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_TAKE_PICTURE:
                    // The camera writes into the same file that takePicture passed to it, so that
                    // file is looked up again rather than read from data.
                    File tempFile = UploadHelper.getCameraSaveFile(this);
                    startUploadImage(tempFile);
                    break;
                case REQUEST_CODE_SELECT_ALBUM:
                    // The album returns a content Uri that UploadHelper resolves to a file path.
                    String path = UploadHelper.getImageAbsolutePath(this, data.getData());
                    File file = new File(path);
                    startUploadImage(file);
            }
        }

    }


    protected void startUploadImage(File imageFile) {
        // A missing file shows a message in the progress dialog instead of uploading.
        if (imageFile != null && imageFile.exists()) {
            Log.i(TAG, "startUploadImage: ===" + imageFile.getAbsolutePath());
            showProgressDialog(null, "正在上传");
            // Kept in the field that the compression runnable reads rather than an argument.
            this.imageFile = imageFile;
            // Compression runs off the main thread; the upload starts from onPostExecute on the
            // main thread.
            new ImageCompressTask(this).execute(imageFile);
        } else {
            showProgressDialog(null, "未发现图片文件");
        }
    }

    /**
     * Runnable that reads the imageFile field and writes compressImageFile, then uploads or shows
     * a failure message.
     */
    private Thread imageCompressThread = new Thread(new Runnable() {
        @Override
        public void run() {
            compressImageFile = null;
            int currentSize = getFileSize(imageFile);
            Logger.d(TAG, "Original image size :" + getFileSize(imageFile));
            // Integer division makes this true for files below 512000 bytes; it only seeds
            // compressImageFile, and the decode below still replaces it whenever decoding
            // succeeds.
            if ((currentSize / 1024) < 500) {//小于500K的图片不压缩
                compressImageFile = imageFile;
            }
            Bitmap bitmap = compressImageSize(imageFile.getAbsolutePath(), IMAGE_COMPRESS_WIDTH, IMAGE_COMPRESS_HEIGHT, Bitmap.Config.RGB_565);
            File compressImage = null;
            if (bitmap != null) {
                compressImage = compressImageQuality(UploadActivity.this, bitmap);
                compressImageFile = compressImage;
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Uploads whichever file the steps above left, or shows a failure message when none
            // exists.
            if (compressImageFile != null && compressImageFile.exists()) {
                UploadHelper.uploadFile(UploadActivity.this, new File(compressImageFile.getAbsolutePath()), HappyLearnApi.UPLOAD_HEAD_IMG.getURL() + "?deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android", UploadActivity.this);
            } else {
                dismissProgressDialog();
                showProgressDialog(null, "获取图片失败");
            }
        }
    });

    /**
     * 压缩后返回Bitmap对象
     */
    public static Bitmap compressImageSize(String pathName, int reqWidth, int reqHeight, Bitmap.Config inPreferredConfig) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        //首次只解码边界，获取原图宽高
        BitmapFactory.decodeFile(pathName, options);
        options.inJustDecodeBounds = false;
        // 获取宽高
        int outWidthTemp = options.outWidth;
        int outHeightTemp = options.outHeight;
        //解决拍照时正反保留的问题
        int outWidth = outWidthTemp, outHeight = outHeightTemp;
        // Swapping makes outWidth the longer side, so a portrait photo gets the same ratio as the
        // landscape one; the decode itself keeps the original orientation.
        if (options.outHeight > options.outWidth) {
            outWidth = outHeightTemp;
            outHeight = outWidthTemp;

        }
        // 求宽高压缩比
        int widthRatio = outWidth / reqWidth;
        int heightRatio = outHeight / reqHeight;
        // The larger integer ratio wins. Example: 4000x3000 gives 4000/320 = 12 and 3000/180 = 16,
        // so inSampleSize is 16 and the decoded bitmap is about 250x187.
        int ratio = 0;
        if (widthRatio > heightRatio) {
            ratio = widthRatio;
        } else {
            ratio = heightRatio;
        }

        // An image smaller than the target in both directions gives ratio 0, which is replaced by
        // 1 so it decodes at full size.
        if (ratio > 0) {
            options.inSampleSize = ratio;
        } else {
            options.inSampleSize = 1;
        }
        if (inPreferredConfig != null) {
            options.inPreferredConfig = inPreferredConfig;
        }
        // The second pass decodes the pixels; callers treat a null result as a failed image.
        return BitmapFactory.decodeFile(pathName, options);
    }

    public static File compressImageQuality(Context context, Bitmap bitmap) {
        // This is the same path on every call, so an earlier result is deleted first and then
        // rewritten.
        File result = getTempCompressFile(context);
        if (result == null) {
            return null;
        }
        if (result.exists()) {
            result.delete();
        }

        FileOutputStream fileOutputStream = null;
        boolean written = false;
        try {
            fileOutputStream = new FileOutputStream(result);
            // JPEG at quality 70; compress returns false when encoding fails, and that outcome is
            // kept.
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
            fileOutputStream.flush();
            written = compressed;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    // A failed close counts as a failed write even if compress succeeded.
                    written = false;
                    e.printStackTrace();
                }
            }
        }
        // A failed write leaves no file behind and returns null.
        if (!written) {
            result.delete();
            return null;
        }
        return result;
    }


    private static File getTempCompressFile(Context context) {
        // Uses the app-private files directory.
        File dir = context.getFilesDir();
        return new File(dir, TEMP_COMPRESS_IMAGE_NAME);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes any progress dialog still open when the activity is destroyed mid-upload.
        dismissProgressDialog();
    }

    @Override
    public void onUploadError(File file, VolleyError e) {
        dismissProgressDialog();
        // The error may be null, so its message and stack trace are only read after a check.
        Log.i(TAG, "===onUploadError===" + (e != null ? e.getMessage() : null));
        if (e != null) {
            e.printStackTrace();
        }
        Toast.makeText(UploadActivity.this, "上传头像失败，请重试", Toast.LENGTH_SHORT).show();
        dismissProgressDialog();
    }

    @Override
    public void onUploadSuccess(File file, String response) {
        dismissProgressDialog();
        Log.i(TAG, "===response===" + response);
        Gson gson = new Gson();
        BaseJson jsonObject = gson.fromJson(response, BaseJson.class);
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.getData();
            // Success needs both a data element and code 0; the URL is read from the "url" member
            // of data.
            if (jsonElement != null && jsonObject.getCode() == 0) {
                String json = jsonElement.toString();
                JsonObject jsonUrl = gson.fromJson(json, JsonObject.class);
                if (jsonUrl.get("url").getAsString() == null || jsonUrl.get("url").getAsString().isEmpty()) {
                    Toast.makeText(UploadActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                } else {
                    String url = jsonUrl.get("url").getAsString();
                    Log.i(TAG, "onUploadSuccess: img===" + url);
                    showLongToast("上传头像成功");
                    // The new URL is cached under HEAD_IMG, and other screens are told through the
                    // "USER_INFO_CHANGED" string event.
                    ACache.get(this).put(Constants.HEAD_IMG, url);
                    EventBus.getDefault().post("USER_INFO_CHANGED");
                }
            } else {
                Toast.makeText(UploadActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

        } else {
            // Reached only when Gson returns null, as for an empty response; the exception is
            // thrown and caught just to print a stack trace.
            try {
                throw new ParseException(jsonObject == null ? "Unkonw" : jsonObject.getMessage());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            Toast.makeText(UploadActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
        }
        dismissProgressDialog();
    }

    @Override
    public void selectFromAlbum() {
        // The picked image comes back in onActivityResult with REQUEST_CODE_SELECT_ALBUM.
        UploadHelper.selectImageFromStore(this, REQUEST_CODE_SELECT_ALBUM);
    }

    @Override
    public void takePicture() {
        // The camera saves the photo into this file; onActivityResult fetches the same file for
        // upload.
        File tempFile = UploadHelper.getCameraSaveFile(this);
        Log.i(TAG, "takePicture: cameraSaveFile===" + (tempFile != null ? tempFile.getAbsolutePath() : null));
        // A null file shows a message in the progress dialog instead of opening the camera.
        if (tempFile != null) {
            UploadHelper.selectImageFromCamer(this, REQUEST_CODE_TAKE_PICTURE, tempFile);
        } else {
            showProgressDialog(null, "请检查SD卡");
        }
    }

    @Override
    public void chooseImg(int message) {

        InputStream isPhoto = null;
        Log.d("ResourceType", "ResourceType === " + message);
        // Values 1 to 8 pick one of the bundled avatar images; any other value leaves isPhoto
        // null.
        switch (message) {
            case 1: {
                Log.d("ResourceType", "ResourceType === " + message);
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_1);
                break;
            }
            case 2: {
                Log.d("ResourceType", "ResourceType === " + message);
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_2);
                break;
            }
            case 3: {
                Log.d("ResourceType", "ResourceType === " + message);
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_3);
                break;
            }
            case 4:
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_4);
                break;
            case 5:
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_5);
                break;
            case 6:
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_6);
                break;
            case 7:
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_7);
                break;
            case 8:
                isPhoto = getResources().openRawResource(R.mipmap.heade_img_8);
                break;
            default:
                break;
        }
        Bitmap dealNoBgBitmap = BitmapFactory.decodeStream(isPhoto);
        // Transparent pixels of the bundled image become white.
        Bitmap whiteBgBitmap = setBitmapBackgroundColor(dealNoBgBitmap, Color.WHITE);
        long currentTime = System.currentTimeMillis();
        String picName = "/messageImg" + currentTime;
        // A new directory named with the current time in milliseconds keeps each chosen avatar in
        // its own file.
        String filePath = getApplicationContext().getFilesDir().getAbsolutePath() + "/defaultGoodInfo" + currentTime;
        File imgFileDir = new File(filePath);
        // The image is written and uploaded only when that directory does not exist yet.
        if (!imgFileDir.exists()) {
            imgFileDir.mkdirs();
            String fileName = filePath + picName + ".jpg";
            File file = new File(fileName);
            try {
                file.createNewFile();
                FileOutputStream fos = new FileOutputStream(file);
                // Written as PNG despite the .jpg name; PNG is lossless, so the quality value 20
                // has no effect.
                whiteBgBitmap.compress(Bitmap.CompressFormat.PNG, 20, fos);

                isPhoto.close();
                fos.flush();
                fos.close();
                // The written file goes through the same compress-and-upload path as camera and
                // album images.
                startUploadImage(file);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    private Bitmap setBitmapBackgroundColor(Bitmap bitmap, int color) {
        // Same size as the source, in ARGB_4444; the canvas is filled with the colour, then the
        // source is drawn at the origin on top.
        Bitmap newBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_4444);//创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newBitmap);
        cv.drawColor(color);
        cv.drawBitmap(bitmap, 0, 0, new Paint());
        return newBitmap;
    }


    protected void showImageSelectPopup(View parent) {
        // The popup is shown only when READ_EXTERNAL_STORAGE is not reported as missing; otherwise
        // a toast asks for album access.
        if (!APPUtil.lacksPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            chooseHeadImgPopup.showAtLocation(parent);
        } else {
            Toast.makeText(this, "请开启相册访问权限", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void modifySuccess() {
        Log.i(TAG, "modifySuccess: ===");
    }

    @Override
    public void modifyFail(int errorId) {
        Toast.makeText(UploadActivity.this, "头像修改失败", Toast.LENGTH_SHORT).show();
    }

    /**
     * available() on a freshly opened file gives its length in bytes; if the file cannot be opened
     * the size stays 0 and the file counts as small.
     */
    private int getFileSize(File file) {
        int size = 0;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            size = fis.available();
        } catch (IOException e) {
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
        }
        return size;
    }

    public interface OnSelectedListener {
        void selectFromAlbum();

        void takePicture();
    }

    /**
     * Background job behind startUploadImage: doInBackground picks or produces the file to send,
     * and onPostExecute, on the main thread, uploads it with this activity as the listener.
     */
    private class ImageCompressTask extends AsyncTask<File, Void, File> {
        private Context mContext;

        private ImageCompressTask(Context context) {
            this.mContext = context;
        }

        @Override
        protected File doInBackground(File... files) {
            // No argument means nothing to upload; onPostExecute then shows the failure message.
            if (files == null || files.length == 0) {
                return null;
            }
            File file = files[0];
            int currentSize = getFileSize(file);
            Logger.d(TAG, "Original image size :" + getFileSize(file));
            // Below 512000 bytes the original is sent as is. Example: a 300 KB file gives 300 <
            // 500 and skips both compression steps.
            if ((currentSize / 1024) < 500) {//小于500K的图片不压缩
                return file;
            }
            Bitmap bitmap = compressImageSize(file.getAbsolutePath(), IMAGE_COMPRESS_WIDTH, IMAGE_COMPRESS_HEIGHT, Bitmap.Config.RGB_565);
            File compressImage = null;
            if (bitmap != null) {
                compressImage = compressImageQuality(mContext, bitmap);
            }

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            // Null when decoding or writing failed, which onPostExecute turns into a failure
            // message.
            return compressImage;
        }

        @Override
        protected void onPostExecute(File file) {
            if (file != null && file.exists()) {
                // The query carries the cached device token and os=android; results arrive in
                // onUploadSuccess or onUploadError.
                UploadHelper.uploadFile(mContext, new File(file.getAbsolutePath()), HappyLearnApi.UPLOAD_HEAD_IMG.getURL() + "?deviceToken=" + ACache.get().getAsString(Constants.DEVICE_TOKEN) + "&os=android", UploadActivity.this);
            } else {
                dismissProgressDialog();
                showProgressDialog(null, "获取图片失败");
            }
        }

        /**
         * Same size rule as the outer getFileSize: 0 when the file cannot be opened.
         */
        private int getFileSize(File file) {
            int size = 0;
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                size = fis.available();
            } catch (IOException e) {
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                    }
                }
            }
            return size;
        }
    }

}
