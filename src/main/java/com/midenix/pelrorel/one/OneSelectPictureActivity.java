/*
 * Shows the device's JPEG and PNG photos grouped by folder so the user can pick up to a limit, or
 * take a new photo with the camera. onCreate reads the caller's extras and, once storage
 * permission is granted, getImages scans MediaStore on a worker thread. The scan fills
 * mImageFloders, mImgDir and mPicsSize, then messages mHandler, which builds the grid adapter and
 * the folder popup on the main thread. Picks and camera shots go into the shared
 * Constants.mSelectedImage list. The confirm button, the camera result and the upload callbacks
 * then move on to the publish, crop or finish step chosen by fromTag.
 */
package com.midenix.pelrorel.one;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.adapter.SelectPicCommonAdapter;
import com.midenix.pelrorel.model.bean.ImageFloder;
import com.midenix.pelrorel.one.myspace.album.OneMySpacePhotoActivity;
import com.midenix.pelrorel.one.myspace.uploadimg.OneSpaceUploadImageActivity;
import com.midenix.pelrorel.one.signinlogin.OneMyAdapter;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.one.util.view.OneTitleView;
import com.midenix.pelrorel.presenter.SelectPicturePresenter;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.PhotoUtils;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.ViewHolder;
import com.midenix.pelrorel.view.ISelectPictureView;
import com.midenix.pelrorel.view.custome.ListImageDirPopupWindow;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

/**
 * 从相册选取照片界面
 */
public class OneSelectPictureActivity extends OneBaseActivity implements
        ListImageDirPopupWindow.OnImageDirSelectedListener, OneMyAdapter.MyAdapterListener, ISelectPictureView {

    private GridView mGirdView;
    /**
     * File names, not full paths, of the folder shown in the grid, as returned by
     * sortFilesByLastModify; the adapter gets the folder path separately.
     */
    private List<String> mImgs;
    private ProgressDialog mProgressDialog;
    /**
     * Photo count of the folder picked as the default during the scan; the largest-folder rule
     * compares against it.
     */
    private int mPicsSize;
    /**
     * Folder shown in the grid; it stays null when the scan found no usable folder, and data2View
     * checks for that.
     */
    private File mImgDir;

    private TextView mConfirm;
    private TextView mImageCount;
    private int mScreenHeight;

    private ListImageDirPopupWindow mListImageDirPopupWindow;

    private LinearLayout mChooseDir;

    private RelativeLayout mBottomLy;

    private OneMyAdapter mAdapter;

    /**
     * Private-album flag from the caller; it changes the title and is passed on to the upload
     * screen.
     */
    private boolean secret;

    private static String mCaptuePhotoFile;

    /**
     * Absolute path of the file handed to the camera; onActivityResult adds it to the selection
     * only when it is non-empty.
     */
    private String mCurrentPhotoPath;
    private SelectPicturePresenter mPresenter;

    /**
     * Caller code from the intent; it decides whether the grid allows one pick and where confirm
     * and a camera result lead.
     */
    private int fromTag;
    /**
     * Maximum number of pictures; defaults to 9 and is forced to 1 when fromTag is 10.
     */
    private int mLimits;
    private OneTitleView titleView;
    private static final int PERMISSION_REQ_ID_CAMERA = 0x01;
    private static final int PERMISSION_REQ_ID_ALBUM = 0x02;

    /**
     * 已扫描过的文件夹路径的HashSet
     */
    private HashSet<String> mDirPaths = new HashSet<String>();

    /**
     * 装载文件夹（以文件夹为单位）的list
     */
    private List<ImageFloder> mImageFloders = new ArrayList<ImageFloder>();

    /**
     * Sum of matching photo files over all scanned folders; the worker thread adds to it.
     */
    int totalCount = 0;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so this
     * callback runs on the main thread after the worker's scan. The message code is ignored.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 关闭进度条
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // The adapter must be built before the popup, and both read state the worker thread
            // has already written.
            data2View();
            initListDirPopupWindw();
        }
    };

    /**
     * 为View绑定数据
     */
    private void data2View() {
        // No folder was chosen, so the grid gets a plain adapter whose only action is starting the
        // camera from position 0.
        if (null == mImgDir) {
            Toast.makeText(getApplicationContext(), R.string.meiyk, Toast.LENGTH_SHORT).show();
            mGirdView.setAdapter( new SelectPicCommonAdapter(this, mImgs, R.layout.grid_item) {

                @Override
                public void convert(final ViewHolder helper, Object item) {
                    ImageView mImageView = helper.getView(R.id.id_item_image);
                    mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (helper.getPosition() == 0) {
                                startCamera();
                            }
                        }
                    });
                }

                @Override
                public void onClickCamera() {
                    startCamera();
                }

            });
            // The popup is still created by the handler afterwards, but no OneMyAdapter exists in
            // this case.
            return;
        }
        // The list is re-read from disk rather than taken from the MediaStore cursor, so it
        // matches the folder's current files, newest first.
        mImgs = sortFilesByLastModify(mImgDir);

        mAdapter = new OneMyAdapter(this, mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath(), mLimits , fromTag);
        mAdapter.setMyAdapterListener(this);
        mGirdView.setAdapter(mAdapter);
    }

    /**
     * 初始化展示文件夹的popupWindw
     */
    private void initListDirPopupWindw() {
        // Popup height is 70% of the screen, so a 1920-pixel screen gives (int)(1920 * 0.7) =
        // 1344.
        mListImageDirPopupWindow = new ListImageDirPopupWindow(
                LayoutParams.MATCH_PARENT, (int) (mScreenHeight * 0.7),
                mImageFloders, LayoutInflater.from(getApplicationContext()).inflate(R.layout.list_dir, null));

        mListImageDirPopupWindow
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        // 恢复背景颜色
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        // Undoes the 0.3 dimming applied when the popup opens, whether it closes
                        // by selection or by a touch outside.
                        lp.alpha = 1.0f;
                        getWindow().setAttributes(lp);
                    }
                });

        // 设置选择文件夹的回调
        mListImageDirPopupWindow.setOnImageDirSelectedListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        // All three extras have defaults, so a bare intent opens a normal, non-private picker with
        // a limit of 9.
        fromTag = intent.getIntExtra("key_open_selectpic", 0);
        secret = intent.getBooleanExtra("KEY_SELECTPIC_SECRET", false);
        mLimits = intent.getIntExtra("KEY_SELECTPIC_LIMIT", 9);

        mScreenHeight = UIUtils.getScreenHeight();

        initView();
        initEvent();

        mPresenter = new SelectPicturePresenter(this);

        // If permission is not yet held, getImages instead runs from onRequestPermissionsResult
        // once the album request is granted.
        if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE, PERMISSION_REQ_ID_ALBUM)) {
            getImages();
        }
    }

    /**
     * 利用ContentProvider扫描手机中的图片，扫描在子线程中进行
     */
    private void getImages() {
        // Without mounted external storage the scan is skipped entirely and no progress dialog
        // appears.
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, R.string.zanww, Toast.LENGTH_SHORT).show();
            return;
        }

        // 显示进度条
        if (mProgressDialog == null || !mProgressDialog.isShowing() ) {
            mProgressDialog = ProgressDialog.show(this, null, getString(R.string.zhengzjz));
        }


        // The query and the directory listing can be slow, so they run off the main thread, and
        // the handler brings the result back.
        new Thread(new Runnable() {
            @Override
            public void run() {

                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = getContentResolver();

                // 只查询jpeg和png的图片
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                        MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

                // With no cursor, the run ends before the handler message, so the grid and popup
                // are never built.
                if (mCursor == null) {
                    return;
                }

                Log.e("TAG", mCursor.getCount() + "");
                String firstImage = null;
                ImageFloder floder = null;
                boolean flag = false;
                while (mCursor.moveToNext()) {
                    // 获取图片的路径
                    String path = mCursor.getString(mCursor
                            .getColumnIndex(MediaStore.Images.Media.DATA));

                    // Rows with no file path cannot yield a folder, so they are skipped.
                    if(StringUtil.isEmpty(path)){
                        continue;
                    }
                    Log.e(TAG, path);
                    // 拿到第一张图片的路径
                    if (firstImage == null)
                        firstImage = path;
                    // 获取该图片的父路径名
                    File parentFile = new File(path).getParentFile();
                    if (parentFile == null)
                        continue;
                    String dirPath = parentFile.getAbsolutePath();
                    ImageFloder imageFloder = null;
                    // 利用一个HashSet防止多次扫描同一个文件夹（不加这个判断，图片多起来还是相当的慢）
                    if (mDirPaths.contains(dirPath)) {
                        continue;
                    } else {
                        mDirPaths.add(dirPath);
                        // 初始化imageFloder
                        imageFloder = new ImageFloder();
                        imageFloder.setDir(dirPath);
                        imageFloder.setFirstImagePath(path);
                    }

                    // The count comes from the files actually in the folder that PhotoUtils
                    // accepts, not from MediaStore rows. A null listing counts as 0.
                    String[] photoNames = parentFile.list(new FilenameFilter() {
                        @Override
                        public boolean accept(File dir, String filename) {
                            if (PhotoUtils.isPhotoPath(filename)) {
                                return true;
                            }
                            return false;
                        }
                    });
                    int picSize = photoNames != null ? photoNames.length : 0;
                    totalCount += picSize;

                    imageFloder.setCount(picSize);
                    mImageFloders.add(imageFloder);
                    // Any folder whose path contains dcim/camera or dcim/photo wins outright and
                    // sets flag; a later matching folder replaces an earlier one.
                    if (dirPath.toLowerCase().contains("dcim/camera") || dirPath.toLowerCase().contains("dcim/photo")) { //找到系统相册
                        mPicsSize = picSize;
                        mImgDir = parentFile;
                        floder = imageFloder;
                        flag = true;
                        LogUtil.e(TAG, "找到系统相册--->" + dirPath + "---mPicsSize>" + mPicsSize);
                    } else {
                        // Before a camera folder is found, the largest folder so far wins. With
                        // A(30), B(50), DCIM/Camera(20), then C(80), the picks are A, then B, then
                        // Camera, and C is ignored because flag is set.
                        if (picSize > mPicsSize && !flag) {
                            mPicsSize = picSize;
                            mImgDir = parentFile;
                            floder = imageFloder;
                        }
                    }

                }
                // The chosen folder is marked checked and moved to the front, so the popup lists
                // it first.
                if (floder != null) {
                    floder.setChecked(true);

                    if (mImageFloders.remove(floder)) {
                        mImageFloders.add(0, floder);
                    }
                }

                mCursor.close();
                // 扫描完成，辅助的HashSet也就可以释放内存了
                mDirPaths = null;
                // Hands off to mHandler on the main thread, which dismisses the dialog and builds
                // the views.
                mHandler.sendEmptyMessage(0x110);
            }
        }).start();

    }

    /**
     * 初始化View
     */
    private void initView() {
        mConfirm = (TextView) findViewById(R.id.confirm);

        mGirdView = (GridView) findViewById(R.id.id_gridView);
        mChooseDir = (LinearLayout) findViewById(R.id.id_choose_dir);
         mBottomLy = (RelativeLayout) findViewById(R.id.id_bottom_ly);

        titleView = (OneTitleView) findViewById(R.id.navigation);
        // A single-pick picker needs no confirm button, since one pick leads straight on.
        // Otherwise the label shows the limit.
        if(mLimits==1){
            mConfirm.setVisibility(View.INVISIBLE);
        }else{
            mConfirm.setText(getString(R.string.wancl) + mLimits);
        }
        // Caller 10 is always single-pick. This runs after the label is set, so the button is
        // hidden either way, and setNumText ignores later counts.
        if(fromTag == 10){
            mConfirm.setVisibility(View.INVISIBLE);
            mLimits = 1;
        }

        if (secret) {
            titleView.setTitle(getString(R.string.siz));
        }
    }


    private void initEvent() {

        /**
         * 为底部的布局设置点击事件，弹出popupWindow
         */
        mChooseDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup exists only after the scan message has been handled, so taps before
                // that do nothing.
                if (mListImageDirPopupWindow != null) {
                    mListImageDirPopupWindow
                            .setAnimationStyle(R.style.anim_popup_dir);
                    mListImageDirPopupWindow.showAsDropDown(mBottomLy, 0, 0);

                    // 设置背景颜色变暗
                    WindowManager.LayoutParams lp = getWindow().getAttributes();
                    // The window is dimmed to 30% while the popup is open; the popup's dismiss
                    // listener restores it.
                    lp.alpha = .3f;
                    getWindow().setAttributes(lp);
                }
            }

        });


        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tag MY_SPACE_PHOTO_SELECT goes on to the publish screen and needs at least one picture in the
                // shared Constants.mSelectedImage. Tag 8200 just closes.
                if (fromTag == OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT) {
                    if (Constants.mSelectedImage.size() == 0) {
                        UIUtils.showToastSafe(getString(R.string.ninhw));
                    } else {
                        goPublishPhoto();
                    }
                } else if (fromTag == 8200) {
                    finish();
                } else {
                    closeActivity();
                }
            }
        });
    }

    /**
     * 根据最后修改文件的时间进行排序（倒序）
     */
    List<String> sortFilesByLastModify(File imgDir) {
        //获取是图片类型的文件集合 
        File[] files = imgDir.listFiles(new FilenameFilter() {

            // Only names that PhotoUtils accepts as photos are kept.
            @Override
            public boolean accept(File dir, String filename) {
                if (PhotoUtils.isPhotoPath(filename)) {
                    return true;
                }
                return false;
            }
        });
        // A null listing, for example when the directory cannot be read, makes the method return
        // null rather than an empty list.
        if (files != null) {
            //将数组转换为List
            List<File> fileList = Arrays.asList(files);
            //排序
            Collections.sort(fileList, new Comparator<File>() {
                public int compare(File o1, File o2) {
                    // Newer first: lastModified values 300, 100 and 200 come out in the order 300,
                    // 200, 100. Ties keep their relative order because Collections.sort is stable.
                    if (o1.lastModified() > o2.lastModified()) {
                        return -1;
                    } else if (o1.lastModified() == o2.lastModified()) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            List<String> strings = new ArrayList<>();
            for (File file : fileList) {
                // Only the name is kept; the adapter is given the folder path to rebuild full
                // paths.
                strings.add(file.getName());
            }
            return strings;
        }
        return null;
    }

    @Override
    public void startCamera() {
        // When permission is not yet held, onRequestPermissionsResult calls startCamera again
        // after the camera request is granted.
        if (checkSelfPermission(Manifest.permission.CAMERA, PERMISSION_REQ_ID_CAMERA)) {
            startSystemCamera();
        }
    }

    private void startSystemCamera(){
        try {
            // This local variable is separate from the static field of the same name. Only
            // mCurrentPhotoPath carries the path on to onActivityResult.
            File mCaptuePhotoFile = Utils.dispatchTakePictureIntent(this);
            mCurrentPhotoPath = mCaptuePhotoFile.getAbsolutePath();
        }catch (ActivityNotFoundException ae){
            ae.printStackTrace();
        }
    }

    @Override
    public void selected(ImageFloder floder) {
        // Called by the popup when the user picks a folder. The grid is rebuilt from a fresh
        // listing of that folder.
        mImgDir = new File(floder.getDir());
        mImgs = sortFilesByLastModify(mImgDir);

        mAdapter = new OneMyAdapter(this, mImgs,
                R.layout.grid_item, mImgDir.getAbsolutePath(), mLimits, fromTag);
        mAdapter.setMyAdapterListener(this);
        mGirdView.setAdapter(mAdapter);
        // Dismissing fires the popup's dismiss listener, which restores the window brightness.
        mListImageDirPopupWindow.dismiss();
    }

    @Override
    public void showToast() {
        // Shown when a pick would exceed mLimits; the message includes the limit.
        ToolsUtil.showToast(OneSelectPictureActivity.this, getString(R.string.qingdy) + mLimits + getString(R.string.zhang));
    }

    @Override
    public void setNumText(int count) {
        // Single-pick mode hides the button, so the label is not updated.
        if(mLimits == 1){
            return;
        }
        // In Arabic the numbers are written in the opposite order: with 3 of 9 picked, other
        // languages show 3/9 and Arabic shows 9/3.
        if(Utils.checkLanguage("ar")){
            mConfirm.setText(getString(R.string.wanc) + mLimits + "/" + count);
        }else{
            mConfirm.setText(getString(R.string.wanc) + count + "/" + mLimits);
        }

    }

    @Override
    public void finish() {
        // Every way of leaving, including closeActivity, back and goPublishPhoto, passes through
        // here, so the caller always receives result code 1.
        setResult(1);
        super.finish();
    }

    @Override
    public void closeActivity(){
        finish();
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e(TAG, "-result onActivityResult-->");
        switch (requestCode) {
            //系统相机拍照返回
            case Utils.REQUEST_TAKE_PHOTO:
                // Camera results arrive under REQUEST_TAKE_PHOTO and are used only when a photo
                // path was recorded.
                if (resultCode == RESULT_OK && !StringUtils.isEmpty(mCurrentPhotoPath)) {  //拍照成功
                    LogUtil.e(TAG, "-result mCaptuePhotoFile.exists()-->" + mCurrentPhotoPath);

                    // The new photo is added to the shared selection list alongside any earlier
                    // picks.
                    Constants.mSelectedImage.add(mCurrentPhotoPath);
                    if (mLimits == 1) {
                        // Single-pick mode crops the first entry of the shared list, with fromTag
                        // passed as a string, and then closes this screen.
                        IntentUtils.cropImage(this, Constants.mSelectedImage.get(0), false, fromTag+"");
                        closeActivity();
                    }else{

                        // Tag MY_SPACE_PHOTO_SELECT goes to the publish screen, which also finishes this activity.
                        if (fromTag == OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT) {
                            //打开发布图片页
                            goPublishPhoto();
                            finish();
                        } else {
                            closeActivity();
                        }
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    LogUtil.e(TAG, "-result cancle-->");
                }
                break;
        }


        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 打开发布图片页
     */
    private void goPublishPhoto() {
        // The upload screen reads the selected pictures from Constants.mSelectedImage, since only
        // the secret flag is passed in the intent.
        Intent intent = new Intent(this, OneSpaceUploadImageActivity.class);
        //上传私密相片，到上传图片的界面继续标记为私密
        intent.putExtra("KEY_SELECTPIC_SECRET", secret);
        startActivity(intent);
        finish();  //图片查看界面也finish掉
    }

    @Override
    public void onUploadPictureSuccess() {
        // Presenter callback: the progress dialog is closed first, then the result toast is shown
        // and the screen finishes on success.
        DialogUtils.closeProgressDialog();
        UIUtils.showToastSafe(getString(R.string.shangcc));
        finish();
    }

    @Override
    public void onUploadPictureFail() {
        // On failure the screen stays open so the user can try again.
        DialogUtils.closeProgressDialog();
        UIUtils.showToastSafe(getString(R.string.shangcs));
    }

    @Override
    public void onBackPressed() {
        // finish() runs first so the result code is set before the default back handling.
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A camera grant retries startCamera, and an album grant retries getImages. A denial shows
        // a toast and the action is not retried.
        if(requestCode == PERMISSION_REQ_ID_CAMERA){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                startCamera();
            }else{
                UIUtils.showLongToast(getString(R.string.qingxzs));
            }
        }else if(requestCode == PERMISSION_REQ_ID_ALBUM){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                getImages();
            }else{
                UIUtils.showLongToast(getString(R.string.qingxzsz));
            }

        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
