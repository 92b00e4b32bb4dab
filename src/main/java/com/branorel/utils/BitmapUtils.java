/*
 * Decodes an image file at a power-of-two sample size, so large photos load near the requested
 * size instead of at full resolution.
 */
package com.branorel.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标大小采样读取图片，避免内存过大
 */
public class BitmapUtils {

    public static Bitmap decodeSampledBitmapFromFd(String pathName, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(pathName, options);
        int inSampleSize = 1;
        // Doubles the sample while halving once more still meets both bounds. For a 4000x3000
        // image with 1000x700 requested, s=1 passes (2000, 1500), s=2 passes (1000, 750), and s=4
        // fails (500). The result is 4, decoding at 1000x750.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(pathName, options);
    }
}
