/*
 * Keeps a static reference to the running Application subclass, set in both attachBaseContext and
 * onCreate, and turns on LogUtil debug output during onCreate when a subclass's isDebug returns
 * true.
 */
package com.dalmerel.ui.app;

import android.app.Application;
import android.content.Context;

import com.dalmerel.common.utils.LogUtil;

public abstract class LibraryApplication extends Application {
	protected final String TAG = getClass().getSimpleName();
	private static LibraryApplication instance;

	@Override
	protected void attachBaseContext(Context base) {
		instance = this;
		super.attachBaseContext(base);
	}
	@Override
	public void onCreate() {
		instance = this;
		super.onCreate();
		if(isDebug()){
			LogUtil.setDEBUG(true);
		}
	}

	/**
	 * Unchecked cast, so the caller's T must match the real subclass or a ClassCastException
	 * occurs where the result is assigned; returns null before attachBaseContext has run.
	 */
	public static synchronized <T extends LibraryApplication> T getInstance() {
		return (T) instance;
	}

	protected boolean isDebug() {
		return false;
	}


}
