/*
 * Binds a greeting button on a profile using a local record of greeted ids and the button's tag. A
 * tag of 1 makes a tap open the chat screen, any other tag makes a tap send a greeting, and a tag
 * of 2 also leaves the button disabled. A successful greeting stores the id locally, adds a
 * greeting letter to the local chat and re-styles the button through setSayHi.
 */
package com.midenix.pelrorel.one.detail;

import android.app.Activity;
import android.content.Context;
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

public class OneDetailUtils {

	/**
	 * A null list returns before any styling or listener is applied, so the button keeps its
	 * previous state.
	 */
	public static void bindSayHi(final Context context, final TextView sayHi, final String userId, final String icon, final String nick,
								 final List<String> sayHiUsers, final int sex) {
		if (null == sayHiUsers) {
			return;
		}

		// A stored value of 1 means this id was greeted before, so the post-greeting style
		// applies; otherwise the greeting label is shown and the tag is left unchanged.
		if (OneSayHiDao.getSayHiById(userId) == 1) {
			setSayHi(sayHi, userId, sayHiUsers);
		} else {
			sayHi.setClickable(true);
			sayHi.setBackgroundResource(R.drawable.pp_btn_bg_fe044e_28);
			sayHi.setText(UIUtils.getString(R.string.kuaisz));
		}
		sayHi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When both users share a sex, a dialog is shown and nothing else happens.
				if (MyApplication.getInstance().getUserView().getSex() == sex) {
					DialogUtils.showSingleButtonFragment(context.getString(R.string.henbq), MyApplication.getInstance().getString(R.string.zaidd), ((Activity) context).getFragmentManager());
					return;
				}

				if ((int) v.getTag() == 1) {
					IntentUtils.toChat(context, userId, icon, nick, "");
				} else {
					UmsUitl.onClick("greeting_btn");
					OneCityPresenter.sayHi(userId, new NetWorkCallBackImpl() {
						@Override
						public boolean onSuccess(String sourceData, Object object) {
							// Re-styles first, then records the id so later binds take the greeted
							// branch, then adds the greeting letter to the local chat.
							OneDetailUtils.setSayHi(sayHi, userId, sayHiUsers);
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
		// Runs after setOnClickListener because that call makes the view clickable again; a tag of
		// 2 ends disabled and any other tag ends enabled.
		sayHi.setClickable(!Integer.valueOf(2).equals(sayHi.getTag()));
	}

	/**
	 * For a man while IS_SHOW_ALIPAY is 0, only a VIP or an id in the list gets the chat state
	 * (tag 1); everyone else gets the greyed, disabled state (tag 2). Every other user always gets
	 * tag 1.
	 */
	private static void setSayHi(TextView sayHi, String userId, List<String> sayHiUsers) {
		if (ToolsUtil.isMan() && Constants.IS_SHOW_ALIPAY == 0) {
			if (ToolsUtil.isVip() || sayHiUsers.contains(userId)) {
				sayHi.setTag(1);
				sayHi.setClickable(true);
				sayHi.setBackgroundResource(R.drawable.pp_btn_bg_fe044e_28);
				sayHi.setText(UIUtils.getString(R.string.qult));
			} else {
				sayHi.setTag(2);
				sayHi.setBackgroundResource(R.drawable.pp_btn_bg_979797_28);
				sayHi.setText(UIUtils.getString(R.string.yidz));
				sayHi.setClickable(false);
			}
		} else {
			sayHi.setClickable(true);
			sayHi.setTag(1);
			sayHi.setBackgroundResource(R.drawable.pp_btn_bg_fe044e_28);
			sayHi.setText(UIUtils.getString(R.string.qult));
		}
	}
}
