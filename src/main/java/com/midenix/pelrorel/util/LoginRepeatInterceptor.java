/*
 * Filters API responses. For any endpoint outside a fixed exempt list, a body carrying errorCode
 * -99 opens the login screen with a repeatLogin extra, unless that screen is already in front, and
 * the response is swallowed by returning null. All other responses go to the parent filter.
 */
package com.midenix.pelrorel.util;

import android.content.Intent;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.ApiInterceptor;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.view.activityimpl.LogInActivity;

public class LoginRepeatInterceptor extends ApiInterceptor {

	@Override
	protected String onResponseFilter(String api,
	                                  String response) {
		try {
			switch (api) {
				// Responses from these endpoints are never checked for the -99 code.
				case "/space/getUserParam.dx":
				case "/user/registerV3.dx":
				case "/user/step0.dx":
				case "/space/getMeUserInfo.dx":
				case "/space/getUserInfo1.dx":
				case "/topic/getTopicList.dx":
				case "/user/updateDynamicCreateTime.dx":
				case "/relationship/getFollowStatus.dx":
					break;
				default:
					// The match is on raw text, so the code must appear exactly as
					// "errorCode":-99, with no spaces and with a comma after it.
					if (response != null && response.contains("\"errorCode\":-99,")) {
						if (!ToolsUtil.isForeground(UIUtils.getContext(), LogInActivity.class.getName())) {
							Intent intent = new Intent(UIUtils.getContext(), LogInActivity.class);
							intent.putExtra("repeatLogin", "repeatLogin");
							// With no foreground activity, neither the toast nor the login screen
							// appears, yet null is still returned.
							if (OneBaseActivity.getForegroundActivity() != null) {
								UIUtils.showToast(MyApplication.getInstance().getString(R.string.dengly));
								OneBaseActivity.getForegroundActivity().startActivity(intent);
							}
						}
						return null;
					}
					break;
			}
		} catch (Exception e) {
			// An exception here falls through to the parent filter with the unmodified response.
			e.printStackTrace();
		}

		return super.onResponseFilter(api, response);
	}
}
