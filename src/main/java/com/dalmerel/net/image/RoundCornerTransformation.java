/*
 * Picasso transformation that rounds a bitmap's corners through ImageUtil, with a radius given in
 * dp.
 */
package com.dalmerel.net.image;

import android.graphics.Bitmap;

import com.dalmerel.common.utils.UIUtils;
import com.squareup.picasso.Transformation;

public class RoundCornerTransformation implements Transformation{

    private float   roundPx = UIUtils.dip2px(5);

    public RoundCornerTransformation() {
    }

    public RoundCornerTransformation(int px) {
        roundPx = UIUtils.dip2px(px);
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        Bitmap tmpBitmap = ImageUtil.convertToRoundedCorner(bitmap,roundPx);
        // The source is recycled only when a different bitmap came back.
        if (tmpBitmap != bitmap){
            bitmap.recycle();
        }
        return tmpBitmap;
    }

    @Override
    public String key() {
        // The radius in the key keeps cached results for different radii apart.
        return "convertToRoundedCorner(" + roundPx + ")";
    }
}
