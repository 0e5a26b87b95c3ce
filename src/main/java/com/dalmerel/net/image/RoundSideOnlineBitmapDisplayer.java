/*
 * Same avatar compositing as RoundSideBitmapDisplayer, but run synchronously on the calling thread
 * into an ARGB_4444 bitmap. An extra online badge resource is drawn near the top right before the
 * overlay, so that the overlay stays topmost.
 */
package com.dalmerel.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dalmerel.R;
import com.dalmerel.common.utils.UIUtils;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundSideOnlineBitmapDisplayer implements BitmapDisplayer{

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {

         Bitmap cirDrawable = createCircleImage(bitmap, bitmap.getWidth(),bitmap.getHeight());

         imageAware.setImageBitmap(cirDrawable);

    }


    private Bitmap createCircleImage(Bitmap source, int width,int height){
        final Paint paint= new Paint();
        paint.setAntiAlias(true);
        // ARGB_4444 uses half the memory per pixel of ARGB_8888, at the cost of colour depth.
        Bitmap target= Bitmap.createBitmap(width,width, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(target);

        final Bitmap  bitmap_mask = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.head_bg_layer);
        Bitmap bitmask2 = Bitmap.createScaledBitmap(bitmap_mask, width, width, true);
        canvas.drawBitmap(bitmask2, 0.0f, 0.0f, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bitmap2= Bitmap.createScaledBitmap(source, width, width, true);
        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);

        // SRC_ATOP draws the badge only over pixels already painted, so it cannot reach outside
        // the masked shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        final Bitmap  bitmap_online = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.login_label_online);
        // The badge is a third of the width: for a 90 px source it is 30 px, drawn at x = 2*30 - 2
        // = 58 and y = 2, covering x 58 to 88.
        int     o_width = width/3;
        Bitmap bitmap_online2 = Bitmap.createScaledBitmap(bitmap_online, o_width, o_width, true);
        int centerX = o_width * 2;
        int centerY = 2;
        canvas.drawBitmap(bitmap_online2, centerX - 2, centerY, paint);


        final Bitmap  bitmap_over = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.head_bg_over);
        Bitmap bitmap_over2 = Bitmap.createScaledBitmap(bitmap_over, width, width, true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(bitmap_over2, 0.0f, 0.0f, paint);
        return target;
    }

}
