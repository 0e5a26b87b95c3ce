/*
 * Adapts a list of MessageBean chat messages to an AbsListView by turning each message into a
 * numeric row type and a matching holder. getView first stores the row position, then asks for the
 * type, then builds a holder whose class depends on that type, binds the bean, and may send a read
 * receipt. getItemViewTypeInner reads the message's view style string and, for two-sided styles,
 * whether the current user sent it, picking the right-hand or left-hand variant. Type 0 is handled
 * apart as the load-more row. The play utility, send listener and chat view are handed to holders
 * when they are created, so their setters should run before rows are shown.
 */
package com.midenix.pelrorel.one.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.dalmerel.ui.adapter.DefaultAdapter;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.config.model.ConfigMessage_MessageType;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.response.SendReceiptResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.ISendMessageListner;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.view.IChatNewView;
import com.midenix.pelrorel.view.holder.ChatInterviewQAHolder;
import com.midenix.pelrorel.view.holder.ChatItemAudioLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemAudioRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemBusinessCardHolder;
import com.midenix.pelrorel.view.holder.ChatItemBusinessCardRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemDynamicBreakHolder;
import com.midenix.pelrorel.view.holder.ChatItemDynamicLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemEmptyHolder;
import com.midenix.pelrorel.view.holder.ChatItemGifLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemGifRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemGiftLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemGiftRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemHongBaoLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemHongBaoRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemPhoneLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemPhoneRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemPicLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemPicRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemRecommendVideoHolder;
import com.midenix.pelrorel.view.holder.ChatItemRedPacketHolder;
import com.midenix.pelrorel.view.holder.ChatItemSecretLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemSecretRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemSystemActionHolder;
import com.midenix.pelrorel.view.holder.ChatItemSystemClickHolder;
import com.midenix.pelrorel.view.holder.ChatItemSystemHolder;
import com.midenix.pelrorel.view.holder.ChatItemTextLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemTextLeftWithSystemHolder;
import com.midenix.pelrorel.view.holder.ChatItemTextRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemTextWithSystemRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemTopicTextHolder;
import com.midenix.pelrorel.view.holder.ChatItemTopicVideoHolder;
import com.midenix.pelrorel.view.holder.ChatItemUploadAvatarHolder;
import com.midenix.pelrorel.view.holder.ChatItemVideoCallLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemVideoCallRightHolder;
import com.midenix.pelrorel.view.holder.ChatItemVideoLeftHolder;
import com.midenix.pelrorel.view.holder.ChatItemVideoRightHolder;

import java.util.List;

/**
 * 单聊天页面 适配器
 */
public class OneChatNewAdapter extends DefaultAdapter<MessageBean> {

	/**
	 * Row type ids, returned by getItemViewTypeInner and switched on by getHolder; paired
	 * LEFT/RIGHT ids split one view style by isSendFromSelf (right when the current user sent it).
	 * 0 is never used here because getView treats type 0 as the load-more row.
	 */
	public static final int VIEW_TYPE_TEXT_LEFT = 1;

	public static final int VIEW_TYPE_TEXT_RIGHT = 2;

	public static final int VIEW_TYPE_PIC_LEFT = 3;

	public static final int VIEW_TYPE_PIC_RIGHT = 4;

	public static final int VIEW_TYPE_AUDIO_LEFT = 5;

	public static final int VIEW_TYPE_AUDIO_RIGHT = 6;

	public static final int VIEW_TYPE_VIDEO_LEFT = 7;

	public static final int VIEW_TYPE_VIDEO_RIGHT = 8;

	/**
	 * Produced by view style "700"; shown with a topic text holder.
	 */
	public static final int VIEW_TYPE_ICE_BREAK = 9;

	public static final int VIEW_TYPE_ICE_BREAK_VIDEO = 10;

	public static final int VIEW_TYPE_SYSTEM = 11;

	public static final int VIEW_TYPE_SYSTEM_ACTION = 12;

	public static final int VIEW_TYPE_MONEY = 13;

	public static final int VIEW_TYPE_GIF_LEFT = 14;

	public static final int VIEW_TYPE_GIF_RIGHT = 15;

	public static final int VIEW_TYPE_SYSTEM_CLICK = 16;

	public static final int VIEW_TYPE_RECOMMEND_VIDEO = 17;

	/**
	 * Produced by view style "102" when the other side sent the message.
	 */
	public static final int VIEW_TYPE_VIDEO_CALL_LEFT = 18;

	/**
	 * getHolder gives this type the same left call holder as 18, but getItemViewTypeInner here
	 * never returns it.
	 */
	public static final int VIEW_TYPE_VIEDO_CALL_DROP = 19;

	/**
	 * Same as 19: getHolder handles it with the left call holder, and no view style in
	 * getItemViewTypeInner maps to it.
	 */
	public static final int VIEW_TYPE_VIEDO_CALL_NO_RECIEVE = 20;

	public static final int VIEW_TYPE_VIDEO_CALL_RIGHT = 21;

	public static final int VIEW_TYPE_BUSINESS_CARD = 22;

	public static final int VIEW_TYPE_BUSINESS_RIGHT_CARD = 23;

	public static final int VIEW_TYPE_GIFT_RIGHT = 24;

	public static final int VIEW_TYPE_GIFT_LEFT = 25;

	public static final int VIEW_TYPE_HONG_BAO_RIGHT = 26;

	public static final int VIEW_TYPE_HONG_BAO_LEFT = 27;

	public static final int VIEW_TYPE_DYNAMIC_LEFT = 28;

	/**
	 * Shared by the four view styles 705 to 708, all of which render through ChatItemEmptyHolder.
	 */
	public static final int VIEW_TYPE_POSTCARD = 29;

	public static final int VIEW_TYPE_INTERVIEW_QA = 30;

	public static final int VIEW_TYPE_WISH_GIFT_FEMALE = 31;

	public static final int VIEW_TYPE_DYNAMIC_BREAK = 32;

	public static final int VIEW_TYPE_DATE_CARD = 33;

	// 填写资料完成度提示
	private static final int VIEW_TYPE_DATE_CARD_PROMPT = 34;
	// 关注上传头像提示
	private static final int VIEW_TYPE_EXPLAIN_FOLLOW = 36;
	// 关注上传头像提示
	private static final int VIEW_TYPE_EXPLAIN_UPLOAD_AVATAR = 35;
	// 点赞上传头像提示
	private static final int VIEW_TYPE_EXPLAIN_LIKE_DYNAMIC = 38;
	// 上传约会填写完毕提示
	private static final int VIEW_TYPE_EXPLAIN_DYNAMIC = 37;
	// 上传约会填写完毕提示
	private static final int VIEW_TYPE_EXPLAIN_LIKE_DATE = 39;

	/**
	 * 问男生类型,左
	 */
	public static final int VIEW_TYPE_WORD_Q_L = 40;
	/**
	 * 问男生类型,右
	 */
	public static final int VIEW_TYPE_WORD_Q_R = 41;
	/**
	 * 问女生类型,左
	 */
	public static final int VIEW_TYPE_ADVENTURE_Q_L = 42;
	/**
	 * 问女生类型,右
	 */
	public static final int VIEW_TYPE_ADVENTURE_Q_R = 43;
	/**
	 * 回答男生类型,左，用户的回答
	 */
	public static final int VIEW_TYPE_WORD_A_L = 44;
	/**
	 * 回答男生类型,右，自己的回答
	 */
	public static final int VIEW_TYPE_WORD_A_R = 45;

	/**
	 * 文本消息，包含系统消息
	 */
	public static final int VIEW_TYPE_TEXT_WITH_SYSTEM_LEFT = 46;

	/**
	 * 文本消息,包含系统消息
	 */
	public static final int VIEW_TYPE_TEXT_WITH_SYSTEM_RIGHT = 47;

	/**
	 * 阅后即焚
	 */
	public static final int VIEW_TYPE_PIC_SECRET_LEFT = 48;

	/**
	 * Secret picture sent by the current user (view style "202"); its holder is built without the
	 * activity, unlike the left variant.
	 */
	public static final int VIEW_TYPE_PIC_SECRET_RIGHT = 49;

	/**
	 * 发送电话号码 对方
	 */
	public static final int VIEW_TYPE_PHONE_LEFT = 50;

	/**
	 * 发送电话号码 自方
	 */
	public static final int VIEW_TYPE_PHONE_RIGHT = 51;

	/**
	 * Handed only to system-action holders (type 12) when getHolder creates them.
	 */
	ISendMessageListner mSendMessageListener;

	/**
	 * Shared by both audio holders (types 5 and 6), which receive the value held here at creation
	 * time.
	 */
	private MediaPlayUtils playUtils;

	/**
	 * Added to the base count in getViewTypeCount. AbsListView requires every type id to lie below
	 * that total, so with ids up to 51 here, any new type above the total needs this raised.
	 */
	private static final int VIEW_COUNT = 57;
	/**
	 * Passed only to system-click holders (type 16) when they are built.
	 */
	IChatNewView mChatView;
	/**
	 * Passed as the context to most holders; set once in the constructor.
	 */
	OneBaseActivity mActivity;

	/**
	 * Only the activity is stored here; play utils, send listener and chat view stay null until
	 * their setters run.
	 */
	public OneChatNewAdapter(AbsListView view, List<MessageBean> list,OneBaseActivity context) {
		super(view, list);
		this.mActivity = context;
	}

	public void setPlayUtils(MediaPlayUtils playUtils) {
		this.playUtils = playUtils;
	}

	public void setSendMessageListener(
			ISendMessageListner sendMessageListener) {
		this.mSendMessageListener = sendMessageListener;
	}

	public void setChatView(IChatNewView cv) {
		this.mChatView = cv;
	}

	@Override
	protected BaseHolder getHolder() {
		BaseHolder holder = null;
		// The type is read from the stored current position, which getView sets just before
		// calling this method.
		switch (getItemViewType(getCurrentPostion())) {
		case VIEW_TYPE_TEXT_LEFT:
			holder = new ChatItemTextLeftHolder(mActivity);
			break;
		case VIEW_TYPE_TEXT_RIGHT:
			holder = new ChatItemTextRightHolder(mActivity);
			break;
		case VIEW_TYPE_PIC_LEFT:
			holder = new ChatItemPicLeftHolder(mActivity);
			break;
		case VIEW_TYPE_PIC_RIGHT:
			holder = new ChatItemPicRightHolder();
			break;
		case VIEW_TYPE_AUDIO_LEFT:
			holder = new ChatItemAudioLeftHolder(playUtils, mActivity);
			break;
		case VIEW_TYPE_AUDIO_RIGHT:
			holder = new ChatItemAudioRightHolder(playUtils, mActivity);
			break;
		case VIEW_TYPE_VIDEO_LEFT:
			holder = new ChatItemVideoLeftHolder();
			break;
		case VIEW_TYPE_VIDEO_RIGHT:
			holder = new ChatItemVideoRightHolder();
			break;
		case VIEW_TYPE_ICE_BREAK:
			holder = new ChatItemTopicTextHolder();
			break;
		case VIEW_TYPE_ICE_BREAK_VIDEO:
			holder = new ChatItemTopicVideoHolder();
			break;
		case VIEW_TYPE_SYSTEM:
			holder = new ChatItemSystemHolder();
			break;
		case VIEW_TYPE_SYSTEM_ACTION:
			// The holder needs the listener and activity before use, so they are attached before
			// it is returned.
			ChatItemSystemActionHolder actionHolder = new ChatItemSystemActionHolder();
			actionHolder.setListner(mSendMessageListener, mActivity);
			holder = actionHolder;
			break;
		case VIEW_TYPE_MONEY:
			holder = new ChatItemRedPacketHolder();
			break;
		case VIEW_TYPE_GIF_LEFT:
			holder = new ChatItemGifLeftHolder();
			break;
		case VIEW_TYPE_GIF_RIGHT:
			holder = new ChatItemGifRightHolder();
			break;
		case VIEW_TYPE_SYSTEM_CLICK:
			holder = new ChatItemSystemClickHolder(mActivity,mChatView);
			break;
		case VIEW_TYPE_RECOMMEND_VIDEO:
			holder = new ChatItemRecommendVideoHolder();
			break;
		case VIEW_TYPE_VIDEO_CALL_LEFT:
			holder = new ChatItemVideoCallLeftHolder();
			break;
		// Call-drop and no-answer rows reuse the left call holder, so they look the same as type
		// 18.
		case VIEW_TYPE_VIEDO_CALL_DROP:
			holder = new ChatItemVideoCallLeftHolder();
			break;
		case VIEW_TYPE_VIEDO_CALL_NO_RECIEVE:
			holder = new ChatItemVideoCallLeftHolder();
			break;
		case VIEW_TYPE_VIDEO_CALL_RIGHT:
			holder = new ChatItemVideoCallRightHolder();
			break;
		case VIEW_TYPE_BUSINESS_CARD:
			holder = new ChatItemBusinessCardHolder(mActivity);
			break;
		case VIEW_TYPE_BUSINESS_RIGHT_CARD:
			holder = new ChatItemBusinessCardRightHolder(mActivity);
			break;
		case VIEW_TYPE_GIFT_RIGHT:
			holder = new ChatItemGiftRightHolder();
			break;
		case VIEW_TYPE_GIFT_LEFT:
			holder = new ChatItemGiftLeftHolder();
			break;
		case VIEW_TYPE_HONG_BAO_RIGHT:
			holder = new ChatItemHongBaoRightHolder();
			break;
		case VIEW_TYPE_HONG_BAO_LEFT:
			holder = new ChatItemHongBaoLeftHolder(mActivity);
			break;
		case VIEW_TYPE_DYNAMIC_LEFT:
			// 动态
			holder = new ChatItemDynamicLeftHolder(mActivity);
			break;
		case VIEW_TYPE_POSTCARD:
			// Postcards and several other types (31, 33, 34, 40 to 45) render through
			// ChatItemEmptyHolder.
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_INTERVIEW_QA:
			holder = new ChatInterviewQAHolder();
			break;
		case VIEW_TYPE_WISH_GIFT_FEMALE:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_DYNAMIC_BREAK:
			holder = new ChatItemDynamicBreakHolder();
			break;
		case VIEW_TYPE_DATE_CARD:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_DATE_CARD_PROMPT:
			holder = new ChatItemEmptyHolder();
			break;
		// All five explain types (35 to 39) share ChatItemUploadAvatarHolder, built the same way
		// for each.
		case VIEW_TYPE_EXPLAIN_UPLOAD_AVATAR:
			holder = new ChatItemUploadAvatarHolder(mActivity);
			break;
		case VIEW_TYPE_EXPLAIN_FOLLOW:
			holder = new ChatItemUploadAvatarHolder(mActivity);
			break;
		case VIEW_TYPE_EXPLAIN_LIKE_DYNAMIC:
			holder = new ChatItemUploadAvatarHolder(mActivity);
			break;
		case VIEW_TYPE_EXPLAIN_DYNAMIC:
			holder = new ChatItemUploadAvatarHolder(mActivity);
			break;
		case VIEW_TYPE_EXPLAIN_LIKE_DATE:
			holder = new ChatItemUploadAvatarHolder(mActivity);
			break;
		case VIEW_TYPE_WORD_Q_L:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_WORD_Q_R:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_ADVENTURE_Q_L:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_ADVENTURE_Q_R:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_WORD_A_L:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_WORD_A_R:
			holder = new ChatItemEmptyHolder();
			break;
		case VIEW_TYPE_TEXT_WITH_SYSTEM_LEFT:
			holder = new ChatItemTextLeftWithSystemHolder(mActivity);
			break;
		case VIEW_TYPE_TEXT_WITH_SYSTEM_RIGHT:
			holder = new ChatItemTextWithSystemRightHolder(mActivity);
			break;
		case VIEW_TYPE_PIC_SECRET_LEFT:
			holder = new ChatItemSecretLeftHolder(mActivity);
			break;
		case VIEW_TYPE_PIC_SECRET_RIGHT:
			holder = new ChatItemSecretRightHolder();
			break;
		case VIEW_TYPE_PHONE_LEFT:
			holder = new ChatItemPhoneLeftHolder(mActivity);
			break;
		case VIEW_TYPE_PHONE_RIGHT:
			holder = new ChatItemPhoneRightHolder(mActivity);
			break;
		default:
			// Any id not listed, including types passed up from the base class, falls back to an
			// empty holder instead of leaving holder null.
			holder = new ChatItemEmptyHolder();
			break;
		}
		return holder;
	}

	/**
	 * 获得所有的样式种类
	 *
	 * @return
	 */
	@Override
	public int getViewTypeCount() {
		// The base class count plus 57 slots for this adapter's own ids; see VIEW_COUNT for the
		// range rule.
		return super.getViewTypeCount() + VIEW_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.e("=====msg-position======", position + "");
		// Set this before getItemViewType and getHolder run. getHolder reads the current position
		// field, not the position argument, so a stale value would give this row another row's
		// holder.
		mCurrentPostion = position;
		// A new holder and root view are built on every call; convertView is never read.
		BaseHolder holder = null;
		View view = null;
		// 类型 0 为加载更多条目
		if (getItemViewType(position) == 0) {
			// Row 0-type positions use the base class's load-more holder and skip binding and
			// receipts.
			holder = getMoreHolder();
			view = holder.getRootView();
		} else {
			holder = getHolder();
			// Adapter and position are set before setData, so the holder already has both when it
			// binds the bean.
			holder.setAdapter(this);
			holder.setPosition(mCurrentPostion);
			// Indexed by the position argument, which equals the stored current position set
			// above.
			MessageBean bean = getData().get(position);
			holder.setData(bean);
			// Runs on every bind of an incoming row, so a row bound again can send another receipt
			// until its bean's read state is 1; this method changes nothing on the bean.
			handleMsgReadBack(bean);
			view = holder.getRootView();
		}

		return view;
	}

	/**
	 * 已读消息回执到服务器
	 *
	 * @param bean
	 */
	private void handleMsgReadBack(MessageBean bean) {
		// A read state of 1 means the receipt is already done, so nothing is sent.
		if (bean.getOtherReadState() == 1) {
			return;
		}

		// Messages sent by the current user need no receipt; the sender id is compared with the
		// logged-in user id.
		if (bean.getSendId().equals(
				MyApplication.getInstance().getUserView().getUserId()))
			return;
		// Receipts go only for the four type ids 10001 to 10004; every other type id returns here.
		if (!(bean.getTypeId().equals("10001")
				|| bean.getTypeId().equals("10002")
				|| bean.getTypeId().equals("10003") || bean.getTypeId()
				.equals("10004")))
			return;
		// The request carries the sender, type id and client message id so the reply can name the
		// message that was read.
		NetworkDataApi.sendReceipt(bean.getSendId(), bean.getTypeId(),
				bean.getClientMsgId(), new NetWorkCallBack() {

					@Override
					public boolean onStart(String tag) {
						return false;
					}

					@Override
					public boolean onSuccess(String tag, Object response) {

						// Only a SendReceiptResponse updates storage; any other response object is
						// ignored.
						if (response instanceof SendReceiptResponse) {
							// Marks the stored message read by the client id echoed in the
							// response, appending "" to turn it into a string key.
							MessageDao
									.updateMeReadOtherStateByClientId(((SendReceiptResponse) response)
											.getClientMsgId() + "");
						}

						return false;
					}

					@Override
					public boolean onLoading(String tag, long count,
							long current, boolean isUpload) {
						return false;
					}

					@Override
					public boolean onFailure(String tag, HttpException error) {
						return false;
					}

				});
	}

	/**
	 * 定义详细的消息状态
	 */
	@Override
	public int getItemViewTypeInner(int position) {
		try {
			// Positions at or past the list size, or a null list, skip the mapping and go to the
			// base class.
			if (getData() != null && getData().size() > position) {
				MessageBean bean = getData().get(position);
				ConfigMessage_MessageType msgType = bean.getMessageType();
				// A message type with an empty type id gets no custom row type and falls through
				// to the base result.
				if (!StringUtils.isEmpty(msgType.getTypeId())) {
					String viewStyle = msgType.getViewStyle();
					// A null view style makes the string switch throw a NullPointerException,
					// which the catch below turns into the base result.
					switch (viewStyle) {
					// Example: view style "100" from the current user gives 2 (TEXT_RIGHT); from
					// the other side it gives 1 (TEXT_LEFT).
					case "100":
						return bean.isSendFromSelf() ? VIEW_TYPE_TEXT_RIGHT
								: VIEW_TYPE_TEXT_LEFT;
					case "101":
						return bean.isSendFromSelf() ? VIEW_TYPE_TEXT_WITH_SYSTEM_RIGHT
								: VIEW_TYPE_TEXT_WITH_SYSTEM_LEFT;
					case "200":
						return bean.isSendFromSelf() ? VIEW_TYPE_PIC_RIGHT
								: VIEW_TYPE_PIC_LEFT;
					case "202":
						return bean.isSendFromSelf() ? VIEW_TYPE_PIC_SECRET_RIGHT
								: VIEW_TYPE_PIC_SECRET_LEFT;
					case "201":
						return bean.isSendFromSelf() ? VIEW_TYPE_GIF_RIGHT
								: VIEW_TYPE_GIF_LEFT;
					// Example: view style "300" gives 6 when the current user sent it and 5
					// otherwise, so both audio holders get playUtils.
					case "300":
						return bean.isSendFromSelf() ? VIEW_TYPE_AUDIO_RIGHT
								: VIEW_TYPE_AUDIO_LEFT;
					case "400":
						return bean.isSendFromSelf() ? VIEW_TYPE_VIDEO_RIGHT
								: VIEW_TYPE_VIDEO_LEFT;
					case "700":
						return VIEW_TYPE_ICE_BREAK;
					case "701":
						return VIEW_TYPE_ICE_BREAK_VIDEO;
					case "600":
						return VIEW_TYPE_SYSTEM;
					case "601":
						return VIEW_TYPE_SYSTEM_ACTION;
					case "702":
						return VIEW_TYPE_MONEY;
					case "602":
						return VIEW_TYPE_SYSTEM_CLICK;
					case "704":
						return VIEW_TYPE_RECOMMEND_VIDEO;
					// Style "102" yields only 21 or 18; the drop and no-answer types are not
					// reached from here.
					case "102":
						return bean.isSendFromSelf() ? VIEW_TYPE_VIDEO_CALL_RIGHT
								: VIEW_TYPE_VIDEO_CALL_LEFT;
					case "800":
						return bean.isSendFromSelf() ? VIEW_TYPE_BUSINESS_RIGHT_CARD
								: VIEW_TYPE_BUSINESS_CARD;
					case "900":
						return bean.isSendFromSelf() ? VIEW_TYPE_GIFT_RIGHT
								: VIEW_TYPE_GIFT_LEFT;
					case "901":
						return bean.isSendFromSelf() ? VIEW_TYPE_HONG_BAO_RIGHT
								: VIEW_TYPE_HONG_BAO_LEFT;
					case "902":
						return VIEW_TYPE_DYNAMIC_LEFT;
					// Four styles share one type, so they also share one recycled view slot.
					case "705":
					case "706":
					case "707":
					case "708":
						return VIEW_TYPE_POSTCARD;
					case "903":
						return VIEW_TYPE_INTERVIEW_QA;
					case "904":
						return VIEW_TYPE_WISH_GIFT_FEMALE;
					case "905":
						return VIEW_TYPE_DYNAMIC_BREAK;
					case "709":
						return VIEW_TYPE_DATE_CARD;
					case "710":
						return VIEW_TYPE_DATE_CARD_PROMPT;
					case "906":
						return VIEW_TYPE_EXPLAIN_UPLOAD_AVATAR;
					case "907":
						return VIEW_TYPE_EXPLAIN_FOLLOW;
					case "909":
						return VIEW_TYPE_EXPLAIN_LIKE_DYNAMIC;
					case "908":
						return VIEW_TYPE_EXPLAIN_DYNAMIC;
					case "910":
						return VIEW_TYPE_EXPLAIN_LIKE_DATE;
					case "911":
						return bean.isSendFromSelf() ? VIEW_TYPE_WORD_Q_R
								: VIEW_TYPE_WORD_Q_L;
					// Phone number rows use the four-digit style "1101", split by sender like the
					// text styles.
					case "1101":
						return bean.isSendFromSelf() ? VIEW_TYPE_PHONE_RIGHT
								: VIEW_TYPE_PHONE_LEFT;
					case "912":
						return bean.isSendFromSelf() ? VIEW_TYPE_ADVENTURE_Q_R
								: VIEW_TYPE_ADVENTURE_Q_L;
					case "913":
						return bean.isSendFromSelf() ? VIEW_TYPE_WORD_A_R
								: VIEW_TYPE_WORD_A_L;
					// Unknown view styles leave the switch and use the base class's type.
					default:
						break;
					}
				}
			}
		} catch (Exception e) {
			// Any exception during mapping, such as a null message type, is printed and the row
			// still gets the base type.
			e.printStackTrace();
		}
		return super.getItemViewTypeInner(position);
	}

	@Override
	public boolean hasMore() {
		// Always reports no further pages for this list.
		return false;
	}

}
