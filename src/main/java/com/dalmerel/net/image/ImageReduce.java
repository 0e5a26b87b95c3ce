/*
 * Shrinks local photos into JPEG files that fit within 612 by 816 pixels, one at a time through
 * compressImage or a whole list on a background pool through compressImageBackground.
 * compressImage reads only the bounds first and works out a target size that keeps the aspect
 * ratio. It then picks a sampling factor with calculateInSampleSize, decodes, draws onto a bitmap
 * of the target size, applies the EXIF rotation and writes the JPEG.
 */
package com.dalmerel.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.util.Log;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.FileUtil;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ImageReduce {


    /**
     * Together these bound the output; their ratio 612/816 = 0.75 is the ratio2 that compressImage
     * compares each image against.
     */
    private static final float    MAX_WIDTH = 612.0f;
    private static final float    MAX_HEIGHT = 816.0f;


    /**
     * On success the list holds one path per input, in input order, each either compressed or
     * original.
     */
    public interface CompressCallback{
        public void onCompressed(List<String> originalUrls);
    }

    //压缩图片
    public static void compressImageBackground(final List<String> originalUrls,final CompressCallback  callback){
        // A null or empty list goes straight back to the callback on the caller's thread; every
        // other outcome reaches the callback on a pool thread.
        if (CollectionUtils.isEmpty(originalUrls)){
            callback.onCompressed(originalUrls);
            return;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
           @Override
           public void run() {
               try {
                   List<String>  tmpUrls = new ArrayList<>();
                   for (String  originalPath : originalUrls){
                       // Each output goes into the photo_temp cache directory, named by the
                       // current time in milliseconds.
                       String destPath = new File(FileUtil.getDiskCacheDir(UIUtils.getContext(), "photo_temp"), System.currentTimeMillis() + ".jpg").getPath();
                       compressImage(originalPath, destPath);
                       File  compressFile = new File(destPath);
                       LogUtil.i(com.nostra13.universalimageloader.core.ImageLoader.TAG," compress file exist:  " + compressFile.exists() + " len : " + compressFile.length() + " src len: " + new File(originalPath).length());
                       // keep the original when the compressed file is missing or too small
                       if (compressFile.exists() && compressFile.length() > (1024)){
                           tmpUrls.add(destPath);
                       }else{
                           tmpUrls.add(originalPath);
                       }
                   }
                   callback.onCompressed(tmpUrls);
               } catch (Exception e) {
                   e.printStackTrace();
                   // Any exception drops paths already compressed and hands back the caller's
                   // original list.
                   callback.onCompressed(originalUrls);
               }

           }
        });

    }


    /**
     * Returns null only when srcPath does not exist; otherwise returns destPath whether or not a
     * file was written there.
     */
    public static String compressImage(String srcPath,String destPath) {
        if (!new File(srcPath).exists()){
            return  null;
        }

        //decode
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, no pixels are decoded; the call only fills outWidth and
        // outHeight.
        Bitmap b = BitmapFactory.decodeFile(srcPath, options);
        int newHeight = options.outHeight;
        int newWidth = options.outWidth;
        float ratio = (float)newWidth / newHeight;
        // fit into MAX_WIDTH x MAX_HEIGHT keeping the aspect ratio
        if (newHeight > MAX_HEIGHT || newWidth > MAX_WIDTH) {
            // The comparison picks the limiting side: a 4000x3000 landscape (ratio 1.33) takes the
            // second branch, giving height (612/4000)*3000 = 459 and width 612.
            float ratio2 = MAX_WIDTH / MAX_HEIGHT;
            if (ratio < ratio2) {
                newWidth = (int) ((MAX_HEIGHT / newHeight) * newWidth);
                newHeight = (int) MAX_HEIGHT;
            }else if (ratio > ratio2) {
                newHeight = (int) ((MAX_WIDTH / newWidth) * newHeight);
                newWidth  = (int) MAX_WIDTH;
            } else {
                newWidth = (int) MAX_WIDTH;
                newHeight = (int) MAX_HEIGHT;
            }
        }
        options.inSampleSize = calculateInSampleSize(options, newWidth, newHeight);
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        options.inTempStorage = new byte[16 * 1024];
        try {
            b = BitmapFactory.decodeFile(srcPath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
            // Nothing is written here, so compressImageBackground finds no file and keeps the
            // original path.
            return destPath;
        }

        //newbmp
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        }catch (OutOfMemoryError exception){
            exception.printStackTrace();
        }
        float ratioX = newWidth / (float)options.outWidth;
        float ratioY = newHeight / (float)options.outHeight;
        float middleX = newWidth / 2.0f;
        float middleY = newHeight / 2.0f;



        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(newBitmap);
        canvas.setMatrix(scaleMatrix);
        // The bitmap is placed centred on the target and the matrix scales around that centre, so
        // it ends up filling the target.
        canvas.drawBitmap(b, middleX - b.getWidth() / 2, middleY - b.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        //Check the EXIF
        try {
            ExifInterface exif = new ExifInterface(srcPath);
            // A missing tag reads as 0, which leaves the matrix as identity; only 6, 3 and 8
            // rotate.
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            Log.d("EXIF", "Exif: " + exifOrientation);
            Matrix matrix = new Matrix();
            if (exifOrientation == 6) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == 3) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + exifOrientation);
            } else if (exifOrientation == 8) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + exifOrientation);
            }
            // A 90 or 270 rotation swaps the output's width and height; if reading EXIF fails, the
            // unrotated bitmap is written.
            newBitmap = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(), newBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }

        //output
        FileOutputStream out;
        try {
            out = new FileOutputStream(destPath);
            try {
                newBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            } finally {
                // Closing in finally releases the file even when compress throws.
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return  destPath;
    }

    /**
     * For 4000x3000 against 612x459 both ratios are round(6.54) = 7, the smaller is taken, and
     * 12,000,000 / 49 ≈ 244,898 is under the cap 612*459*2 = 561,816, so 7 is returned.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        // Raises the factor one step at a time until the sampled pixel count is at most twice the
        // requested count.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }
}
