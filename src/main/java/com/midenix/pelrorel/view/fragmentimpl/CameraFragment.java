/*
 * Runs a camera screen on the legacy android.hardware.Camera API, binding the preview to a
 * SurfaceView and saving each shot as a rotated JPEG under DCIM/camera. The saved file is also
 * announced to the gallery and inserted into MediaStore, and an optional overlay then lets the
 * user retake the photo or pass it on to cropping. onResume opens the camera 500 ms later on the
 * main thread, and onPause cancels that pending open and releases the camera. The surface
 * callbacks restart the preview whenever the surface appears or changes. The fields mCamera and
 * mCameraId are shared by every step, isview gates the shutter, light_num holds the flash mode,
 * and mHandler drives the timed shot.
 */
package com.midenix.pelrorel.view.fragmentimpl;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.ui.fragment.BaseFragment;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.CameraUtil;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LocalImageHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 相机
 */
public class CameraFragment extends BaseFragment implements SurfaceHolder.Callback, View.OnClickListener {

	private Context context;
	private SurfaceView surfaceView;
	private ImageView camera_frontback;// 摄像头切换
	private ImageView flash_light, back,camera_close;// 闪光灯,返回
	private RelativeLayout resultLayout;
	private TextView usePhoto, rePhoto;
	private ImageView resultImg;
	private ImageView img_camera;// 拍照按钮
	private SurfaceHolder mHolder;
	private Camera mCamera;
	/**
	 * Camera id 1 is the one for which the flash button is hidden and whose photos are rotated 270
	 * degrees instead of 90.
	 */
	private int mCameraId = 1;
	private int delay_time_temp;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Flash mode: 0 off, 1 on, 2 auto; initData sets 2 and the flash button cycles through the
	 * three values.
	 */
	private int light_num = 0;
	/**
	 * Becomes true only in startPreview after a successful startPreview call; a shutter tap clears
	 * it, so at most one capture runs per preview start.
	 */
	private boolean isview = false;
	/**
	 * Seconds left before a timed shot; zero means the shutter fires immediately.
	 */
	private int delay_time;
	/** 延时拍摄 */
	private boolean is_camera_delay = false;
	private boolean isBan360 = false;
	private int index, datingPublish;
	private int menuPopviewHeight, animHeight;
	// 发布动态话题名称
	String dynamicTopicName;
	TextView dynamicTopicNameTv;// 话题的名称
	private TextView tvDynamicTopicCancle;// 取消话题
	int isRegiest;
	int isTooldmx;
	private int isPhotoPubilsh = 0 ; // 0 : 默认发布，不用确认页面 ；1：确认发布页面发布

	int getDatingPublish ;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_camera, null);
		// The extra is read as a boxed Integer and unboxed by the cast; the null check keeps the
		// default of 0 when the caller did not pass it.
		if(null!=getActivity().getIntent().getSerializableExtra("isPhotoPubilsh")) {
			isPhotoPubilsh = (int)getActivity().getIntent().getSerializableExtra("isPhotoPubilsh");
		}
		if (null != getActivity().getIntent().getSerializableExtra("isRegiest")) {
			isRegiest = (int) getActivity().getIntent().getSerializableExtra("isRegiest");
		}
				
		
		context = getActivity();
		initView(rootView);
		initData();
		return rootView;
	}

	private void initView(View root) {
		surfaceView = (SurfaceView) root.findViewById(R.id.surfaceView);
		mHolder = surfaceView.getHolder();
		mHolder.addCallback(this);

		img_camera = (ImageView) root.findViewById(R.id.img_camera);
		img_camera.setOnClickListener(this);
		camera_frontback = (ImageView) root.findViewById(R.id.camera_frontback);
		camera_frontback.setOnClickListener(this);
		flash_light = (ImageView) root.findViewById(R.id.flash_light);
		flash_light.setOnClickListener(this);
		back = (ImageView) root.findViewById(R.id.back);
		back.setOnClickListener(this);

		resultLayout = (RelativeLayout) root.findViewById(R.id.result_layout);
		usePhoto = (TextView) root.findViewById(R.id.use_photo);
		rePhoto = (TextView) root.findViewById(R.id.re_photo);
		resultImg = (ImageView) root.findViewById(R.id.result_img);
		usePhoto.setOnClickListener(this);
		rePhoto.setOnClickListener(this);

		resultLayout.setVisibility(View.INVISIBLE);


		dynamicTopicNameTv = (TextView) root.findViewById(R.id.tv_dynamic_topic_guide);
		dynamicTopicName = getActivity().getIntent().getStringExtra("dynamic_topic_id");
		// A null or empty topic hides the label instead of showing blank text.
		if (dynamicTopicName != null && !dynamicTopicName.equals("")) {
			dynamicTopicNameTv.setText(dynamicTopicName);
		} else {
			dynamicTopicNameTv.setVisibility(View.GONE);
		}

		tvDynamicTopicCancle = (TextView) root.findViewById(R.id.tv_dynamic_topic_cancel);

		dynamicTopicNameTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tag of false disables toggling, while a null tag or a tag of true lets the tap
				// through.
				if (v.getTag() != null && !(Boolean) v.getTag()) {
					return;
				}
				if (tvDynamicTopicCancle.getVisibility() == View.GONE) {
					// 显示话题名称
					tvDynamicTopicCancle.setVisibility(View.VISIBLE);
					dynamicTopicNameTv.setBackgroundResource(R.drawable.dynamic_topic_guide_blue_bg);
					dynamicTopicNameTv.setTextColor(Color.parseColor("#ffffff"));
					startPublishGuideAnim();
				} else {
					// 隐藏话题名称
					tvDynamicTopicCancle.setVisibility(View.GONE);
					startPublishGuideAnimGone();
				}
			}
		});
		
		tvDynamicTopicCancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取消话题名称
				tvDynamicTopicCancle.setVisibility(View.GONE);
				dynamicTopicNameTv.setVisibility(View.GONE);
				dynamicTopicName = "";
			}
		});
		
		getDatingPublish = getActivity().getIntent().getIntExtra("dating_publish",0);
		if(getDatingPublish==1) {
			dynamicTopicNameTv.setVisibility(View.GONE);
		}
		dynamicTopicNameTv.setVisibility(View.GONE);
	}
	
	private void startPublishGuideAnim() {
		// Slides the label 110 px up from its laid-out position with a bounce over 500 ms;
		// startPublishGuideAnimGone animates translationY back to 0.
		ObjectAnimator translationY = ObjectAnimator.ofFloat(dynamicTopicNameTv, "translationY", -110f);
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(500);
		animSet.setInterpolator(new BounceInterpolator());
		animSet.playTogether(translationY);
		animSet.start();
	}
	
	private void startPublishGuideAnimGone() {
		ObjectAnimator translationY = ObjectAnimator.ofFloat(dynamicTopicNameTv, "translationY", 0);
		AnimatorSet animSet = new AnimatorSet();
		animSet.setDuration(500);
		animSet.setInterpolator(new BounceInterpolator());
		animSet.playTogether(translationY);
		animSet.start();
	}
	

	private void initData() {
		light_num = 2;// 默认自动闪光

		// screenWidth is later used by setupCamera to size the SurfaceView to the preview aspect
		// ratio.
		DisplayMetrics metric = context.getResources().getDisplayMetrics();
		screenWidth = metric.widthPixels;
		screenHeight = metric.heightPixels;
	}

	/**
	 * Holds the file path and MediaStore URI of the latest capture; the use_photo button reads the
	 * path from it.
	 */
	final LocalImageHelper.LocalFile localFile = new LocalImageHelper.LocalFile();

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.camera_frontback:// 前后置摄像头切换
			switchCamera();
			break;
		case R.id.img_camera:// 拍照
			if (isview) {
				// For an immediate shot the stored flash mode is applied to the camera just before
				// capture, so flash taps only take effect at shutter time.
				if (delay_time == 0) {
					switch (light_num) {
					case 0:// 闪光灯关
						CameraUtil.getInstance().turnLightOff(mCamera);
						break;
					case 1:// 闪光灯开
						CameraUtil.getInstance().turnLightOn(mCamera);
						break;
					case 2:// 闪光灯自动
						CameraUtil.getInstance().turnLightAuto(mCamera);
						break;
					}
					captrue();
				} else {
					is_camera_delay = true;
					// Countdown thread: every second it decrements delay_time and posts message 0,
					// and the handler captures once the value reaches zero. An interrupt posts
					// message 2, which clears is_camera_delay.
					new Thread(new Runnable() {
						@Override
						public void run() {
							while (delay_time > 0) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									mHandler.sendEmptyMessage(2);
									return;
								}
								delay_time--;
								mHandler.sendEmptyMessage(0);
							}
						}
					}).start();
				}
				// The flag is cleared on both paths, so further taps are ignored until a resume, a
				// camera switch or a retake restarts the preview.
				isview = false;
			}
			break;

		case R.id.flash_light:// 闪光灯
			// Cycles off to on to auto and back to off, swapping the icon to match.
			switch (light_num) {
			case 0:// 闪光灯关
				light_num = 1;
				flash_light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_left_flash_foc));
				break;
			case 1:// 闪光灯开
				light_num = 2;
				flash_light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_left_flash_default));
				break;
			case 2:// 闪光灯自动
				light_num = 0;
				flash_light.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_left_flash_close));
				break;
			default:
				break;
			}

			break;
		case R.id.back:// 返回
			finish();
			break;
		case R.id.use_photo:// 图片确定使用
			// Only the registration flow passes the saved path on to cropping; in every other flow
			// this button does nothing.
			if (isRegiest == 1) {
				IntentUtils.cropImage(this, localFile.getRealPath(), true, "isRegiest");
			}
			break;
		case R.id.re_photo:
			// Retake hides the overlay and reopens the same camera id, because the preview has
			// stopped after takePicture.
			resultLayout.setVisibility(View.INVISIBLE);
			rePhotoOpen();
			break;
		default:
			break;
		}

	}

	/** 切换前后置摄像头 */
	public void switchCamera() {
		releaseCamera();
		// The modulo wraps the id: with two cameras 1 becomes (1+1)%2 = 0 and 0 becomes 1, and
		// with a single camera the id stays 0. The old camera is released first because this API
		// lets only one client hold a camera.
		mCameraId = (mCameraId + 1) % Camera.getNumberOfCameras();
		if (mCameraId == 1) {
			flash_light.setVisibility(View.GONE);
		} else {
			flash_light.setVisibility(View.VISIBLE);
		}
		mCamera = getCamera(mCameraId);
		if (mHolder != null) {
			startPreview(mCamera, mHolder);
		}
	}
	
	public void rePhotoOpen () {
		releaseCamera();
		// Same reopen sequence as switchCamera but keeps the current id.
		if (mCameraId == 1) {
			flash_light.setVisibility(View.GONE);
		} else {
			flash_light.setVisibility(View.VISIBLE);
		}
		mCamera = getCamera(mCameraId);
		if (mHolder != null) {
			startPreview(mCamera, mHolder);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The camera is opened 500 ms after resume on the main thread, unless the fragment pauses
		// first. mHolder is assigned in initView before this can run.
		mHandler.postAtTime(new Runnable() {

			@Override
			public void run() {
				// 打开摄像头
				mCamera = getCamera(mCameraId);
				if (mHolder != null) {
					startPreview(mCamera, mHolder);
				}
				Log.i("menglei_resume", System.currentTimeMillis() + "：" + String.valueOf(mCamera));
			}
		}, this, SystemClock.uptimeMillis() + 500);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dropping the pending open first keeps the delayed runnable from reopening the camera
		// after it has been released.
		mHandler.removeCallbacksAndMessages(this);
		releaseCamera();
	}

	/** 打开指定的摄像头 */
	private Camera getCamera(int cameraId) {
		Camera camera = null;
		try {
			// Camera.open throws when the camera is busy or missing; the exception is swallowed
			// and null is returned, which makes startPreview a no-op.
			camera = Camera.open(cameraId);
		} catch (Exception e) {
		}
		return camera;
	}

	/** 预览 */
	private void startPreview(Camera camera, SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		try {
			// Parameters and the preview surface must be set before startPreview; any exception is
			// printed and isview is left unchanged, so the shutter stays blocked.
			setupCamera(camera);
			camera.setPreviewDisplay(holder);
			CameraUtil.getInstance().setCameraDisplayOrientation(getActivity(), mCameraId, camera);
			camera.startPreview();
			isview = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 拍照
	 */
	private void captrue() {
		if (mCamera == null) {
			return;
		}
		// Only the JPEG callback is given. The camera was opened on the main thread, whose looper
		// delivers this callback, so the view updates below run on the UI thread.
		mCamera.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				File pictureFile;

				try {
					pictureFile = getOutputMediaFile();
					if (pictureFile == null) {
						return;
					}
					// 保存图片
					Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
					Bitmap mBitmap;
					// Id 1 is rotated 270 degrees and every other id 90 degrees before saving.
					if (mCameraId == 1) {
						mBitmap = rotaingImageView(270, bmp);
					} else {
						mBitmap = rotaingImageView(90, bmp);
					}
					// Written at JPEG quality 100. The path is stored before the MediaStore
					// insert, so it survives even when insertImage returns null and the overlay is
					// skipped.
					BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(pictureFile));
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					bos.close();
					updateGallery(pictureFile.getAbsolutePath());
					localFile.setRealPath(pictureFile.getAbsolutePath());
					// insertImage adds a separate gallery entry built from the bitmap, in addition
					// to the scanned file.
					String urls = MediaStore.Images.Media.insertImage(CameraFragment.this.getActivity().getContentResolver(), mBitmap, null, null);
					if (urls == null) {
						return;
					}
					Uri uri = Uri.parse(urls);
					localFile.setOriginalUri(uri.toString());
					if(isPhotoPubilsh!=0) {
						resultLayout.setVisibility(View.VISIBLE);
						// The overlay shows the JPEG read back from disk rather than the in-memory
						// bitmap.
						resultImg.setImageBitmap(getLoacalBitmap(localFile.getRealPath()));
					}
				} catch (FileNotFoundException e) {
					Log.d("juepei", "File not found: " + e.getMessage());
				} catch (IOException e) {
					Log.d("juepei", "Error accessing file: " + e.getMessage());
				} catch (Exception e) {
				}
			}
		});

	}

	public static Bitmap getLoacalBitmap(String pathname) {
		try {
			FileInputStream fis = new FileInputStream(pathname);
			// Returns null when the file does not exist.
			return BitmapFactory.decodeStream(fis); // 把流转化为Bitmap图片

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 将图片插入到系统图库 */
	private void updateGallery(String filename) {
		// Asks the media scanner to index the file so it appears in the gallery; the completion
		// listener only logs.
		MediaScannerConnection.scanFile(getActivity(), new String[] { filename }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						Log.i("ExternalStorage", "Scanned " + path + ":");
						Log.i("ExternalStorage", "-> uri=" + uri);
					}
				});
	}

	/** 创建图片fIle */
	private File getOutputMediaFile() {
		String state = Environment.getExternalStorageState();
		// Returns null when external storage is not mounted or the directory cannot be created;
		// the capture callback then saves nothing.
		if (!state.equals(Environment.MEDIA_MOUNTED)) {
			return null;
		}

		File mediaStorageDir = new File(Environment.getExternalStorageDirectory().toString() + File.separator
				+ Environment.DIRECTORY_DCIM, "camera");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				Log.d("MyCameraApp", "failed to create directory");
				return null;
			}
		}

		// Create a media file name
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
		File mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		System.out.println(mediaFile.getAbsolutePath() + "-----------------");
		return mediaFile;
	}
	

	/** 设置摄像头 */
	private void setupCamera(Camera camera) {

		android.hardware.Camera.Parameters parameters = camera.getParameters();
		List<String> listFocusModes = parameters.getSupportedFocusModes();
		// Auto focus is requested only when the device lists it as supported.
		if (listFocusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			parameters.setFocusMode(android.hardware.Camera.Parameters.FOCUS_MODE_AUTO);
		}
		// 预览尺寸
		List<Camera.Size> supportedPreviewSizes = parameters.getSupportedPreviewSizes();
		Camera.Size previewSize = CameraUtil.getInstance().getPropPreviewSize(supportedPreviewSizes, 1000);
		parameters.setPreviewSize(previewSize.width, previewSize.height);
		// 拍照尺寸
		List<Camera.Size> supportedPictureSizes = parameters.getSupportedPictureSizes();
		Camera.Size pictrueSize = CameraUtil.getInstance().getPropPictureSize(supportedPictureSizes, 1000);
		parameters.setPictureSize(pictrueSize.width, pictrueSize.height);

		camera.setParameters(parameters);

		// Preview sizes are landscape, so width and height are swapped for a portrait view: a
		// 1280x720 preview on a 1080 px wide screen gives 1080*1280/720 = 1920 px of height
		// (integer division).
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, screenWidth * previewSize.width
				/ previewSize.height);
		layoutParams.gravity = Gravity.CENTER;
		surfaceView.setLayoutParams(layoutParams);

	}

	/** 释放摄像头 */
	private void releaseCamera() {
		try {

			if (mCamera != null) {
				// The preview callback is cleared and the preview stopped before release. The
				// field is nulled so later calls skip the block, and any exception is swallowed.
				mCamera.setPreviewCallback(null);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// At this point the camera may not be open yet; in that case the delayed resume runnable
		// starts the preview instead.
		if (mCamera != null) {
			startPreview(mCamera, holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// The preview is stopped and restarted for the new surface size; if this throws, the field
		// is cleared and isBan360 is set.
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
				startPreview(mCamera, holder);
			} catch (Exception e) {
				mCamera = null;
				isBan360 = true;
				e.printStackTrace();
			}
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// The camera is released when the surface goes away; the next onResume reopens it.
		releaseCamera();
	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				int delay = delay_time;
				try {
					// Intermediate ticks do nothing; only the tick at zero captures and clears the
					// delay flag.
					if (delay_time == 0) {
						captrue();
						is_camera_delay = false;
					}
				} catch (Exception e) {
				}
				break;
			case 2:
				is_camera_delay = false;
				break;
			}
		}
	};

	/**
	 * 旋转图片
	 *
	 * @return Bitmap
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作
		Matrix matrix = new Matrix();
		// The image is rotated about its origin, and createBitmap translates the result into view
		// with filtering on; 90 or 270 degrees swaps the dimensions, so 4000x3000 becomes
		// 3000x4000.
		matrix.postRotate(angle);
		// 从新生成图片
		System.out.println("angle2=" + angle);
		Bitmap rotaBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return rotaBitmap;
	}

}
