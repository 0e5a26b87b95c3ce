/*
 * Cuts a bitmap to the outline of a mask drawable by drawing the mask and then the image with
 * SRC_IN, which builds placeholder images shaped like a chat bubble.
 */
package com.dalmerel.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 用聊天气泡的形状裁剪图片资源，作为聊天图片的占位图
     *
     * @param maskResId  气泡资源
     * @param imageResId 图片资源
     */
    public static Bitmap createChatPicBitmap(int maskResId, int imageResId) {
        // If the image resource cannot be decoded, image is null and createMaskBitmap hands that
        // null back.
        Bitmap image = BitmapFactory.decodeResource(UIUtils.getResources(), imageResId);
        return createMaskBitmap(image, maskResId);
    }

    /**
     * 用mask资源的形状(alpha)裁剪source，结果与source同尺寸；mask无法解码时返回source
     */
    public static Bitmap createMaskBitmap(Bitmap source, int maskResId) {
        Bitmap mask = BitmapFactory.decodeResource(UIUtils.getResources(), maskResId);
        if (source == null || mask == null) {
            return source;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap target = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        Rect dst = new Rect(0, 0, width, height);
        // The mask is stretched to the source size, and only its alpha matters after this.
        canvas.drawBitmap(mask, null, dst, paint);
        // SRC_IN keeps a source pixel only where the mask already drew, scaled by the mask's
        // alpha, so transparent mask areas stay transparent in the result.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, null, dst, paint);
        return target;
    }
}
