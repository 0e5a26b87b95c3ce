/*
 * Bitmap helpers. decodeFile reads only a resource's bounds first to pick a power-of-two sample
 * size, decodes at that reduced size, then scales to the exact target. scaleBitmap resizes a
 * bitmap by one uniform factor.
 */
package com.midenix.pelrorel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.midenix.pelrorel.application.MyApplication;

public class BitmapUtil {

    /**
     * Decodes a drawable resource, sampled down near the size and then scaled to width x height.
     */
    public static Bitmap decodeFile(int resId, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId, options);
        int sample = 1;
        if (width > 0 && height > 0) {
            // The sample doubles while halving again would still cover the target. For example,
            // 1000x800 for 200x200 gives sample 4 (250x200), since sample 8 would give 125x100.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), resId, options);
        // Without a positive target the sampled bitmap is returned as is, and null when decoding
        // fails.
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        // This final scale ignores the aspect ratio.
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // The same factor on both axes keeps the aspect ratio; 0.5 turns 100x60 into 50x30.
        matrix.postScale(scale, scale);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
