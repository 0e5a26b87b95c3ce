/*
 * Full-screen dialog that plays a frame animation taken from its image view's background,
 * optionally chosen by gift id through GiftMapUtil, with an optional caption below. onCreate
 * builds and sizes the window and starts the animation, and the wrapped dismiss listener stops the
 * animation before passing the event on.
 */
package com.midenix.pelrorel.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.util.GiftMapUtil;

public class PlayGifDialog extends Dialog {
	ImageView iv;
	int tag;
	int giftId = 0;
	boolean isGril;
	GifView gifView;
	private Context context;
	private String content;
	AnimationDrawable anim;

	public PlayGifDialog(Context context, int giftId) {
		super(context, R.style.NobackDialogGift);
		this.giftId = giftId;
		this.context = context;
	
	}
	
	public PlayGifDialog(Context context, int theme, int tag,boolean isGril) {
		super(context, theme);
		this.tag = tag;
		this.isGril = isGril;
		this.context = context;
	}
	
	public PlayGifDialog(Context context, int giftId,String content) {
		super(context, R.style.NobackDialogGift);
		this.giftId = giftId;
		this.content = content;
		this.context = context;
	}

	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.play_gif_dialog, null);
		setContentView(v);
		iv = (ImageView) v.findViewById(R.id.frame_image);
		// A gift id of 0 keeps the background defined in the layout. An unmapped id (-1) returns
		// before the animation, caption and window sizing, so anim stays null.
		if (giftId != 0) {
			int id = GiftMapUtil.getGiftById(giftId);
			if (id == -1) {
				return;
			}else{
				iv.setBackgroundResource(GiftMapUtil.getGiftById(giftId));
			}
		}
		
		
		// 通过ImageView对象拿到背景显示的AnimationDrawable

		anim = (AnimationDrawable) iv.getBackground();
		

		anim.start();

		TextView contentTv = (TextView)v.findViewById(R.id.content_tv);
		if(!TextUtils.isEmpty(content)){
			contentTv.setText(content);
		}
		// Casting the context means the dialog must be built with an Activity; any other Context
		// throws ClassCastException here.
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		getWindow().setGravity(Gravity.CENTER);
		// The window covers the whole default display at 90% opacity, centred.
		p.alpha = 0.9f;
		p.width = d.getWidth() * 1;
		p.height = d.getHeight();
		getWindow().setAttributes(p);
	}
	
	@Override
	public void setOnDismissListener(final DialogInterface.OnDismissListener listener) {
		// Wraps the caller's listener so the animation is stopped on every dismiss; with a null
		// listener it only stops the animation.
		super.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// anim stays null when the gift id has no animation resource
				if (anim != null) {
					anim.stop();
				}
				if (listener != null) {
					listener.onDismiss(dialog);
				}
			}
		});
	}
	
	public void setTag(int tag) {
		this.tag = tag;
	}
}
