/*
 * Settings screen whose onXxx(View) methods open the feedback, auth, about, identity and password
 * screens. The voice entry runs a chain of steps. It checks storage permission, then runs a
 * FileCopyTask that copies "action_5.0.0.model" behind a progress dialog. It then checks camera
 * permission, then microphone permission, and finally opens OneBeautySettingActivity. Each check
 * either continues at once or requests the permission, and the chain then resumes from
 * onRequestPermissionsResult, keyed by the request-code constants. The progress dialog fragment is
 * kept in a field so it is created once and can be dismissed from later steps.
 */
package com.midenix.pelrorel.one.myspace.set;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelrorel.voice1v1call.video.senseme.FileUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.media.beauty.OneBeautySettingActivity;
import com.midenix.pelrorel.one.media.beauty.OneCopyFileFragment;
import com.midenix.pelrorel.one.myspace.auth.OneAuthActivity;
import com.midenix.pelrorel.one.myspace.identity.OneIdentityActivity;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneSpaceSetActivity extends OneBaseActivity implements View.OnClickListener {

    /**
     * These request codes are how onRequestPermissionsResult tells which step of the chain is
     * answering, so the three values must stay distinct.
     */
    private static final int PERMISSION_REQUEST_CAMERA = 0;
    private static final int PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    private static final int PERMISSION_REQUEST_RECORD_AUDIO = 2;
    private OneCopyFileFragment oneCopyFileFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_space_set_activity);
        initView();
    }


    private void initView() {
        ((TextView) findViewById(R.id.version)).setText("V"+ToolsUtil.getVersion()) ;

        RelativeLayout identity=(RelativeLayout) findViewById(R.id.identity);
        // When ToolsUtil.isMan() is true, both the auth and identity rows are hidden.
        if(ToolsUtil.isMan()){
            findViewById(R.id.auth).setVisibility(View.GONE);
            identity.setVisibility(View.GONE);
        }

        // The identity row is also hidden for Arabic or Japanese UI languages, whatever the result
        // of the check above.
        if(UIUtils.checkLanguage("ar") || UIUtils.checkLanguage("ja")){
            findViewById(R.id.identity).setVisibility(View.GONE);
        }
    }

    public void onFeedback(View v) {
        startActivity(new Intent(this, OneCustomerServicesActivity.class));
    }

    public void onAuth(View v) {
        startActivity(new Intent(this, OneAuthActivity.class));
    }

    public void onAbout(View v) {
        startActivity(new Intent(this, OneSpaceAboutActivity.class));
    }

    @Override
    public void onClick(View v) {

    }

    public void onVoice(View view) {
        checkWritePermission();
    }

    public void onIdentity(View view) {
        startActivity(new Intent(this, OneIdentityActivity.class));
    }

    public void onPassword(View view) {
        startActivity(new Intent(this, OneModifyPasswordActivity.class));
    }

    //检测存储卡读写权限
    private void checkWritePermission() {
        // Before API 23, permissions are granted at install time, so the copy starts directly
        // without a runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int write = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (write != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE);
            } else {
                startFileCopy();
            }
        } else {
            startFileCopy();
        }
    }

    //检测相机权限
    private void checkCameraPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int camera = checkSelfPermission(Manifest.permission.CAMERA);
            if (camera != PackageManager.PERMISSION_GRANTED) {
                // The boolean result of this call is discarded, so the request below is made
                // either way.
                shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                //请求权限
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CAMERA);
            } else {
                // With camera already granted, the chain moves on to the microphone check rather
                // than straight to the beauty screen.
                checkAudioPermission();
            }
        } else {
            // Below API 23 the microphone step is skipped, because checkAudioPermission only does
            // anything on 23 and later.
            startCameraActivity();
        }
    }

    //检测麦克风权限
    private void checkAudioPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int write = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
            if (write != PackageManager.PERMISSION_GRANTED) {
                //请求权限
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, PERMISSION_REQUEST_RECORD_AUDIO);
            } else {
                startCameraActivity();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //权限回调
        if (grantResults != null && grantResults.length > 0) {
            if (requestCode == PERMISSION_REQUEST_CAMERA) {
                //相机权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkAudioPermission();
                } else {
                    Toast.makeText(this, "Camera权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == PERMISSION_REQUEST_WRITE_EXTERNAL_STORAGE) {
                //存储的读写权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startFileCopy();
                } else {
                    Toast.makeText(this, "存储卡读写权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == PERMISSION_REQUEST_RECORD_AUDIO) {
                //麦克风权限
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startCameraActivity();
                } else {
                    Toast.makeText(this, "麦克风权限被拒绝", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * 拷贝资源文件
     */
    private void startFileCopy() {
        new FileCopyTask().execute();
    }

    /**
     * 展示进度框
     */
    private void showProgressFragment() {
        // The fragment is created on the first copy and reused on later ones.
        if (oneCopyFileFragment == null) {
            oneCopyFileFragment = OneCopyFileFragment.newInstance();
        }
        oneCopyFileFragment.setContent("正在拷贝文件...");
        oneCopyFileFragment.show(getSupportFragmentManager());
    }

    /**
     * 关闭进度框
     */
    private void closeProgressFragment() {
        // Does nothing when the dialog was never created.
        if (oneCopyFileFragment != null) {
            oneCopyFileFragment.dismiss();
        }
    }

    /**
     * 打开视频美颜设置页面
     */
    private void startCameraActivity() {
        // The dialog is dismissed here as well as in onPostExecute, so it is closed before the
        // beauty screen opens even when this step is reached from a permission callback.
        closeProgressFragment();
        startActivity(new Intent(this, OneBeautySettingActivity.class));
    }


    private class FileCopyTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {
            showProgressFragment();
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Runs off the main thread. The returned Boolean is not checked in onPostExecute, so
            // the chain goes on to the camera step whether or not the copy succeeded.
            return FileUtils.copyFileIfNeed(UIUtils.getContext(), "action_5.0.0.model");
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            // Runs back on the main thread and dismisses the dialog before the camera step, which
            // may bring up a system permission prompt.
            closeProgressFragment();
            checkCameraPermission();
        }
    }

}
