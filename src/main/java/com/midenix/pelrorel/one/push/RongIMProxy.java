/*
 * Wraps the RongIM client for the app. init and connect act only in the process whose name equals
 * the package name, as checked by isCurrentProcess. connect stores the token and opens the
 * connection. Once the connection succeeds, it registers a listener that parses each incoming text
 * message's body as JSON into a Chat and hands it to IMConnect, tagged as a Rongcloud push.
 */
package com.midenix.pelrorel.one.push;

import android.app.ActivityManager;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.PreferenceUtil;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.util.IMConnect;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StatisticsUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class RongIMProxy {

	/**
	 * Returns without doing anything in any other process of the app, so only the package-named
	 * process sets up the client.
	 */
	public static void init(Context context) {
		if (!isCurrentProcess()) {
			return;
		}
		RongIMClient.getInstance();
		RongIMClient.init(context);
	}

	public static void connect(String rongToken) {
		if (!isCurrentProcess()) {
			return;
		}
		LogUtil.i("RongIMProxy", "connect token present : " + !StringUtils.isEmpty(rongToken));
		if (StringUtils.isEmpty(rongToken)) {
			return;
		}

		// The token is stored before the connection attempt, so it is kept even when the attempt
		// later reports an error or an incorrect token.
		PreferenceUtil.saveString("KEY_RONG_TOKEN", rongToken);
		/**
		 * 建立与服务器的连接
		 */
		RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {

			/**
			 * Token 错误
			 */
			@Override
			public void onTokenIncorrect() {
				LogUtil.i("RongIMProxy", "onTokenIncorrect()");
			}

			/**
			 * 连接融云成功
			 */
			@Override
			public void onSuccess(String userid) {
				LogUtil.i("RongIMProxy", "rong im connect success !!");
				// 注册消息监听
				RongIMClient.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

					// Only TextMessage content is handled; other content types are ignored. Any
					// exception from JSON parsing or from IMConnect is caught and printed, so one
					// bad message cannot escape the listener. The method returns false in every
					// case.
					@Override
					public boolean onReceived(Message message, int i) {
						try {
							if (message.getContent() instanceof TextMessage) {
								TextMessage textMessage = (TextMessage) message.getContent();
								String textMsg = textMessage.getContent();
								LogUtil.i("RongIMProxy", " message : " + textMsg);
								Chat chat = JSON.parseObject(textMsg, Chat.class);
								IMConnect.onMessageReceive(chat, null, StatisticsUtil.PushSource.Rongcloud);
							}
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						return false;
					}
				});
			}

			/**
			 * 连接融云失败
			 *
			 * @param errorCode
			 *            错误码
			 */
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				LogUtil.i("RongIMProxy", "rong im connect error == " + errorCode);
			}

		});
	}

	/**
	 * Returns true when some running process has both this process's pid and a name equal to the
	 * package name, and false when no entry matches. It uses the context from UIUtils, not the one
	 * passed to init.
	 */
	public static boolean isCurrentProcess() {
		int pid = android.os.Process.myPid();
		ActivityManager manager = (ActivityManager) UIUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
			if (processInfo.pid == pid && processInfo.processName.equals(UIUtils.getContext().getPackageName())) {
				return true;
			}
		}
		return false;
	}
}
