/*
 * Lets the user pick one local video, uploads it together with a still frame taken from it, then
 * submits the returned media id with a short text for video certification. The picker result goes
 * to uploadVideo, which starts MyTask to pull a frame and the video metadata off the main thread;
 * MyTask hands both to the presenter. The presenter's callbacks (uploadVideoSuccess/Fail,
 * videoCertiSuccess/Fail) drive refreshUI and the dialogs. The fields iconState, resId, select,
 * videoPath and framePath carry state between these steps, and checkContent decides whether the
 * submit button is enabled.
 */
package com.midenix.pelrorel.one.svideo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dmcbig.mediapicker.PickerActivity;
import com.dmcbig.mediapicker.entity.Media;
import com.dalmerel.common.utils.FileUtil;
import com.dalmerel.common.utils.MD5Utils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.payment.OneServiceTalentActivity;
import com.midenix.pelrorel.one.svideo.player.OneShortVideoPlayerActivity;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class OneShortVideoIdentityActivity extends MvpBaseActivity<OneShortVideoIdentityPresenter> implements View.OnClickListener, OneShortVideoIdentityView {
    private ImageView uploadIcon, delectBtn;
    private ImageView uploadIconCenter;
    private TextView shortVideoTv;
    private CheckBox ivDh;
    private ProgressBar uploadPb;
    private Button uploadbtn;
    private EditText videoInfo;
    /**
     * -1 means no video is loaded; refreshUI START sets it to 1, and openSelectVideoPanel uses it
     * to choose between opening the picker and playing the video.
     */
    private int iconState = -1;
    /**
     * resId is the server id of the uploaded video, set only in uploadVideoSuccess and cleared on
     * delete or error; videoPath is the chosen file and framePath the extracted still image.
     */
    private String resId, videoPath, framePath;
    /**
     * Picker result list; only its first entry is used, and it is passed back to the picker as the
     * default selection.
     */
    ArrayList<Media> select;

    @Override
    protected OneShortVideoIdentityPresenter createPresenter() {
        return new OneShortVideoIdentityPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_short_video_idenity_activity);
        initView();
    }

    private void initView() {
        uploadIcon = (ImageView) findViewById(R.id.short_video_image);
        uploadIconCenter = (ImageView) findViewById(R.id.short_video_center_image);
        shortVideoTv = (TextView) findViewById(R.id.short_video_tv);
        ivDh = (CheckBox) findViewById(R.id.iv_dh);
        // Starts checked; each toggle re-runs checkContent, so unchecking disables submit.
        ivDh.setChecked(true);
        ivDh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkContent();
            }
        });
        uploadPb = (ProgressBar) findViewById(R.id.short_video_progress);
        videoInfo = (EditText) findViewById(R.id.short_video_edittext);
        uploadbtn = (Button) findViewById(R.id.btn_next);
        delectBtn = (ImageView) findViewById(R.id.short_video_delete);
        uploadIcon.setOnClickListener(this);
        uploadbtn.setOnClickListener(this);
        delectBtn.setOnClickListener(this);

        videoInfo.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Re-evaluated on every edit so the button state follows the text.
                checkContent();
            }
        });
        findViewById(R.id.emotion_protocol_text).setOnClickListener(this);

    }

    /**
     * Submit is enabled only when the trimmed text is non-empty, a video has been uploaded (resId
     * set) and the checkbox is checked; in every other case it is disabled.
     */
    private void checkContent() {
        String content = videoInfo.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            uploadbtn.setEnabled(false);
        } else {
            if (!StringUtil.isEmpty(resId) && ivDh.isChecked()) {
                uploadbtn.setEnabled(true);
            } else {
                uploadbtn.setEnabled(false);
            }
            // Longer text is cut to its first 20 trimmed characters, e.g. 25 characters become 20
            // and the cursor moves to the end. setText fires afterTextChanged, which calls this
            // method once more; that pass sees at most 20 characters and stops.
            if (content.length() > 20) {
                videoInfo.setText(content.substring(0, 20));
                videoInfo.setSelection(videoInfo.getText().toString().length());
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.short_video_image:
                openSelectVideoPanel();
                break;
            case R.id.btn_next:
                videoCerti();
                break;
            case R.id.short_video_delete:
                delectSelectVideo();
                break;

            case R.id.emotion_protocol_text:
                Intent intent = new Intent(this, OneServiceTalentActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Returns to the no-video state: clears the selection and resId, restores the placeholder
     * images and label, and sets iconState to -1 so the next tap opens the picker; checkContent
     * then disables submit.
     */
    private void delectSelectVideo() {
        if (select != null)
            select.clear();
        resId = null;
        uploadPb.setVisibility(View.GONE);
        delectBtn.setVisibility(View.GONE);
        uploadIcon.setImageResource(R.drawable.one_emotion_bg);
        uploadIconCenter.setImageResource(R.drawable.certifi_video);
        shortVideoTv.setText(R.string.shangcsp);
        iconState = -1;
        checkContent();
    }

    private void videoCerti() {
        // The progress dialog is closed in videoCertiSuccess or videoCertiFail when the presenter
        // reports back.
        DialogUtils.showProgressFragment("", getSupportFragmentManager());
        mBasePresenter.videoCerti(resId, videoInfo.getText().toString().trim());
    }

    private void openSelectVideoPanel() {
        // With no video loaded, open the picker for a single item; otherwise play the chosen video
        // with its frame image.
        if (iconState == -1) {
            Intent intent = new Intent(this, PickerActivity.class);
            intent.putExtra("select_mode", 102);
            intent.putExtra("max_select_size", 188743680L);
            intent.putExtra("max_select_count", 1);
            intent.putExtra("default_list", select);
            // Request code 200 is what onActivityResult matches.
            startActivityForResult(intent, 200);
        } else {
            Intent intent = new Intent(this, OneShortVideoPlayerActivity.class);
            intent.putExtra("short_video_path", videoPath);
            intent.putExtra("short_frame_path", framePath);
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only this request code combined with this picker result code is handled; every other
        // result is ignored.
        if (requestCode == 200 && resultCode == 19901026) {
            select = data.getParcelableArrayListExtra("select_result");
            Log.i("select", "select.size" + select.size());
            uploadVideo();
        }
    }


    //上传视频
    private void uploadVideo() {
        try {
            // Shows the video as the preview, marks the upload as started, then runs MyTask on the
            // path; the center icon and label are cleared so only the preview is visible.
            if (select != null && select.size() > 0) {
                Glide.with(this).load(select.get(0).path).into(uploadIcon);
                refreshUI(State.START);
                videoPath = select.get(0).path;
                MyTask myTask = new MyTask();
                myTask.execute(videoPath);
                uploadIconCenter.setImageBitmap(null);
                shortVideoTv.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshUI(State state) {
        switch (state) {
            case START:
                uploadPb.setVisibility(View.VISIBLE);
                iconState = 1;
                break;
            // After a successful upload, hides progress, shows the delete button, re-evaluates
            // submit now that resId is set, and empties select so the picker later opens with no
            // default selection. iconState stays 1, so tapping the preview plays the video.
            case END:
                uploadPb.setVisibility(View.GONE);
                delectBtn.setVisibility(View.VISIBLE);
                checkContent();
                select.clear();
                break;
            // Clears the preview and resId, hides progress and delete, shows a toast, and sets
            // iconState to -1 so the next tap opens the picker again.
            case ERROR:
                uploadIcon.setImageBitmap(null);
                uploadIconCenter.setImageBitmap(null);
                shortVideoTv.setText("");
                uploadPb.setVisibility(View.GONE);
                delectBtn.setVisibility(View.GONE);
                resId = null;
                UIUtils.showToast(getString(R.string.shipsc));
                iconState = -1;
                break;
        }
    }

    //上传视频过程
    private class MyTask extends AsyncTask<String, Void, String> {

        /**
         * params collects the video metadata filled in the background; files holds the video path
         * and then the frame path. Both go to the presenter together.
         */
        HashMap<String, Object> params;
        ArrayList<String> files;

        /**
         * Reads select in the constructor, on the main thread, so select must hold at least one
         * item when the task is created.
         */
        public MyTask() {
            params = new HashMap<>();
            files = new ArrayList<>();
            files.add(select.get(0).path);

        }

        @Override
        protected String doInBackground(String... strings) {

            String videoPath = strings[0];
            // Metadata is written into params before the cache check, so it is filled even when an
            // existing frame file is reused.
            Bitmap bitmap = getNetVideoBitmap(videoPath, params);
            File cache = FileUtil.getCacheDir(UIUtils.getContext());
            // The frame file is named by the MD5 of the video path inside the app cache directory,
            // so picking the same video again reuses a frame file that still exists.
            File framePic = new File(cache, MD5Utils.generate(videoPath) + ".jpg");
            if (framePic.exists()) {
                return framePic.getAbsolutePath();
            }

            // Returns null when the image cannot be saved.
            if (com.midenix.pelrorel.util.FileUtil.saveImage(bitmap, framePic.getAbsolutePath())) {
                LogUtil.i(TAG, "framePath = " + framePic.getAbsolutePath());
                return framePic.getAbsolutePath();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String path) {
            // Runs on the main thread: keeps the frame path for the player and later deletion,
            // appends it after the video path, and starts the upload.
            framePath = path;
            files.add(path);
            mBasePresenter.uploadVideo(params, files);
        }
    }

    private enum State {
        START, UPLOADING, END, ERROR
    }

    @Override
    public void uploadVideoFail() {
        refreshUI(State.ERROR);
    }

    @Override
    public void uploadVideoSuccess(String resId) {
        // The frame file is deleted once the upload succeeds; framePath itself keeps its value.
        this.resId = resId;
        refreshUI(State.END);
        delePath(framePath);
    }

    @Override
    public void videoCertiSuccess() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToast(getString(R.string.renzy));
        this.finish();
    }

    @Override
    public void videoCertiFail() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToast(getString(R.string.renzt));
    }

    /**
     * Reads a frame plus duration, width and height, and stores the metadata strings in params
     * with mediaType 1. If setDataSource throws IllegalArgumentException, it returns null and
     * leaves params unchanged; the retriever is released in every case.
     */
    public Bitmap getNetVideoBitmap(String videoUrl, HashMap<String, Object> params) {
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoUrl);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Log.i("==", "duration = " + duration + " width = " + width + " height = " + height);
            bitmap = retriever.getFrameAtTime();

            params.put("mediaType", 1);
            params.put("width", width);
            params.put("height", height);
            params.put("time", duration);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * Deletes the file at path if it exists; null or empty paths are ignored.
     */
    private void delePath(String path) {
        if (!StringUtil.isEmpty(path)) {
            File cache = new File(path);
            if (cache.exists()) {
                cache.delete();
            }
        }
    }

}
