/*
 * Holds every bitmap handed over by Universal Image Loader's completion callback so they can be
 * recycled together through cleanBitmapList; the start, failure and cancel callbacks do nothing.
 */
package com.dalmerel.net.image;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ReleaseBitmap implements ImageLoadingListener {

    /**
     * Nulled after a full clear and recreated lazily in onLoadingComplete, so both methods check
     * for null first.
     */
    private List<Bitmap> mBitmaps = new ArrayList<Bitmap>();

    //清除bitmap内存
    public void cleanBitmapList() {
        if (mBitmaps == null){
            return;
        }

        Log.d("Bitmap Recycle","listsize " + mBitmaps.size());
        if (mBitmaps.size() > 0){
            int index = 0;
            int size = mBitmaps.size();
            // Null or already recycled entries are skipped; the list is cleared and nulled only
            // when its last entry gets recycled in this pass, otherwise it keeps its entries and a
            // later call skips them as recycled.
            while (index < size){
                Bitmap   bitmap = mBitmaps.get(index);
                if (bitmap != null && !bitmap.isRecycled()){
                    bitmap.recycle();
                    Log.d("Bitmap Recycle","bitmap.isRecycled");
                    if (index == (size -1)){
                        mBitmaps.clear();
                        mBitmaps = null;
                        break;
                    }
                }
                index++;
            }
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        Log.d("Bitmap Recycle","bitmap.add");
        if (mBitmaps == null){
            mBitmaps = new ArrayList<Bitmap>();
        }
        mBitmaps.add(loadedImage);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
