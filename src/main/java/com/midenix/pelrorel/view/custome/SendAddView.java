/*
 * Turns press-and-hold on a record button into a voice recording. A press tells the listener and
 * starts the MediaRecordManager, a release stops it, and dragging off the button marks the
 * recording as cancelled. The recorder calls back into this view with volume, elapsed time and the
 * finished file. Volume sets the radius of the VoiceRound ring, and the finished file goes to the
 * listener unless the gesture ended cancelled. The isCancle flag is shared between the touch
 * handler and onRecordCallback, so it must still hold the gesture's final state when the recorder
 * reports.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.MediaRecordManager;

public class SendAddView extends RelativeLayout implements View.OnClickListener, MediaRecordManager.RecordVolumeListener {

	private int canvasWidth = 0;
	private MediaRecordManager mMRM;
	private ImageView mRecordBtn;
	private VoiceRound mVoiceRound;
	/**
	 * Wall-clock time of the last ACTION_DOWN in milliseconds, used on release to keep each
	 * recording at least 600 ms long.
	 */
	long downTime=0;
	/**
	 * Side of the square touch area, in pixels, inside which a held finger still counts as keeping
	 * the recording.
	 */
	private int recordBtnWidth=UIUtils.dip2px(120);
	/**
	 * Set when the finger leaves the button or the gesture is cancelled, and cleared on press and
	 * on moving back inside; read when the recording finishes to decide whether to report it.
	 */
	private boolean isCancle=false;

	public SendAddView(Context context) {
		super(context);
		initView(context);
	}

	public SendAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	/**
	 * 初始化View
	 *
	 * @param Context
	 */
	private void initView(Context Context) {
		LayoutInflater inflater = (LayoutInflater) Context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.send_add_layout, this);
		mRecordBtn = (ImageView) findViewById(R.id.record_btn);
		mVoiceRound = (VoiceRound) findViewById(R.id.voice_round);
		canvasWidth = mVoiceRound.getmWith();
		mMRM = new MediaRecordManager();
		mMRM.setRecorderListener(this);
		initEvents();
	}
	/**
	 * 事件处理
	 */
	private void initEvents() {
		mRecordBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:{
					downTime=System.currentTimeMillis();
					isCancle=false;
					beginRecord();
					break;}
				case MotionEvent.ACTION_CANCEL:
					// A cancelled gesture stops the recorder and drops the recording, as a drag out does.
					isCancle=true;
				case MotionEvent.ACTION_UP:{
					if(isCancle){
						mRecordBtn.setImageResource(R.drawable.mail_icon_recording_status);
					}
					// Short presses still record 600 ms: a release 200 ms after the press posts
					// the stop 400 ms later instead of running it now.
					final long y = System.currentTimeMillis()-downTime;
					if(y>600)stopRecord();
					else mRecordBtn.postDelayed(new Runnable() {

						@Override
						public void run() {
							stopRecord();

						}
					}, 600-y);
					break;}
				case MotionEvent.ACTION_MOVE:{
					final int x = (int) event.getX();
					final int y = (int) event.getY();
					LogUtil.i("move", "x = "+x+":: y = "+y);
					// Touch coordinates are relative to the button, so both axes are checked from
					// 0 to recordBtnWidth; moving back inside clears the cancel mark and restores
					// the recording icon.
					if(x>=0&&y>=0&&x<=recordBtnWidth&&y<=recordBtnWidth){
						LogUtil.i("move", "不取消");
						isCancle=false;
						mListener.onRecordCancle(false);
						mRecordBtn.setImageResource(R.drawable.mail_icon_recording_status);
					}else{
						LogUtil.i("move", "取消");
						isCancle=true;
						mListener.onRecordCancle(true);
						mRecordBtn.setImageResource(R.drawable.mail_icon_recording_drop);
					}
					break;}
				}
				return true;
			}
		});
	}
	@Override
	public void onClick(View v) {
		v.getId();
	}
	private void stopRecord() {
		if (mListener != null) {
			mListener.stopTouchRecord();
		}
		stop();
	}
	/**
	 * Notifies the listener before starting the recorder; stopRecord above keeps the same order
	 * when stopping.
	 */
	private void beginRecord() {
		if (mListener != null) {
			mListener.onTouchRecord();
		}
		start();
	}
	private SendAddViewListener mListener;
	public void setSendAddViewListener(SendAddViewListener listener){
		this.mListener = listener;
	}
	public interface SendAddViewListener{
		public void onTouchRecord();
		public void stopTouchRecord(); //停止录音
		public void onRecordCancle(boolean isCacle); //是否取消录音
		public void updateTime(int time); //更新录音时间
		public void onReordSuccess(long time,String path); //录音结束
	}
	public void start(){

		if (mMRM != null) {
			mMRM.startRecord();
		}
	}
	public void stop(){

		if (mMRM != null) {
			mMRM.stopRecord();
		}		
	}
	@Override
	public void onListenVolume(int volume) {
		// Maps the recorder's volume reading to a fraction of the screen width through fixed
		// bands; a zero or negative reading gives 0, and anything above 36 is capped at 0.68.
		float m = 0.0f;
		if (volume != 0) {
			if (volume > 0 && volume <= 3) {
				m = 0.1f;
			} else if (3 < volume &&  volume <= 6) {
				m = 0.15f;
			} else if (6 < volume &&  volume <= 9) {
				m = 0.17f;
			} else if (9 < volume &&  volume <= 12) {
				m = 0.19f;
			} else if (12 < volume &&  volume <= 13) {
				m = 0.21f;
			} else if (13 < volume &&  volume <= 14) {
				m = 0.22f;
			} else if (14 < volume &&  volume <= 15) {
				m = 0.23f;
			} else if (15 < volume &&  volume <= 16) {
				m = 0.24f;
			} else if (16 < volume &&  volume <= 17) {
				m = 0.28f;
			} else if (17 < volume &&  volume <= 18) {
				m = 0.3f;
			} else if (18 < volume &&  volume <= 19) {
				m = 0.31f;
			} else if (19 < volume &&  volume <= 20) {
				m = 0.32f;
			} else if (20 < volume &&  volume <= 21) {
				m = 0.33f;
			} else if (21 < volume &&  volume <= 22) {
				m = 0.34f;
			} else if (22 < volume &&  volume <= 23) {
				m = 0.355f;
			} else if (23 < volume &&  volume <= 24) {
				m = 0.366f;
			} else if (24 < volume &&  volume <= 25) {
				m = 0.377f;
			} else if (25 < volume &&  volume <= 26) {
				m = 0.388f;
			} else if (26 < volume &&  volume <= 27) {
				m = 0.399f;
			} else if (27 < volume &&  volume <= 29) {
				m = 0.4f;
			} else if (29 < volume &&  volume <= 30) {
				m = 0.415f;
			} else if (30 < volume &&  volume <= 31) {
				m = 0.425f;
			} else if (31 < volume &&  volume <= 32) {
				m = 0.435f;
			} else if (32 < volume &&  volume <= 33) {
				m = 0.445f;
			} else if (33 < volume &&  volume <= 34) {
				m = 0.555f;
			} else if (34 < volume &&  volume <= 35) {
				m = 0.665f;
			} else if (35 < volume &&  volume <= 36) {
				m = 0.67f;
			} else if (volume > 36) {
				m = 0.68f;
			}
		}
		// For example, a volume of 10 falls in the 9 to 12 band, so m = 0.19, and on a 1080 px
		// wide screen the ring radius is 205 px after truncation.
		float radius = (m*UIUtils.getScreenWidth());
		mVoiceRound.setDbToRadius((int) radius);
	}

	@Override
	public void onRecordCallback(long time,String path) {
		// Shrinks the ring to zero whether or not the recording is kept.
		mVoiceRound.setDbToRadius(0);
		// A recording whose gesture ended off the button or was cancelled is dropped here instead
		// of being passed on.
		if(mListener!=null&&!isCancle)
		mListener.onReordSuccess(time, path);
	}

	@Override
	public void onListenTime(int time) {
		if(mListener!=null){
			mListener.updateTime(time);
		}
	}
}
