/*
 * Picasso transformation that draws the source image through the alpha of the dynamic_pic_bg
 * drawable, so the drawable acts as a mask. The drawable is painted first in SRC mode, scaled to
 * the source's size. The source is then painted in SRC_IN mode, keeping source pixels only where
 * the drawable has alpha.
 */
package com.midenix.pelrorel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.squareup.picasso.Transformation;

public class TopRoundTransform implements Transformation {

    /**
     * Dimensions of the most recent source bitmap, kept so that key() can include them; both are 0
     * until transform runs.
     */
    int width, height;

    @Override
    public Bitmap transform(Bitmap source) {
        width = source.getWidth();
        height = source.getHeight();

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        try {
            Canvas canvas = new Canvas(output);

            final Paint paint = new Paint();
            paint.setAntiAlias(true);
            // SRC replaces the transparent canvas with the background's pixels, alpha included.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

            Bitmap bgsrc = BitmapFactory.decodeResource(UIUtils.getContext().getResources(), R.drawable.dynamic_pic_bg);
            Bitmap bg = Bitmap.createScaledBitmap(bgsrc, width, height, true);
            canvas.drawBitmap(bg, 0, 0, paint);

            // SRC_IN keeps the source colour only where the destination already has alpha.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            Bitmap src = Bitmap.createScaledBitmap(source, width, height, true);
            canvas.drawBitmap(src, 0, 0, paint);

            // Picasso expects the source to be recycled once a new bitmap is returned.
            source.recycle();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return output;
    }

    @Override
    public String key() {
        // The key changes with the size, for example "xdsw" + 200 + 100 gives "xdsw200100".
        return "xdsw" + width + "" + height;
    }

}
