/*
 * Static helpers that resize, reshape, encode, load and save Bitmaps. There are two resize paths:
 * compressImage scales an in-memory bitmap to 150 px high, and compressImageSize subsamples a file
 * while decoding so the full original is never loaded. bitmapToBase64 and base64ToBitmap convert
 * between a downscaled JPEG and Base64 text, and saveAvatar writes a PNG into an avatar folder.
 * The methods share no state, and several report failure by returning null.
 */
package com.bm.customer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * 压缩图片
     */
    public static Bitmap compressImage(Bitmap image) {

        if (image != null) {

            float width = image.getWidth();
            float height = image.getHeight();

            // Output height is fixed at 150 and width follows the aspect ratio, e.g. 300x200 gives
            // ratio 1.5 and a 225x150 result.
            float thumbWidth = 150.0f;
            float thumbHeight = 150.0f;

            float currentRatio = width / height;
            float newHeight = thumbHeight;
            float newWidth = currentRatio * thumbWidth;

            Matrix matrix = new Matrix();
            matrix.postScale(1.0f, 1.0f);

            Bitmap resizedBitmap = Bitmap.createBitmap(image, 0, 0, Math.round(width), Math.round(height), matrix, true);
            Log.i("", "Zooming out image,newWidth = " + newWidth + "  newHeight=" + newHeight);
            // filter false gives nearest-neighbour scaling rather than bilinear.
            return Bitmap.createScaledBitmap(resizedBitmap, Math.round(newWidth), Math.round(newHeight), false);

        } else {
            return null;
        }
    }

    /**
     * description：缩放图片
     */
    public static Bitmap compressImageSize(String filePath) throws IOException {
        final int maxSideLength = 800;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        // 只读取尺寸，用于计算采样率
        BitmapFactory.decodeFile(filePath, options);
        int dw = options.outWidth >> 0;
        int dh = options.outHeight >> 0;
        int be = 0;
        // Each halving doubles the sample size until both sides fit within 800, e.g. 3000x2000
        // becomes 1500x1000 and then 750x500, so be is 2 and inSampleSize is 4.
        while ((dw > maxSideLength) || (dh > maxSideLength)) {
            dw >>= 1;
            dh >>= 1;
            be++;

        }
        final BufferedInputStream org_bmp_is = new BufferedInputStream(new FileInputStream(new File(filePath)));
        // BitmapFactory subsamples by powers of two, and the bounds flag must be cleared or the
        // second decode would return no bitmap.
        options.inSampleSize = (int) Math.pow(2.0D, be);
        options.inJustDecodeBounds = false;
        try {
            return BitmapFactory.decodeStream(org_bmp_is, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            org_bmp_is.close();
        }
    }

    /**
     * 从本地路径加载图片
     *
     * @param url
     * @return bitmap
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap;
        try {
            // Any IOException, including a missing file, is logged and turned into a null result.
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * description：按指定尺寸创建圆角图片
     */
    public static Bitmap createFramedPhoto(int widthPx, int heightPx, Bitmap bmp, float radius) {
        Drawable imageDrawable = new BitmapDrawable(bmp);

        Bitmap output = Bitmap.createBitmap(widthPx, heightPx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 圆角区域和画笔
        RectF outerRect = new RectF(0, 0, widthPx, heightPx);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(0xffff0000);
        // 绘制圆角矩形
        canvas.drawRoundRect(outerRect, radius, radius, paint);
        // 设置相交模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The drawable is stretched to the target size, so the aspect ratio is not kept.
        imageDrawable.setBounds(0, 0, widthPx, heightPx);
        // The image is drawn into a separate layer whose paint carries SRC_IN; on restore that
        // layer is composited onto the rounded rectangle, keeping image pixels only where the
        // rectangle was drawn, so the red fill serves only as the mask shape.
        canvas.saveLayer(outerRect, paint, Canvas.ALL_SAVE_FLAG);
        imageDrawable.draw(canvas);
        canvas.restore();
        return output;
    }

    /**
     * description：bitmap转换成base64
     */

    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;

        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                int bitmapWidth = bitmap.getWidth();
                int bitmapHeight = bitmap.getHeight();
                // 缩放比例
                float scaleWidth = 0.5f;
                float scaleHeight = 0.5f;

                // The longer side picks the factor: 3000 or more gives 0.3, above 2000 gives 0.5,
                // 1000 to 2000 gives 0.7, and under 1000 keeps the 0.5 default, e.g. 4000x3000
                // shrinks to 1200x900.
                if (bitmap.getWidth() >= bitmap.getHeight()) {
                    if (bitmapWidth >= 3000) {
                        scaleWidth = 0.3f;
                        scaleHeight = 0.3f;
                    } else if (3000 > bitmapWidth && bitmapWidth > 2000) {
                        scaleWidth = 0.5f;
                        scaleHeight = 0.5f;
                    } else if (2000 >= bitmapWidth && bitmapWidth >= 1000) {
                        scaleWidth = 0.7f;
                        scaleHeight = 0.7f;
                    }
                } else {
                    if (bitmapHeight >= 3000) {
                        scaleWidth = 0.3f;
                        scaleHeight = 0.3f;
                    } else if (3000 > bitmapHeight && bitmapHeight > 2000) {
                        scaleWidth = 0.5f;
                        scaleHeight = 0.5f;
                    } else if (2000 >= bitmapHeight && bitmapHeight >= 1000) {
                        scaleWidth = 0.7f;
                        scaleHeight = 0.7f;
                    }
                }

                // 得到matrix的对象，也就是记录图片的转化步骤
                Matrix matrix = new Matrix();
                // 开始缩放,参数是压缩
                matrix.postScale(scaleWidth, scaleHeight);

                // The scaled copy replaces the local reference and is then JPEG-encoded at quality
                // 50.
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, true);
                //将bitmap转成字节数组
                bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                baos.flush();
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                // DEFAULT flags put line breaks in the output, which the DEFAULT decode in
                // base64ToBitmap accepts.
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Null when the bitmap is null or writing fails.
        return result;
    }

    /**
     * description：base64转换成bitmap
     */


    public static Bitmap base64ToBitmap(String string) {
        byte[] bitmapArray;
        // Malformed Base64 makes decode throw IllegalArgumentException, while bytes that are not
        // an image make decodeByteArray return null.
        bitmapArray = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }

    public static File saveAvatar(Context context, Bitmap bmp) {
        File file = null;
        if (bmp != null && !bmp.isRecycled()) {
            File folder = new File(FileUtil.getImageDownloadDir(context), "avatar");
            boolean success = folder.exists();
            if (!success) {
                success = folder.mkdirs();
            }
            if (success) {
                // A timestamp in the name makes each save a new file rather than overwriting the
                // last avatar.
                file = new File(folder, "avatar"
                        + System.currentTimeMillis() + ".png");
                OutputStream os = null;
                try {
                    os = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                } catch (FileNotFoundException e) {
                    // Null is returned when the file cannot be opened, when the bitmap is null or
                    // recycled, or when the folder cannot be created; close errors are ignored.
                    file = null;
                } finally {
                    try {
                        if (os != null)
                            os.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return file;
    }

    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        Bitmap bitmap = null;
        try {
            // Any exception, such as an unreadable URI, yields null.
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }
}
