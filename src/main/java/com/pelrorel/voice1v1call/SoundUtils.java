/*
 * Two ways to play a raw sound. playSoundByMedia builds a throwaway MediaPlayer per call.
 * playSound shares one static single-stream SoundPool and the last loaded sample id, and
 * releaseSound frees and resets both. After a release, the next playSound call builds a new pool.
 */
package com.pelrorel.voice1v1call;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;

import java.io.IOException;

public class SoundUtils {
    /**
     * Shared by all callers; null until the first playSound and again after releaseSound.
     */
    private static SoundPool soundPool;
    /**
     * Id from the most recent load; set back to 0 by releaseSound, which the delayed play checks.
     */
    private static int soundId;

    /**
     * Shared by every player that playSoundByMedia creates; releasing here frees each one after it
     * finishes.
     */
    private static final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
            mediaPlayer.release();
        }
    };

    /**
     * Creates a new MediaPlayer on each call, at half volume. The completion listener rewinds
     * to the start and then releases the player.
     */
    public static void playSoundByMedia(Context ctx, int rawId) {
        try {
            MediaPlayer beepPlayer;
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepListener);
            try {

                AssetFileDescriptor file = ctx.getResources().openRawResourceFd(rawId);

                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The descriptor can be closed once setDataSource has taken it.
                file.close();
                beepPlayer.setVolume(0.5f, 0.5f);
                beepPlayer.prepare();
                beepPlayer.start();
            } catch (IOException e) {
                // A failed load or prepare releases the player; other exceptions reach the outer
                // catch.
                beepPlayer.release();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call loads rawId again and replaces both soundId and the load listener, so the newest
     * sample is the one played.
     */
    public static void playSound(final Context context, int rawId, final int loop) {
        if (soundPool == null) {    //为空时创建实例
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(1);
                //AudioAttributes是一个封装音频各种属性的类
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        }
        soundId = soundPool.load(context, rawId, 1);

        // id：声音Id，load函数返回的ID.
        // leftVolume：左声道[0.0-1.0]
        // rightVolume：右声道[0.0-1.0]
        // priority：优先级，0最低.
        // loop：循环次数，0为不循环，<0为永远循环
        // rate：速率,最低0.5最高2.0，1为正常播放
        //播放时如不加载完成，会导致声音缺陷，不连续播放


        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            // 不循环时延时2秒播放

            @Override
            public void onLoadComplete(final SoundPool soundPool, int sampleId, int status) {
                // The delayed play is skipped if releaseSound reset soundId during the 2000 ms
                // wait; other loop values play as soon as loading ends.
                if (loop == 0) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (soundId != 0) {
                                soundPool.play(soundId, 1f, 1f, 0, loop, 1.0f);

                            }
                        }
                    }, 2000);
                } else {
                    soundPool.play(soundId, 1f, 1f, 0, loop, 1.0f);
                }
            }
        });
    }

    /**
     * Afterwards soundPool is null and soundId is 0, so the next playSound builds a new pool and a
     * pending delayed play is skipped unless a new load has set soundId again.
     */
    public static void releaseSound() {
        if (soundPool != null) {
            soundPool.stop(soundId);
            soundPool.release();
            soundPool = null;
            soundId = 0;
        }
    }
}
