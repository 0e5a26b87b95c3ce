package com.dalmerel.net.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.dalmerel.R;
import com.dalmerel.common.utils.BitmapUtils;
import com.dalmerel.common.utils.UIUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 图片加载(universal-image-loader)；url可为网络地址、本地路径或带scheme的uri
 */
public class ImageLoader {
    public static final String TAG = "ImageLoader";

    /**
     * 显示形式
     */
    public enum FormDisplay {
        /** 原图 */
        CENTER_CROP,
        /** 模糊 */
        BITMPA_BLUR,
        /** 左侧聊天气泡形状 */
        BITMAP_XFERMODE_LEFT,
        /** 右侧聊天气泡形状 */
        BITMAP_XFERMODE_RIGHT,
        /** 模糊且为左侧聊天气泡形状 */
        BITMAP_XFERMODE_BLUR_LEFT,
        /** 模糊且为右侧聊天气泡形状 */
        BITMAP_XFERMODE_BLUR_RIGHT
    }

    /**
     * 已初始化的 universal-image-loader 实例
     */
    public static synchronized com.nostra13.universalimageloader.core.ImageLoader getInstance() {
        com.nostra13.universalimageloader.core.ImageLoader loader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // Synchronized so that concurrent first calls initialise only once. The defaults cache in
        // memory and on disk and honour EXIF orientation, but each display call passes its own
        // options.
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(UIUtils.getContext())
                    .defaultDisplayImageOptions(new DisplayImageOptions.Builder()
                            .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build())
                    .build());
        }
        return loader;
    }

    public static void load(ImageView imageView, String url) {
        // No placeholder or failure image (0), and both caches on.
        load(url, imageView, 0, 0, FormDisplay.CENTER_CROP, 0, true, true, null);
    }

    /**
     * @param res 资源id时为占位图和失败图；不是资源id的值为圆角半径(dp)
     */
    public static void load(ImageView imageView, String url, int res) {
        // The same int means either a drawable or a radius; see isResourceId.
        if (isResourceId(res)) {
            load(url, imageView, res, res, FormDisplay.CENTER_CROP, 0, true, true, null);
        } else {
            loadRound(imageView, url, res);
        }
    }

    public static void load(ImageView imageView, String url, int defaultRes, int failRes) {
        load(url, imageView, defaultRes, failRes, FormDisplay.CENTER_CROP, 0, true, true, null);
    }

    /**
     * @param radius     圆角半径(dp)
     * @param defaultRes 占位图和失败图，0为无
     * @param cache      是否缓存
     */
    public static void load(ImageView imageView, String url, int radius, int defaultRes, boolean cache) {
        load(imageView, url, radius, defaultRes, defaultRes, cache);
    }

    /**
     * @param radius 圆角半径(dp)
     * @param cache  是否缓存
     */
    public static void load(ImageView imageView, String url, int radius, int defaultRes, int failRes, boolean cache) {
        // radius is in dp and converted to pixels, and the single cache flag drives both memory
        // and disk caching.
        load(url, imageView, defaultRes, failRes, FormDisplay.CENTER_CROP, UIUtils.dip2px(radius), cache, cache, null);
    }

    public static void load(String url, ImageView imageView, int defaultRes, int failRes, FormDisplay form) {
        load(url, imageView, defaultRes, failRes, form, 0, true, true, null);
    }

    public static void load(String url, ImageView imageView, int defaultRes, int failRes, FormDisplay form,
                            boolean cache) {
        load(url, imageView, defaultRes, failRes, form, 0, cache, cache, null);
    }

    /**
     * @param radiusPx      圆角半径(像素)，只对 CENTER_CROP 有效，0为直角
     * @param cacheInMemory 内存缓存
     * @param cacheOnDisk   磁盘缓存
     * @param listener      加载监听，可为null
     */
    public static void load(String url, ImageView imageView, int defaultRes, int failRes, FormDisplay form,
                            int radiusPx, boolean cacheInMemory, boolean cacheOnDisk, ImageLoadingListener listener) {
        BitmapDisplayer displayer;
        // A null form behaves like CENTER_CROP. Only that form uses radiusPx; the other forms
        // ignore it.
        if (form == null || form == FormDisplay.CENTER_CROP) {
            displayer = radiusPx > 0 ? new RoundedBitmapDisplayer(radiusPx) : new SimpleBitmapDisplayer();
        } else {
            displayer = new FormDisplayer(form);
        }
        display(url, imageView, defaultRes, failRes, displayer, cacheInMemory, cacheOnDisk, listener);
    }

    /**
     * 圆角图片
     *
     * @param radius 圆角半径(dp)
     */
    public static void loadRound(ImageView imageView, String url, int radius) {
        // No placeholder or failure image, and both caches on.
        display(url, imageView, 0, 0, new RoundedBitmapDisplayer(UIUtils.dip2px(radius)), true, true, null);
    }

    /**
     * 带头像边框的圆形图片
     */
    public static void loadCircle(ImageView imageView, String url) {
        loadCircle(imageView, url, 0, true);
    }

    /**
     * 带头像边框的圆形图片
     *
     * @param defaultRes 占位图和失败图
     * @param cache      是否缓存
     */
    public static void loadCircle(ImageView imageView, String url, int defaultRes, boolean cache) {
        // defaultRes doubles as the failure image, and cache controls both caches.
        display(url, imageView, defaultRes, defaultRes, new RoundSideBitmapDisplayer(), cache, cache, null);
    }

    /**
     * 圆形图片
     */
    public static void loadRoundCircle(ImageView imageView, String url) {
        // Plain circle from the library's CircleBitmapDisplayer, with no placeholder and both
        // caches on.
        display(url, imageView, 0, 0, new CircleBitmapDisplayer(), true, true, null);
    }

    private static void display(String url, ImageView imageView, int defaultRes, int failRes,
                                BitmapDisplayer displayer, boolean cacheInMemory, boolean cacheOnDisk,
                                ImageLoadingListener listener) {
        // A null view is ignored without calling the library or the listener.
        if (imageView == null) {
            return;
        }
        // failRes covers both an empty URI and a failed load. RGB_565 decodes without alpha and
        // uses half the memory of ARGB_8888.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultRes)
                .showImageForEmptyUri(failRes)
                .showImageOnFail(failRes)
                .cacheInMemory(cacheInMemory)
                .cacheOnDisk(cacheOnDisk)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(displayer)
                .build();
        getInstance().displayImage(toUri(url), imageView, options, listener);
    }

    /**
     * 本地路径加上 file:// scheme
     */
    static String toUri(String url) {
        if (url != null && url.startsWith("/")) {
            return "file://" + url;
        }
        return url;
    }

    private static boolean isResourceId(int value) {
        // Android resource ids carry a nonzero package byte on top, e.g. 0x7f080012 >>> 24 = 0x7f,
        // while a small radius such as 8 shifts to 0.
        return (value >>> 24) != 0;
    }

    /**
     * 模糊、聊天气泡形状的显示
     */
    private static class FormDisplayer implements BitmapDisplayer {
        private final FormDisplay mForm;

        FormDisplayer(FormDisplay form) {
            mForm = form;
        }

        @Override
        public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
            Bitmap result = bitmap;
            // Blurring comes first, so the bubble mask clips the blurred image and the shape's
            // edges stay sharp. The plain blur form only blurs.
            if (mForm == FormDisplay.BITMPA_BLUR || mForm == FormDisplay.BITMAP_XFERMODE_BLUR_LEFT
                    || mForm == FormDisplay.BITMAP_XFERMODE_BLUR_RIGHT) {
                result = ImageUtil.blur(result);
            }
            if (mForm == FormDisplay.BITMAP_XFERMODE_LEFT || mForm == FormDisplay.BITMAP_XFERMODE_BLUR_LEFT) {
                result = BitmapUtils.createMaskBitmap(result, R.drawable.one_chat_text_left);
            } else if (mForm == FormDisplay.BITMAP_XFERMODE_RIGHT || mForm == FormDisplay.BITMAP_XFERMODE_BLUR_RIGHT) {
                result = BitmapUtils.createMaskBitmap(result, R.drawable.one_chat_text_right);
            }
            // Sets the processed bitmap directly, with no fade or other animation.
            imageAware.setImageBitmap(result);
        }
    }
}
