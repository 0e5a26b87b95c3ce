/*
 * Shows an incoming-call style screen for the chat partner passed in the "chat" intent extra,
 * playing a ring sound until the user reacts. onCreate sets up the views, fills in the avatar and
 * nickname, starts a 45-second timer and the ring, and raises Constants.phoneShow, which onDestroy
 * lowers again. Answering stops the ring and opens a payment page. Refusing, or letting the timer
 * run out, records a call-type message in the local store and opens the chat with that partner.
 * The cancel flag is shared by the click handler, the timer and onDestroy, so the delayed task
 * does nothing once the user has acted or the screen is gone.
 */
package com.midenix.pelrorel.one.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.Chat;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.util.UmsUitl;

public class OnePhoneStrategyActivity extends OneBaseActivity implements View.OnClickListener {
	private Chat chat;
	private TextView refuse;
	private TextView answer;
	private TextView nick;
	private ImageView portrait;
	private ImageView portraitBg;
	private RelativeLayout content;
	private MediaPlayUtils playUtils;
	/**
	 * Set by either button and by onDestroy; the delayed task checks it, so it neither writes a
	 * message nor opens a chat after the screen has been handled.
	 */
	private boolean cancel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one_activity_phone_strategy);
		initView();
		initData();
		initPlayVoice();
		// This is a global flag that other code can read while the screen is up; onDestroy resets
		// it to false.
		Constants.phoneShow = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Because this runs in onResume, the "msg_ring" event is reported again each time the
		// screen returns to the foreground.
		UmsUitl.pullServer("msg_ring");
	}
	
	private void initPlayVoice(){
		playUtils = new MediaPlayUtils();
		playUtils.startPlay(R.raw.ring,true);
	}
	
	private void initData() {
		// The caller must pass a Chat parcel under "chat"; the next line dereferences chat without
		// a null check.
		chat = getIntent().getExtras().getParcelable("chat");
		if (!StringUtils.isEmpty(chat.getIcon())) {
			ImageLoader.load(portraitBg,chat.getIcon());
			ImageLoader.load(portrait,chat.getIcon(),38,R.drawable.one_portrait_default_small,R.drawable.one_portrait_default_small,true);
		}
		if (!StringUtils.isEmpty(chat.getNickname())) {
			nick.setText(chat.getNickname());
		}
		// If no button is pressed within 45000 ms (45 s), the screen acts like an unanswered call.
		// It stores a message from the partner, then opens the chat with them, closes itself and
		// shows a toast. The message is inserted before the chat opens, so it is already stored
		// when the chat screen starts.
		UIUtils.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!cancel && chat!=null) {
					insertOneMessageByOverTime();
					IntentUtils.toChat(OnePhoneStrategyActivity.this, chat.getFrom(), chat.getIcon(), chat.getNickname(), null);
					finish();
					UIUtils.showToast(getString(R.string.duifyg));
				}
			}
		},45000);
	}
	
	
	private void initView() {
		portraitBg = (ImageView) findViewById(R.id.phone_strategy_bg);
		content = (RelativeLayout) findViewById(R.id.phone_strategy_content);
		portrait = (ImageView) findViewById(R.id.phone_strategy_portrait);
		nick = (TextView) findViewById(R.id.phone_strategy_nick);
		answer = (TextView) findViewById(R.id.phone_strategy_answer);
		refuse = (TextView) findViewById(R.id.phone_strategy_refuse);
		answer.setOnClickListener(this);
		refuse.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.phone_strategy_answer: {
				// cancel is set first so that the pending 45-second task skips its work.
				cancel = true;
				playUtils.stopPlay();
				// VIP users get payment page type 2 and others get type 1. The activity finishes
				// in both cases, so the payment screen takes this one's place.
				if (ToolsUtil.isVip()) {
					H5PayUtil.startPay(this, 2);
				} else {
					H5PayUtil.startPay(this, 1);
				}
				finish();
			}
			break;
			case R.id.phone_strategy_refuse: {
				cancel = true;
				// Only non-VIP users who refuse get an outgoing call message recorded; VIP users
				// go straight to the chat.
				if(chat!=null && !ToolsUtil.isVip()) {
					insertOneMessageByOwn();
				}
				IntentUtils.toChat(OnePhoneStrategyActivity.this, chat.getFrom(), chat.getIcon(), chat.getNickname(), null);
				playUtils.stopPlay();
				finish();
			}
			break;
			
		}
	}
	
	/**
	 * Builds an incoming message as if the partner had sent it: sendId is the partner and
	 * receiveId is the current user. It uses typeId "10015" and an ext JSON whose phone field is
	 * 1. The message is stored, and then updateUnreadCountZero is called for the partner. The id
	 * is the current time in milliseconds.
	 */
	private void insertOneMessageByOverTime() {
		MessageBean msg = new MessageBean();
		User user = MyApplication.getInstance().getUser_2();
		msg.setSendId(chat.getFrom());
		msg.setReceiveId(user.getUserId());
		msg.setMsgId(String.valueOf(System.currentTimeMillis()));
		msg.setNickName(chat.getNickname());
		msg.setContent(getString(R.string.duifyq));
		msg.setTypeId("10015");
		msg.setAvatar(chat.getIcon());
		msg.setIsCreateByMyself(false);
		msg.setSendTime(System.currentTimeMillis());
		MessageExt ext = new MessageExt();
		ext.setPhone(1);
		msg.setExt(JSON.toJSONString(ext));
		MessageDao.insertMsg(msg);
		ContactsDao.updateUnreadCountZero(msg.getSendId(), true);
	}
	
	/**
	 * Mirrors the timeout message, but here the current user is the sender and the partner is the
	 * receiver, the message is marked as created by the user, and no contact update follows.
	 */
	private void insertOneMessageByOwn() {
		MessageBean msg = new MessageBean();
		msg.setSendId(MyApplication.getInstance().getUser_2().getUserId());
		msg.setReceiveId(chat.getFrom());
		msg.setMsgId(String.valueOf(System.currentTimeMillis()));
		msg.setNickName(chat.getNickname());
		msg.setIsCreateByMyself(true);
		msg.setContent(getString(R.string.tonghy));
		msg.setTypeId("10015");
		msg.setAvatar(chat.getIcon());
		msg.setSendTime(System.currentTimeMillis());
		MessageExt ext = new MessageExt();
		ext.setPhone(1);
		msg.setExt(JSON.toJSONString(ext));
		MessageDao.insertMsg(msg);
	}
	
	/**
	 * The empty body swallows the back key, so the screen can only be left through the two buttons
	 * or the timer.
	 */
	@Override
	public void onBackPressed() {
	}
	
	@Override
	protected void onDestroy() {
		// Guards the case where onCreate stopped before the player was created.
		if(playUtils!=null) {
			playUtils.stopPlay();
		}
		cancel = true;
		Constants.phoneShow = false;
		super.onDestroy();
	}
}
