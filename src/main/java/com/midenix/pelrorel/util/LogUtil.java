/*
 * Every logging method has an empty body, so calls have no effect; DEBUG is a constant false that
 * these methods do not read.
 */
package com.midenix.pelrorel.util;

public class LogUtil {

	public static final boolean DEBUG = false;

	public static void i(String TAG, String msg) {
	}

	public static void e(String TAG, String msg) {
	}

	public static void e(String msg) {
	}

	public static void d(String TAG, String msg) {
	}

	public static void v(String TAG, String msg) {
	}

	public static void w(String TAG, String msg) {
	}

	public static void e(String TAG, String msg, Throwable e) {
	}

	public static void e(Throwable e) {
	}
}
