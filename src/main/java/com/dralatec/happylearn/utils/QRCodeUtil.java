/*
 * Renders a string as a QR code bitmap with ZXing. It builds encoding hints, has QRCodeWriter
 * produce a BitMatrix of the requested size, copies each matrix cell into a row-major ARGB pixel
 * array in one of two colours, and wraps that array in a Bitmap. The instance overload only fills
 * in defaults for the static method.
 */
package com.dralatec.happylearn.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class QRCodeUtil {
    /**
     * Uses UTF-8, error level "H", a margin of "2" and black on white; PayUtil calls it with
     * 300x300.
     */
    public Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix){
        return createQRCodeBitmap(content, widthPix, heightPix,"UTF-8","H", "2",Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码 要转换的地址或字符串,可以是中文
     *
     * @param content
     * @param widthPix       图片的宽度
     * @param heightPix      图片的高度
     * @param character_set  编码方式（一般用UTF-8）
     * @param error_level    容错率 L：7% M：15% Q：25% H：30%
     * @param margin         空白外边框的宽度，即二维码与图片边界的距离
     * @param color_black    黑色色块
     * @param color_white    白色色块
     * @return
     */
    public static Bitmap createQRCodeBitmap(String content, int widthPix, int heightPix, String character_set, String error_level, String margin,
                                            int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            // Empty or null content gives a null bitmap instead of an exception, so callers can
            // receive null.
            return null;
        }

        // 宽和高>=0
        if (widthPix >= 0 && heightPix >= 0) {
            // A negative width or height skips encoding, and the method falls through to return
            // null.
            try {
                /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
                Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();

                // 字符转码格式设置
                if (!TextUtils.isEmpty(character_set)) {
                    hints.put(EncodeHintType.CHARACTER_SET, character_set);
                }

                // 容错率设置
                if (!TextUtils.isEmpty(error_level)) {
                    // The level goes in as a letter string; L, M, Q and H are the levels listed in
                    // the javadoc above.
                    hints.put(EncodeHintType.ERROR_CORRECTION, error_level);
                }

                // 空白边距设置
                if (!TextUtils.isEmpty(margin)) {
                    // The margin is a string counted in QR modules, not pixels.
                    hints.put(EncodeHintType.MARGIN, margin);
                }

                /** 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象 */
                BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);

                /** 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值 */
                int[] pixels = new int[widthPix * heightPix];
                for (int y = 0; y < heightPix; y++) {
                    for (int x = 0; x < widthPix; x++) {
                        // The index is row-major, so with width 300 the cell (x=5, y=2) lands at
                        // 2*300+5 = 605.
                        if (bitMatrix.get(x, y)) // 判断是否为黑块区域，是的话改变像素点的颜色值
                        {
                            pixels[y * widthPix + x] = color_black;
                        } else {
                            pixels[y * widthPix + x] = color_white;
                        }
                    }
                }

                /** 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象 */
                Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
                // The stride equals widthPix, matching the y*widthPix+x layout used to fill the
                // array.
                bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);

                return bitmap;

            } catch (WriterException e) {
                e.printStackTrace();
            }
        }

        // Reached when a dimension is negative or encoding throws a WriterException.
        return null;
    }
}
