/*
 * Stateless bitmap helpers that return new bitmaps. One clips a bitmap to rounded corners; the
 * other blurs cheaply by shrinking the image, box-blurring the small copy twice and scaling it
 * back up.
 */
package com.dalmerel.net.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * 位图处理：圆角、模糊
 */
public class ImageUtil {

    /**
     * 圆角位图，roundPx为圆角半径(像素)
     */
    public static Bitmap convertToRoundedCorner(Bitmap bitmap, float roundPx) {
        // ARGB_8888, so the pixels outside the corners stay transparent.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(new RectF(rect), roundPx, roundPx, paint);
        // The rounded shape is drawn first, then SRC_IN keeps the bitmap only where that shape was
        // painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * 模糊：缩小8倍后做两次半径2的均值模糊，再放大回原尺寸
     */
    public static Bitmap blur(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // E.g. 100x50 gives 12x6. max(1, ...) keeps an image under 8 px from shrinking to 0.
        int w = Math.max(1, width / 8);
        int h = Math.max(1, height / 8);
        // The copy is a mutable ARGB_8888 bitmap, which setPixels needs, and it keeps alpha
        // through the blur.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true).copy(Bitmap.Config.ARGB_8888, true);
        int[] pixels = new int[w * h];
        small.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 2; pass++) {
            pixels = boxBlur(pixels, w, h, 2);
        }
        small.setPixels(pixels, 0, w, 0, 0, w, h);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }

    private static int[] boxBlur(int[] in, int w, int h, int r) {
        int[] out = new int[in.length];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                for (int dy = -r; dy <= r; dy++) {
                    // Coordinates are clamped to the edge, so every pixel averages (2r+1)^2
                    // samples (25 for r = 2) and n is never 0.
                    int yy = Math.min(h - 1, Math.max(0, y + dy));
                    for (int dx = -r; dx <= r; dx++) {
                        int xx = Math.min(w - 1, Math.max(0, x + dx));
                        int c = in[yy * w + xx];
                        a += c >>> 24;
                        red += (c >> 16) & 0xFF;
                        g += (c >> 8) & 0xFF;
                        b += c & 0xFF;
                        n++;
                    }
                }
                // Each channel is averaged separately with truncating division, e.g. 25 red values
                // summing to 1000 give 40.
                out[y * w + x] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
        return out;
    }
}
