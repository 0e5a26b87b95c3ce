/*
 * Shows a text message in its own overlay window added straight to the WindowManager, and removes
 * it after a set delay. makeText turns a duration code into milliseconds and builds an instance.
 * Setters only store text, style, size and position, which show reads when it builds a fresh
 * TextView and window parameters. show cancels first, so one instance holds at most one window and
 * one pending hide.
 */
package com.midenix.pelrorel.view.custome;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public final class Toast {
	
	/**
	 * Show the view for a short period of time
	 */
	public static final int LENGTH_SHORT = 0;

	/**
	 * Show the view for a long period of time
	 */
	public static final int LENGTH_LONG = 1;

	private final Context mContext;
	private TextView textView;
	public int mGravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	private CharSequence mText;
	/**
	 * Applied in scaled pixels, so the size follows the user's font scale setting.
	 */
	private float mTextSize = 14; // sp
	private int mColor = android.graphics.Color.WHITE;
	private Drawable mBgDrawable;
	/**
	 * Milliseconds from show to the automatic hide; -1 makes show do nothing at all.
	 */
	private long mInterval = 2000;
	private int mX = 0;
	private int mY = 0;
	private int width = 0;
	private int height = 0;
	private Handler mHandler;

	private View mView;
	private final WindowManager mWM;

	/**
	 * Posted by show on its Handler; when the interval ends it removes the window through cancel.
	 */
	private final Runnable mHide = new Runnable() {
		public void run() {
			cancel();
		}
	};

	public Toast(Context context) {
		mContext = context;
		// The default vertical offset comes from a dimension resource and replaces the zero
		// initial value.
		mY = context.getResources().getDimensionPixelSize(
				R.dimen.toast_y_offset);
		mWM = (WindowManager) context.getApplicationContext().getSystemService(
				Context.WINDOW_SERVICE);
		setBackground(android.R.drawable.toast_frame);
	}

	public static Toast makeText(Context context, CharSequence text,
			int gravity, int duration) {
		// Codes other than the two constants are taken as milliseconds: duration 5000 gives 5000,
		// LENGTH_LONG gives 3000 and LENGTH_SHORT gives 2000.
		long delay = duration;
		if (duration == LENGTH_LONG) {
			delay = 3000;
		} else if (duration == LENGTH_SHORT) {
			delay = 2000;
		}

		Toast t = new Toast(context);
		t.setText(text);
		t.setInterval(delay);
		// A negative gravity, as the three-argument overload passes, keeps the default
		// bottom-centre gravity.
		if (gravity > -1) {
			t.setGravity(gravity);
		}
		return t;
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		return makeText(context, text, -1, duration);
	}

	/**
	 * show toast
	 */
	public final void show() {
		if (mInterval != -1) {
			// Removing any earlier window and pending hide first keeps a repeated show from adding
			// a second window or hiding the new one early.
			cancel();
			if (mHandler == null) {
				// The Handler binds to the calling thread's Looper, so show must run on a thread
				// that has one.
				mHandler = new Handler();
			}

			mHandler.postDelayed(mHide, mInterval);
			if (mView == null) {
				// cancel has just cleared mView, so each show builds a new TextView, and looking
				// it up by its own id returns that same view.
				mView = new TextView(mContext);
				mView.setId(R.id.yy_toast_id);
			}
			mView.setBackgroundDrawable(mBgDrawable);

			textView = (TextView) mView.findViewById(R.id.yy_toast_id);
			if (textView != null) {
				textView.setGravity(Gravity.CENTER);
				textView.setText(mText);
				textView.setTextColor(mColor);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize);
			}

			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			//width为0则默认为自适应文字宽度
			params.height = this.height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : this.height;
			// Zero for width or height means wrap the text; any other value is a size in pixels.
			params.width = this.width ==0? WindowManager.LayoutParams.WRAP_CONTENT: this.width;

			try {
				params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			} catch (Exception e) {
				params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			}
			params.format = PixelFormat.TRANSLUCENT;
			// The toast window type with the not-touchable and not-focusable flags lets touches
			// and keys reach the screen below.
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.windowAnimations = android.R.style.Animation_Toast;
			params.gravity = mGravity;
			params.x = mX;
			params.y = mY;
			mWM.addView(mView, params);
		}
	}

	/**
	 * set the color of text
	 */
	public final void setTextColor(int color) {
		mColor = color;
		if (textView != null) {
			textView.setTextColor(mColor);
		}
	}

	/**
	 * set interval
	 */
	public final void setInterval(long interval) {
		mInterval = interval;
	}

	/**
	 * set text resource id
	 */
	public void setText(int resId) {
		setText(mContext.getText(resId));
	}

	/**
	 * set text
	 */
	public void setText(CharSequence s) {
		mText = s;
		if (textView != null) {
			textView.setText(mText);
		}
	}

	/**
	 * close
	 */
	public final void cancel() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mHide);
			mHandler = null;
		}
		if (mView != null && mWM != null) {
			try {
				// Errors from removing a view that is not attached are ignored, so cancel may be
				// called more than once.
				mWM.removeView(mView);
			} catch (Exception e) {
			}
			mView = null;
		}
	}

	/**
	 * set gravity
	 */
	public final void setGravity(int gravity) {
		mGravity = gravity;
	}

	/**
	 * set offset
	 */
	public final void setOffset(int x, int y) {
		mX = x;
		mY = y;
	}

	/**
	 * set gravity
	 */
	public void setGravity(int gravity, int width, int height) {
		mGravity = gravity;
		mX = width;
		mY = height;
	}

	/**
	 * set background resource id
	 */
	public final void setBackground(int resId) {
		// The drawable is loaded now but reaches the view only at the next show.
		mBgDrawable = mContext.getResources().getDrawable(resId);
	}

	/**
	 * set text size
	 */
	public final void setTextSize(int size) {
		mTextSize = size;
	}

	/**
	 * 设置Toast窗口的宽
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * 设置Toast窗口的高
	 */
	public void setHeight(int height) {
		this.height = height;
	}
}
