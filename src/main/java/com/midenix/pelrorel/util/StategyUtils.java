/*
 * Static helpers for small pieces of app behaviour that depend on the current user's sex, VIP
 * status and saved preferences. A FIFO queue buffers MessageBean objects between
 * addInterviewMessage and pickMessage; a flag set by exitApp makes the next checkBackRun skip its
 * background report; and several checks save a preference flag so they fire only once. Network
 * notifications go through NetworkDataApi with a null callback.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.SystemUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.dao.RelationDao;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.RelationBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;

import java.util.LinkedList;

public class StategyUtils {

	/**
	 * Plain LinkedList with no locking, shared by every caller of the two methods below.
	 */
	private static LinkedList<MessageBean> mInterviewQAMessages = new LinkedList<MessageBean>();

	public static MessageBean pickMessage() {
		MessageBean msg = null;
		try {
			// removeFirst throws NoSuchElementException on an empty queue; the catch turns that
			// into a null return.
			msg = mInterviewQAMessages.removeFirst();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}

	public static void addInterviewMessage(MessageBean msg) {

		mInterviewQAMessages.addLast(msg);
	}

	static volatile boolean isExit = false;

	/**
	 * A prior exitApp makes exactly one following call return early and clears the flag; otherwise
	 * the report is sent when the app is in the background or the screen is locked.
	 */
	public static void checkBackRun() {
		if (isExit) {
			isExit = false;
			return;
		}
		if (SystemUtils.isApplicationBackground(UIUtils.getContext())
				|| SystemUtils.isScreenLocked(UIUtils.getContext())) {
			NetworkDataApi.backRun(null);
		}
	}

	public static void exitApp() {
		isExit = true;
		NetworkDataApi.exitApp(null);
	}

	public static boolean isStategyB() {
		return false;
	}

	public static boolean poolMan() {

		if (ToolsUtil.isMan()) {

			if (!ToolsUtil.isVip()) {

				return true;
			}

		}

		return false;
	}

	public static boolean isMeetRelation(String userId) {
		RelationBean user = RelationDao.query(UIUtils.getContext(), userId);
		// True only for a stored relation whose source equals 70.
		return user != null && user.getSource() == 70;
	}

	/**
	 * 是否触发亲密度
	 */
	public static boolean checkIntimacy(OneBaseActivity mActivity) {

		boolean flag = false;

		// Men never trigger it; for others the result is true at most once per user ID, because a
		// true result is saved and every later call sees the flag and returns false.
		if (ToolsUtil.isMan()) {
			return flag;
		}

		/**
		 * 标记当前用户是否已经触发
		 */
		boolean ikeyedNow = PreferenceUtil.getBoolean("intimacy_" + UserPreference.getUserId());
		if (ikeyedNow) {
			return flag;
		}

		if (MessageDao.intimacyState()) {

			flag = true;
			PreferenceUtil.saveBoolean("intimacy_" + UserPreference.getUserId(), flag);
		}

		return flag;
	}

	public static void sendGiftToGirl(final boolean isRegist) {
		ThreadManager.getLongPool().execute(new Runnable() {
			@Override
			public void run() {
				// Users whose sex is 0 are skipped entirely.
				if (MyApplication.getInstance().getUser_2().getSex() == 0) {
					return;
				}
				if (isRegist) {
					PreferenceUtil.saveLong("regist_time", System.currentTimeMillis());
					NetworkDataApi.sendGiftToGirl(1, null);
				} else {

					long time = PreferenceUtil.getLong("regist_time");
					boolean sended = PreferenceUtil.getBoolean("send_girl_flag_" + UserPreference.getUserId());

					// The window is 3 * 60 * 1000 = 180000 ms after the stored registration time:
					// registering at T and calling at T+120000 sends once, T+200000 does not, and
					// a stored time of 0 or less never passes.
					if (time > 0 && System.currentTimeMillis() - time <= 3 * 60 * 1000 && !sended) {
						PreferenceUtil.saveBoolean("send_girl_flag_" + UserPreference.getUserId(), true);
						NetworkDataApi.sendGiftToGirl(0, null);
					}
				}
			}
		});
	}

	/**
	 * 打招呼行为统计，每点击一次，计数加1
	 */
	public static void incrementeSayhiTimes() {
		if (!ToolsUtil.isMan()) {
			return;
		}
		PreferenceUtil.increment("sayhi_times", 1);
	}

	public static boolean showIntroduce() {
		if (!ToolsUtil.isMan()) {
			return false;
		}

		int count = PreferenceUtil.getInt("sayhi_times");
		boolean alerted = PreferenceUtil.getBoolean("showIntroduce_state");

		boolean force = false;
		// Since sayhi_times only grows for men, this needs two counted say-hi taps; it returns
		// true once, then the saved state makes it return false from then on.
		if (count >= 2 && !alerted) {
			PreferenceUtil.saveBoolean("showIntroduce_state", true);
			return true;
		}
		return force;
	}
}
