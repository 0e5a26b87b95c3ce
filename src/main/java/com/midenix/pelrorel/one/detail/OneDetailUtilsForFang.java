/*
 * Binds a greeting button with the same flow and tag values as OneDetailUtils, but styled with the
 * c_FF0089 colour resource, and the disabled state sets a background colour and text colour
 * directly. Tag 1 makes a tap open chat, other tags send a greeting through OneCityPresenter, and
 * success records the id, adds the greeting letter and re-styles the button. The final
 * clickability step only disables the button and never enables it.
 */
package com.midenix.pelrorel.one.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.one.city.OneCityPresenter;
import com.midenix.pelrorel.one.city.OneSayHiDao;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.List;

public class OneDetailUtilsForFang {

	public static void bindSayHi(final Context context, final TextView sayHi, final String userId, final String icon, final String nick, final List<String> sayHiUsersForVip, final int sex) {
		// A null list skips all binding, so no listener is attached.
		if (null == sayHiUsersForVip) {
			return;
		}

		// A stored value of 1 means this id was already greeted, so the tag-based style applies;
		// otherwise the greeting label shows and the tag is untouched.
		if (OneSayHiDao.getSayHiById(userId) == 1) {
			setSayHi(sayHi, userId, sayHiUsersForVip);
		} else {
			sayHi.setClickable(true);
			sayHi.setBackgroundResource(R.color.c_FF0089);
			sayHi.setText(UIUtils.getString(R.string.kuaisz));
		}
		sayHi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same-sex pairs only get a dialog.
				if (MyApplication.getInstance().getUserView().getSex() == sex) {
					DialogUtils.showSingleButtonFragment(context.getString(R.string.henbq), MyApplication.getInstance().getString(R.string.zaidd), ((Activity) context).getFragmentManager());
					return;
				}

				// Tag 1 opens the chat screen directly; any other tag sends a greeting.
				if ((int) v.getTag() == 1) {
					IntentUtils.toChat(context, userId, icon, nick, "");
				} else {
					UmsUitl.onClick("greeting_btn");
					OneCityPresenter.sayHi(userId, new NetWorkCallBackImpl() {
						@Override
						public boolean onSuccess(String sourceData, Object object) {
							// On success the button is re-styled, the id is stored so the next
							// bind takes the greeted branch, and a greeting letter is added
							// locally.
							OneDetailUtilsForFang.setSayHi(sayHi, userId, sayHiUsersForVip);
							OneSayHiDao.insertSayHiId(userId);
							OneChatUtils.insertGreetLetter(MyApplication.getInstance().getUser_2().getUserId(), userId, icon, nick);
							return super.onSuccess(sourceData, object);
						}

						@Override
						public boolean onFailure(String msg, HttpException e) {
							return super.onFailure(msg, e);
						}
					});
				}
			}
		});
		// setOnClickListener has already made the button clickable, so only a tag of 2 needs
		// handling here to disable it again.
		if (Integer.valueOf(2).equals(sayHi.getTag())) {
			sayHi.setClickable(false);
		}
	}

	private static void setSayHi(TextView sayHi, String userId, List<String> sayHiUsersForVip) {
		// A man while IS_SHOW_ALIPAY is 0 needs VIP status or an id in the list to get tag 1;
		// otherwise he gets tag 2 with translucent colours and clicks disabled. Every other user
		// always gets tag 1.
		if (ToolsUtil.isMan() && Constants.IS_SHOW_ALIPAY == 0) {
			if (ToolsUtil.isVip() || sayHiUsersForVip.contains(userId)) {
				sayHi.setTag(1);
				sayHi.setClickable(true);
				sayHi.setBackgroundResource(R.color.c_FF0089);
				sayHi.setText(UIUtils.getString(R.string.qult));
			} else {
				sayHi.setTag(2);
				sayHi.setBackgroundColor(Color.parseColor("#592F2F2F"));
				sayHi.setText(UIUtils.getString(R.string.yidz));
				sayHi.setTextColor(Color.parseColor("#2Effffff"));
				sayHi.setClickable(false);
			}
		} else {
			sayHi.setClickable(true);
			sayHi.setTag(1);
			sayHi.setBackgroundResource(R.color.c_FF0089);
			sayHi.setText(UIUtils.getString(R.string.qult));
		}
	}
}
