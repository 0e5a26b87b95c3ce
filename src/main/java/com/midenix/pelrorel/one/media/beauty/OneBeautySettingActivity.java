/*
 * Full-screen camera preview where beauty strengths are tuned live. On creation it builds a config
 * from BeautyConfigManager and hands that same object to both BeautySetView and a VideoProcessor
 * that draws into the GLSurfaceView. It also registers itself so each seek bar change is pushed
 * into the processor. The processor follows the activity's resume and pause, and on destroy
 * saveConfig runs after the preview has been paused.
 */
package com.midenix.pelrorel.one.media.beauty;

import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.pelrorel.voice1v1call.video.BeautyConfigManager;
import com.pelrorel.voice1v1call.video.senseme.BeautifyConfigModel;
import com.pelrorel.voice1v1call.video.senseme.VideoProcessor;
import com.midenix.pelrorel.R;

public class OneBeautySettingActivity extends AppCompatActivity implements VideoProcessor.TextureProcessCallback, VideoProcessor.BufferProcessCallback, BeautySetView.BeautySetViewListener {

    private GLSurfaceView surfaceView;

    private VideoProcessor videoProcessor;

    private BeautySetView beautySetView;

    private BeautifyConfigModel configModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_one_beauty_setting);
        initView();
    }


    private void initView() {

        surfaceView = (GLSurfaceView) findViewById(R.id.beauty_surface_view);
        beautySetView = (BeautySetView) findViewById(R.id.beauty_set_view);

        configModel = BeautyConfigManager.getInstance(this).buildConfig();
        // The config is attached before the listener is registered. The write-backs fired while
        // the bars are first set therefore reach no listener, and the processor does not exist yet
        // at that point either.
        beautySetView.attachBeautyBeautyConfig(configModel);
        beautySetView.setBeautyListener(this);

        // The null check keeps initView from creating a second processor.
        if (videoProcessor == null) {
            videoProcessor = new VideoProcessor(surfaceView, 1);
            videoProcessor.setTargetResolution(1080, 1920);
            videoProcessor.setMirror(true);
            // The processor starts from the same model object that the panel edits.
            videoProcessor.setBeautifyConfig(configModel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoProcessor != null) {
            videoProcessor.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The processor is paused before the framework's own pause handling runs.
        if (videoProcessor != null) {
            videoProcessor.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pausing both the processor and the surface and then dropping the references means later
        // calls, such as setBeautyConfig, fall through their null guards.
        if (videoProcessor != null) {
            videoProcessor.onPause();
            videoProcessor = null;
        }
        if (surfaceView != null) {
            surfaceView.onPause();
            surfaceView = null;
        }

        BeautyConfigManager.getInstance(this).saveConfig();
    }

    /**
     * Processed-frame callbacks required by the interfaces; both bodies are empty.
     */
    @Override
    public void onTextureProcessed(int i, float[] floats, int i1, int i2) {

    }

    @Override
    public void onBufferProcessed(byte[] bytes, int width, int height) {

    }

    /**
     * Called by BeautySetView after every strength change, including changes that bring every
     * value back to zero.
     */
    @Override
    public void setBeautyConfig(BeautifyConfigModel config) {
        if (videoProcessor != null) {
            videoProcessor.setBeautifyConfig(config);
        }
    }
}
