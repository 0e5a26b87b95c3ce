/*
 * Universal Image Loader displayer that turns a loaded bitmap into a masked square avatar. The
 * compositing runs on the long thread pool and the result is posted back to the UI thread.
 * createCircleImage draws a mask resource, keeps only the source pixels inside the mask, and lays
 * an overlay resource on top.
 */
package com.dalmerel.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import com.dalmerel.R;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public class RoundSideBitmapDisplayer implements BitmapDisplayer{

    @Override
    public void display(final Bitmap bitmap, final ImageAware imageAware, LoadedFrom loadedFrom) {
        // The URI the view was bound to when display was called, kept so a reused view can be
        // detected later.
        final String loadingKey = ImageLoader.getInstance().getLoadingUriForView(imageAware);

        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap  circleImage = createCircleImage(bitmap, bitmap.getWidth(),bitmap.getHeight());
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        String currentKey = ImageLoader.getInstance().getLoadingUriForView(imageAware);
                        // If the view has since been bound to another URI, this stale result is
                        // dropped; a null current key still lets it through.
                        if (currentKey != null && !currentKey.equals(loadingKey)) {
                            return;
                        }
                        imageAware.setImageBitmap(circleImage);
                    }
                });
            }
        });

    }

    private Bitmap createCircleImage(Bitmap source, int width,int height){
        final Paint paint= new Paint();
        paint.setAntiAlias(true);
        // The target is width by width, so height is ignored and a non-square source is stretched
        // to a square.
        Bitmap target= Bitmap.createBitmap(width,width, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);

        final Bitmap  bitmap_mask = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.head_bg_layer);
        Bitmap bitmask2 = Bitmap.createScaledBitmap(bitmap_mask, width, width, true);
        canvas.drawBitmap(bitmask2, 0.0f, 0.0f, paint);

        // SRC_IN keeps the source only where the mask already drawn has alpha, cutting it to the
        // mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Bitmap bitmap2= Bitmap.createScaledBitmap(source, width, width, true);

        canvas.drawBitmap(bitmap2, 0.0f, 0.0f, paint);


        final Bitmap  bitmap_over = BitmapFactory.decodeResource(UIUtils.getResources(), R.drawable.head_bg_over);
        Bitmap bitmap_over2 = Bitmap.createScaledBitmap(bitmap_over, width, width, true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        canvas.drawBitmap(bitmap_over2, 0.0f, 0.0f, paint);
        return target;
    }

}
