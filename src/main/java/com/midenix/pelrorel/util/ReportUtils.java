/*
 * Returns early when the report text is empty or when no foreground activity is found.
 */
package com.midenix.pelrorel.util;

import android.app.Activity;

import com.dalmerel.common.utils.StringUtils;
import com.midenix.pelrorel.one.OneBaseActivity;

public class ReportUtils {
	
	public static void showForbiddenDialog(String report){
		if (StringUtils.isEmpty(report))
			return;
		Activity activity = OneBaseActivity.getForegroundActivity();
		if (activity == null) {
			return;
		}
	}

}
