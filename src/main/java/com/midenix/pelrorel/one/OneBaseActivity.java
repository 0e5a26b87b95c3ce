/*
 * Base activity that tracks which screen is in front and runs a shared in-app banner for every
 * subclass. onCreate registers the activity with the application and a local receiver for
 * "myaction" broadcasts, and onDestroy removes both. onResume records the foreground activity, may
 * start a background login and adds the banner view once. The receiver shows or hides that banner.
 * The class also hides the soft keyboard on taps outside a focused EditText and hands permission
 * results to one registered callback.
 */
package com.midenix.pelrorel.one;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.one.signinlogin.OneSimpleLoginActivity;
import com.midenix.pelrorel.presenter.BasePresenter;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.PollingUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StategyUtils;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;
import com.midenix.pelrorel.view.custome.HeaderViewNew;
import com.umeng.analytics.MobclickAgent;
import com.yy.analytics.UmsActivity;

public class OneBaseActivity extends UmsActivity {

	public final static String AUTHORITY = ToolsUtil.getCPAuthorities();
	protected final String TAG = getClass().getSimpleName();
	private int dialogTimes;
	private LocalBroadcastManager localBroadcastManager;
	private MyBroadcastReceiver broadcastReceiver;
	private IntentFilter intentFilter;
	public  BasePresenter mPresenter;
	
	// content provider base uri
    public final static Uri AUTHORITY_URI_BASE = Uri.parse("content://" + AUTHORITY);
	
	/**
	 * Null until the first onResume calls initHeader; the receiver and showHeadView check for
	 * null, so broadcasts that arrive earlier are ignored.
	 */
	public HeaderViewNew headerViewNew;
	/**
	 * Set to true when a broadcast shows the banner and false when one hides it; showHeadView
	 * reads it to decide whether the banner may reappear.
	 */
	private boolean headViewShow;
	/**
	 * Static, so it holds the one resumed OneBaseActivity across all subclasses; onResume sets it
	 * and onPause clears it.
	 */
	private static OneBaseActivity foregroundActivity;

	/**
	 * The resumed activity, or null while none of them is in front.
	 */
	public static OneBaseActivity getForegroundActivity() {
		return foregroundActivity;
	}

	/**
	 * Sets the data-binding layout as the content view and returns its binding.
	 */
	protected ViewDataBinding bindView(int layoutId) {
		return DataBindingUtil.setContentView(this, layoutId);
	}

	public void setDialogTimes(int dialogTimes){
		this.dialogTimes = dialogTimes;
	}
	
	/**
	 * Returns 0 unless a subclass overrides it; onResume passes the value to bgLogin.
	 */
	public double getLongitude(){
		return 0;
	}
	
	public double getLatitude(){
		return 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		mPresenter = new BasePresenter();
		localBroadcastManager=LocalBroadcastManager.getInstance(this);
		broadcastReceiver=new MyBroadcastReceiver();
		intentFilter=new IntentFilter("myaction");
		// Registered here and unregistered in onDestroy, so the receiver lives for the whole
		// activity lifetime, not just while it is resumed.
		localBroadcastManager.registerReceiver(broadcastReceiver,intentFilter);
	}
	
	private class MyBroadcastReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context arg0, Intent intent) {
			// The "data" extra picks the action: "1" shows the banner with the count (default 1)
			// and tag 0, "2" hides it, and "3" shows the "content" text with the "type" extra as
			// its tag. UI changes are posted with runOnUiThread.
			final String type=intent.getStringExtra("data");
			final int count=intent.getIntExtra("count", 1);
			if(type.equals("1")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(headerViewNew!=null && !ToolsUtil.isShowBannerActivity(OneBaseActivity.this))
						{
							headerViewNew.setVisibility(View.VISIBLE);
							headerViewNew.setTag(0);
							headerViewNew.content.setText(count+getString(R.string.twd));
							headViewShow=true;
						}
					}
				});
			}else if(type.equals("2")){
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(headerViewNew!=null){
							headerViewNew.setVisibility(View.GONE);
							headViewShow=false;
						}
					}
				});
			}else if(type.equals("3")){
				runOnUiThread(new Runnable() {
					public void run() {
						if(headerViewNew!=null && !ToolsUtil.isShowBannerActivity(OneBaseActivity.this))
						{
							String content=intent.getStringExtra("content");
							int type=intent.getIntExtra("type", 0);
							headerViewNew.setTag(type);
							headerViewNew.setVisibility(View.VISIBLE);
							headerViewNew.content.setText(content);
							headViewShow=true;
						}
					};
				});
			}
		}
	}
	
	public void showHeadView(int type){
		if(headerViewNew==null){
			return;
		}
		// The banner is hidden for types 2, 5 and 6, or when no broadcast has left it shown. For
		// example, type 3 with headViewShow true makes it visible, but type 3 with headViewShow
		// false keeps it hidden.
		if(type==5||type==6||type==2||!headViewShow){
			headerViewNew.setVisibility(View.GONE);
		}else{
			headerViewNew.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Builds the banner only once, because onResume calls this on every resume. It is placed 48dp
	 * below the top of the content, which leaves room for a title bar of that height.
	 */
	private void initHeader(){
		if(headerViewNew==null){
			headerViewNew=new HeaderViewNew(this);
			FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity=Gravity.TOP|Gravity.LEFT;
			params.topMargin=UIUtils.dip2px(48);
			headerViewNew.setVisibility(View.GONE);
			OneBaseActivity.this.addContentView(headerViewNew, params);
			headerViewNew.close.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// Closing sends the type "2" broadcast, so every registered activity hides its
					// banner, not just this one.
					IntentUtils.sendHeadViewBroadcast(2, 0);
				}
			});
			headerViewNew.contentLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					IntentUtils.sendHeadViewBroadcast(2, 0);
					// The tag set by the receiver picks the target. Tag 0 opens tab 2 through
					// IntentUtils from other screens, or selects index 4 when already on
					// OneHomeActivity. Tags 1 and 2 set the wish index on OneHomeActivity.
					int type=(Integer)headerViewNew.getTag();
					if(type==0){
						if(!(OneBaseActivity.this instanceof OneHomeActivity)){
							IntentUtils.startNewTab2(OneBaseActivity.this);
						}else{
							((OneHomeActivity)OneBaseActivity.this).setSelect(4);
						}
					}else if(type==1){
						((OneHomeActivity)OneBaseActivity.this).setWishIndex(1);
					}else if(type==2){
						((OneHomeActivity)OneBaseActivity.this).setWishIndex(2);
					}
				}
			});
		}
	}

	/**
	 * 修复api<17时isDestroyed()的问题
	 */
	public boolean isDestroyedCompatible() {
		// On API 17 and above the platform isDestroyed answers. Below that, the destroyed flag,
		// set at the end of onDestroy, is combined with isFinishing.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			return isDestroyedCompatible17();
		} else {
			return destroyed || super.isFinishing();
		}
	}

	private boolean destroyed = false;

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	private boolean isDestroyedCompatible17() {
		return super.isDestroyed();
	}

	@Override
	protected void onBackgroundTransForeground() {
		super.onBackgroundTransForeground();
		if(!(this instanceof LogInActivity)){
			if (!(this instanceof OneSimpleLoginActivity))
			{
			}
		}
		MyApplication.getInstance().foreground=true;
	}
	
	@Override
	protected void onForegroundTransBackground() {
		super.onForegroundTransBackground();
		ImageLoader.getInstance().clearMemoryCache();
		MyApplication.getInstance().foreground=false;
	}

	@Override
	protected void onStop() {
		super.onStop();
		StategyUtils.checkBackRun();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		foregroundActivity = this;
		MobclickAgent.onResume(this);
        // The background login runs only when the app is in its main stack, has not gone to the
        // background, and the stored "bgLogin_date" differs from today's date string.
        if (MyApplication.getInstance().isInMainStack() && !PollingUtil.isApplicationBroughtToBackground(MyApplication.getInstance().getApplicationContext())) {
            if (mPresenter != null && !SharePreferenceUtil.getString("bgLogin_date", "").equals(StringUtil.getCurrentDate()))
                mPresenter.bgLogin(getLatitude(), getLongitude());
        }
        // Runs after super.onResume, by which time the subclass has set its content view, so
        // addContentView layers the banner over that content.
        initHeader();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Cleared only if the field still points here, so a reference that another activity's
		// onResume has already set is not erased.
		if (foregroundActivity == this) {
			foregroundActivity = null;
		}
		MobclickAgent.onPause(this);
	}

	protected final int FINISH_ANIMA_TYPE1 = 1;
	protected final int FINISH_ANIMA_TYPE2 = 2;

	protected void finish(int animType) {
		switch (animType) {
			case 1:
				super.finish();
				break;
			case 2:
				break;
			default:
				finish();
		}
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		MyApplication.getInstance().removeActivity(this);
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		destroyed = true;
	}

	private ContentObserver mDatingObserver = new ContentObserver(new Handler()) {
		@Override
		public void onChange(boolean selfChange) {
		}
	};
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Chat screens keep the default dispatch, so a tap there leaves the keyboard open.
		if (this instanceof OneChatNewActivity) {
			return super.dispatchTouchEvent(event);
		}
		// Only ACTION_DOWN can hide the keyboard. Other actions go to the window first and fall
		// back to onTouchEvent when it does not consume them.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, event)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * bounds, with the edges counting as inside. For example, an EditText at (0,100) sized 200x50
	 * keeps the keyboard for a touch at (50,120) but hides it for one at (50,300).
	 */
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = {0, 0};
			v.getLocationOnScreen(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() >= left && event.getX() <= right
					&& event.getY() >= top && event.getY() <= bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only one callback is held; setCallback replaces any earlier one, and
	 * onRequestPermissionsResult forwards every request code to it.
	 */
	private PermissionCallback mCallback;

	public interface PermissionCallback {
		void onCallback(int requestCode, String[] permissions, int[] grantResults);
	}

	/**
	 * Returns true at once if the permission is granted. Otherwise it asks the system and returns
	 * false, and the answer arrives later through onRequestPermissionsResult under the same
	 * requestCode.
	 */
	public boolean checkSelfPermission(String permission, int requestCode) {
		if (ContextCompat.checkSelfPermission(this, permission)
				!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{permission},
					requestCode);
			return false;
		}
		return true;
	}

	public void startActivity(Class activityClass) {
		startActivity(new Intent(this, activityClass));
	}

	public void setCallback(PermissionCallback callback) {
		mCallback = callback;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mCallback != null) {
			mCallback.onCallback(requestCode, permissions, grantResults);
		}
	}
}
