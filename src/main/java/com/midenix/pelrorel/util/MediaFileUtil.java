/*
 * Queries the MediaStore and turns rows whose path ends in a video extension into BaseVideoBean
 * entries with id, name, path, size, thumbnail path and duration. getVideo returns this list and
 * swallows any failure; getImage and getAudio run the same scan on other collections and drop the
 * result. A candidate row is kept only if the thumbnails table has an entry for it and a
 * MediaPlayer can open it. Two private helpers scale video and image files down to a requested
 * thumbnail size.
 */
package com.midenix.pelrorel.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.model.bean.BaseVideoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MediaFileUtil {
    /**
     * 图片获取
     */
    public static void getImage() {
        // Although this passes image columns, getContentProvider keeps only rows with video
        // extensions, and its result is discarded here.
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] imageProjection = {
                MediaStore.Images.Media._ID,   // 文件ID
                MediaStore.Images.Media.DISPLAY_NAME,   //带后缀的图片名字，如：sample.jpg
                MediaStore.Images.Media.DATA, //图片的真实路径  /storage/emulated/0/pp/downloader/wallpaper/aaa.jpg
        };
        String sort = MediaStore.Images.Media.DISPLAY_NAME;
        getContentProvider(imageUri, imageProjection, sort);
    }

    /**
     * 获取视频文件
     */
    public static List<BaseVideoBean> getVideo() {
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] videoProjection = {
                MediaStore.Video.Media._ID,   // 文件ID
                MediaStore.Video.Media.DISPLAY_NAME,   //带后缀的视频名字，如：sample.mp4
                MediaStore.Video.Media.DATA, //视频的真实路径
                MediaStore.Video.Media.SIZE,//视频大小 3437461
        };
        List<BaseVideoBean> mVideoList = new ArrayList<>();
        try {
            String sort = MediaStore.Video.Media.DISPLAY_NAME;
            // Any exception from the scan, such as a size value that fails to parse, leaves the
            // empty list in place.
            mVideoList = getContentProvider(videoUri, videoProjection, sort);
        } catch (Exception e) {
        }
        return mVideoList;
    }

    /**
     * 获取音频文件
     */
    public static void getAudio() {
        Uri audioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        String[] audioProjection = {
                MediaStore.Audio.Media._ID,   // 文件ID
                MediaStore.Audio.Media.DISPLAY_NAME,   //音频文件名
                MediaStore.Audio.Media.DATA, //音频的真实路径  /storage/emulated/0/01.mp3
                MediaStore.Audio.Media.SIZE,//音频大小 3437461
        };
        String sort = MediaStore.Audio.Media.DISPLAY_NAME;
        getContentProvider(audioUri, audioProjection, sort);
    }

    /**
     * 文件获取,要获取什么类型的文件,取决于传进来的Uri和projection；只保留视频文件
     */
    public static synchronized List<BaseVideoBean> getContentProvider(Uri uri, String[] projection, String sort) {
        // Synchronized, so concurrent scans run one at a time; each call builds and returns its
        // own list.
        List<BaseVideoBean> mVideoList = new CopyOnWriteArrayList<>();
        String duration = null;
        Cursor cursor = UIUtils.getContext().getContentResolver().query(uri, projection, null, null, sort);
        if (cursor != null) {
            try {
            while (cursor.moveToNext()) {
                // The Video.Media column names are the shared MediaColumns names, so the same
                // lookups read whichever collection is passed in.
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                if (!checkIsVideo(path)) {
                    continue;
                }
                BaseVideoBean bean = new BaseVideoBean();
                HashMap<String, String> map = new HashMap<String, String>();
                bean.setVideoId(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID)));
                bean.setDisplayName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME)));
                bean.setFilePath(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA)));
                // Long.parseLong throws on a missing size, which aborts the whole scan rather than
                // just this row.
                bean.setSize(Long.parseLong(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.SIZE))));
                int videoId = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                Bitmap bitmap = null;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(UIUtils.getContentResolver(), videoId, MediaStore.Video.Thumbnails.MICRO_KIND, options);
                bean.setThumbPath(getThumbPathByVideoId(videoId));

                // Videos with no entry in the thumbnails table are skipped entirely.
                if (TextUtils.isEmpty(bean.getThumbPath())) continue;
                // MediaPlayer.create returns null when the file can't be opened, which skips the
                // row. The player is released right after its duration is read in milliseconds, so
                // a 90-second clip is stored as "90000".
                MediaPlayer mp = MediaPlayer.create(UIUtils.getContext(), Uri.parse(cursor.getString(cursor
                        .getColumnIndex(MediaStore.Video.Media.DATA))));
                if (mp == null) continue;
                int i = mp.getDuration();
                mp.release();
                duration = i + "";
                bean.setDuration(duration);
                LogUtil.i("videoSearch_time:", ":" + duration);
                LogUtil.i("videoBean:", bean.toString());
                mVideoList.add(bean);
            }
            } finally {
                cursor.close();
            }
        }
        return mVideoList;

    }

    public static boolean checkIsVideo(String filename) {
        // Compares the text from the last dot, lower-cased: "Clip.MP4" gives ".mp4" and passes,
        // "movie.mp4.part" gives ".part" and fails, and a null or dot-less name fails.
        if (filename != null && filename.lastIndexOf(".") != -1) {
            String typeName = filename.substring(filename.lastIndexOf("."), filename.length()).toLowerCase();
            String[] types = {".3gp", ".mp4", ".webm", ".mkv"};
            return Arrays.asList(types).contains(typeName);
        }
        return false;
    }

    /**
     * Returns the DATA path of the first thumbnail row for the video id, or an empty string when
     * there is no such row or the query throws.
     */
    private static String getThumbPathByVideoId(int videoId) {
        String thumbUrl = "";
        String[] projection = {
                MediaStore.Video.Thumbnails.DATA, MediaStore.Video.Thumbnails.VIDEO_ID
        };
        String selection = MediaStore.Video.Thumbnails.VIDEO_ID + "=?";
        String[] selectionArgs = new String[]{
                videoId + ""
        };
        try {
            Cursor cursor = UIUtils.getContext().getContentResolver()
                    .query(MediaStore.Video.Thumbnails.EXTERNAL_CONTENT_URI, projection, selection, selectionArgs,
                            null);
            if (cursor == null) {
                return thumbUrl;
            }
            if (cursor.moveToFirst()) {
                final int index = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.DATA);
                final int vid = cursor.getColumnIndexOrThrow(MediaStore.Video.Thumbnails.VIDEO_ID);
                thumbUrl = cursor.getString(index);
                String id = cursor.getString(vid);
                LogUtil.i("videoSearch_th:", "|" + id + "|" + thumbUrl);
                cursor.close();
                return thumbUrl;
            }
            cursor.close();
        } catch (Exception e) {
        }

        return thumbUrl;
    }

    //获取分辨率缩小的视频图片
    private Bitmap getVideoThumbnail(String videoPath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        System.out.println("w" + bitmap.getWidth());
        System.out.println("h" + bitmap.getHeight());
        // extractThumbnail center-crops to the requested size, and OPTIONS_RECYCLE_INPUT recycles
        // the full-size frame.
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }

    //获取分辨率缩小的图片
    private Bitmap getImageThumbnail(String imagePath, int width, int height) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// 设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，即opts.width和opts.height。
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        options.inJustDecodeBounds = false; // 设置inJustDecodeBounds为false,表示分配内存
        int h = options.outHeight;
        int w = options.outWidth;
        // The sample size is the smaller of the two whole-number ratios, so neither side drops
        // below the target. A 4000x3000 image for a 200x200 target gives ratios 20 and 15, so
        // inSampleSize is 15; a source smaller than the target gives 0, which is raised to 1.
        int beWidth = w / width;
        int beHeight = h / height;
        int be = 1;
        if (beWidth < beHeight) {
            be = beWidth;
        } else {
            be = beHeight;
        }
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(imagePath, options);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
