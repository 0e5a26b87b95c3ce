/*
 * Loads images into ImageViews with Picasso, cropping them to a target size and optionally
 * blurring them and rounding their corners. String overloads go through create, which handles an
 * empty URL, and then into, which applies the size, centre crop, placeholder, error image and
 * transformations in the order given. File overloads skip create.
 */
package com.dalmerel.net.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

import java.io.File;

/**
 * Picasso加载图片
 */
public class PicassoUtil {

    /**
     * 按宽度裁剪为正方形居中显示
     */
    public static void loadCenterCrop(String url, ImageView imageView, int width) {
        // An empty URL leaves the view as it is, with no placeholder.
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(UIUtils.getContext()).load(url).resize(width, width).centerCrop().into(imageView);
    }

    /**
     * 按宽度裁剪为正方形居中显示，并模糊
     */
    public static void loadCenterCropGauss(String url, ImageView imageView, int width, Context context) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        // The blur runs after the crop, so it works on the resized square.
        Picasso.with(context).load(url).resize(width, width).centerCrop().transform(new BlurTransformation())
                .into(imageView);
    }

    public static void loadRoundCornerImg(String url, ImageView imageView, int width, int height, int defaultRes,
                                          int failRes) {
        // Uses a 5 dp corner radius.
        loadRoundCornerImg(url, imageView, width, height, 5, defaultRes, failRes);
    }

    public static void loadRoundCornerImg(File file, ImageView imageView, int width, int height, int defaultRes,
                                          int failRes) {
        loadRoundCornerImg(file, imageView, width, height, 5, defaultRes, failRes);
    }

    /**
     * @param radius 圆角半径(dp)
     */
    public static void loadRoundCornerImg(String url, ImageView imageView, int width, int height, int radius,
                                          int defaultRes, int failRes) {
        into(create(UIUtils.getContext(), url, failRes, imageView), imageView, width, height, defaultRes, failRes,
                new RoundCornerTransformation(radius));
    }

    /**
     * @param radius 圆角半径(dp)
     */
    public static void loadRoundCornerImg(File file, ImageView imageView, int width, int height, int radius,
                                          int defaultRes, int failRes) {
        // Files skip the empty check and the failure image that create sets.
        into(Picasso.with(UIUtils.getContext()).load(file), imageView, width, height, defaultRes, failRes,
                new RoundCornerTransformation(radius));
    }

    /**
     * 模糊的圆角图片
     *
     * @param radius 圆角半径(dp)
     */
    public static void loadRoundCornerImgGauss(String url, ImageView imageView, int width, int height, int radius,
                                               int defaultRes, int failRes, Context context) {
        // Blur is added before rounding, so the corners are cut from the blurred image.
        into(create(context, url, failRes, imageView), imageView, width, height, defaultRes, failRes,
                new BlurTransformation(), new RoundCornerTransformation(radius));
    }

    /**
     * 模糊的圆角图片
     *
     * @param radius 圆角半径(dp)
     */
    public static void loadRoundCornerImgGuass(File file, ImageView imageView, int width, int height, int radius,
                                               int defaultRes, int failRes, Context context) {
        into(Picasso.with(context).load(file), imageView, width, height, defaultRes, failRes,
                new BlurTransformation(), new RoundCornerTransformation(radius));
    }

    /**
     * 原图
     */
    public static void loadSourceImg(String url, ImageView imageView) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        Picasso.with(UIUtils.getContext()).load(ImageLoader.toUri(url)).into(imageView);
    }

    private static RequestCreator create(Context context, String url, int failRes, ImageView imageView) {
        // An empty URL shows failRes at once (if set) and returns null, so into does nothing.
        if (StringUtils.isEmpty(url)) {
            if (failRes != 0) {
                imageView.setImageResource(failRes);
            }
            return null;
        }
        return Picasso.with(context).load(ImageLoader.toUri(url));
    }

    private static void into(RequestCreator creator, ImageView imageView, int width, int height, int defaultRes,
                             int failRes, Transformation... transformations) {
        if (creator == null) {
            return;
        }
        // Picasso's centerCrop needs a target size, so resize must come first.
        creator.resize(width, height).centerCrop();
        // 0 means no placeholder or no error image.
        if (defaultRes != 0) {
            creator.placeholder(defaultRes);
        }
        if (failRes != 0) {
            creator.error(failRes);
        }
        // Transformations run in the order they were added.
        for (Transformation transformation : transformations) {
            creator.transform(transformation);
        }
        creator.into(imageView);
    }

    private static class BlurTransformation implements Transformation {

        @Override
        public Bitmap transform(Bitmap source) {
            Bitmap result = ImageUtil.blur(source);
            // Picasso expects the source to be recycled when a new bitmap is returned. The check
            // keeps the bitmap being handed back from being recycled.
            if (result != source) {
                source.recycle();
            }
            return result;
        }

        @Override
        public String key() {
            // A fixed key, so Picasso caches blurred results apart from unblurred ones.
            return "blur()";
        }
    }
}
