/*
 * Backs a user-profile ("space") screen. Each public method starts a request, either through an
 * ISpaceModel or through NetworkDataApi, and passes this presenter as the callback. Replies come
 * back to onSuccess or onFailure, which pick the view callback by comparing the request path tag.
 * sayHi, collect, score and sendMsg store the peer's nick, icon and (except sendMsg) id in fields.
 * Those fields are read later, when the reply writes a local message row, so each reply uses the
 * values from the most recent such call. Sending a message first inserts a pending local row, then
 * sends it, then marks the row sent when the server replies.
 */
package com.midenix.pelrorel.presenter;

import android.os.AsyncTask;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageContract;
import com.midenix.pelrorel.dao.OnePeanutContract;
import com.midenix.pelrorel.model.ISpaceModel;
import com.midenix.pelrorel.model.bean.MessageView;
import com.midenix.pelrorel.model.bean.TalkUserAnswer;
import com.midenix.pelrorel.model.bean.UserReceiveGiftView;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.impl.SpaceModelImpl;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.DynamicTopicListResponse;
import com.midenix.pelrorel.model.response.ExtendUserInfoResponse;
import com.midenix.pelrorel.model.response.GetCollectNumResponse;
import com.midenix.pelrorel.model.response.GetCommonQAListResponse;
import com.midenix.pelrorel.model.response.GetILikeUserInfoResponse;
import com.midenix.pelrorel.model.response.GetMeCollectResponse;
import com.midenix.pelrorel.model.response.GetMedalListResponse;
import com.midenix.pelrorel.model.response.GetMoodLabelResponse;
import com.midenix.pelrorel.model.response.GetTopicListNewResponse;
import com.midenix.pelrorel.model.response.GetUserInfoResponse;
import com.midenix.pelrorel.model.response.GetUserReceiveGiftListResponse;
import com.midenix.pelrorel.model.response.GetUserTalkQaResponse;
import com.midenix.pelrorel.model.response.InterestedPersonResponse;
import com.midenix.pelrorel.model.response.ModifyBlackListResponse;
import com.midenix.pelrorel.model.response.OneGetMeUserInfoResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.model.response.SendMsgResponse;
import com.midenix.pelrorel.model.response.UpLoadIconResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;
import com.midenix.pelrorel.view.ISpaceView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SpacePresenter extends Presenter {
	/**
	 * Always a SpaceModelImpl created in the constructor; many request methods go through it, the
	 * rest call NetworkDataApi directly.
	 */
	private ISpaceModel mModel;
	private ISpaceView mView;
	/**
	 * Set by upload() and read later on a worker thread after a successful upload reply, to update
	 * the cached own-profile icon.
	 */
	private String mUserIconPath;

	/**
	 * nick, icon and userId are written just before a request and read when its reply arrives.
	 * Overlapping calls overwrite them, so each reply uses the latest values.
	 */
	private String nick;
	private String icon;
    private String userId;
	private UserView user;

	public SpacePresenter(ISpaceView view) {
		mModel = new SpaceModelImpl();
		mView = view;
	}

	/**
	 * 获取用户相册
	 * @param userId
	 */
	public void getPhotos(String userId) {
		// An empty id returns with no request and no view callback. A non-numeric id makes
		// Long.parseLong throw, and that exception is not caught here.
		if(StringUtil.isEmpty(userId)){
			return;
		}
		mModel.getPhotos(Long.parseLong(userId), SpacePresenter.this);
	}
	
	/**
	 * 获取用户的心情标签
	 * @param userId
	 */
	public void getMoodLabel(String userId){
		if(StringUtil.isEmpty(userId)){
			return;
		}
		mModel.getMoodLabel(Long.parseLong(userId), SpacePresenter.this);
	}

	/**
	 * 获取通用问答列表
	 */
	public void getCommonQAList(String selfId, int pageNum, int pageSize) {
		mModel.getCommonQAList(selfId, pageNum, pageSize, SpacePresenter.this);
	}

	/**
	 * 获取浇灌我的
	 */
	public void getMeCollect(int pageNum, int pageSize) {
		mModel.getMeCollect(pageNum, pageSize, SpacePresenter.this);
	}

	/**
	 * 获取用户收到花数量
	 */
	public void getUserReceiveGiftList(String userId){
		// Both image dimensions are 80dp converted to pixels for the current screen density; the
		// reply is handled under the getUserReceiveGiftList.dx tag.
		NetworkDataApi.getInstance().getUserReceiveGiftList(userId,
				UIUtils.dip2px(80), UIUtils.dip2px(80), this);
	}

	
	 /**
	 * 获取用户拥有的勋章列表
	 */
	public void getMedalList(String userId){
		NetworkDataApi.getInstance().getMedalList(userId, this);
	}
	/**
	 * 获取用户问答
	 */
	public void getEditorQuestion(String userId){
		if(StringUtils.isEmpty(userId)){
			return;
		}
		mModel.getEditorQuestion(Long.parseLong(userId), SpacePresenter.this);
	}

	/**
	 * 邀请用户上传照片
	 *
	 * @param userId
	 */
	public void inviteTaUploadPic(String userId) {
		if(StringUtil.isEmpty(userId)){
			return;
		}
		// Unlike the neighbouring methods, the id is passed on as a string without parsing.
		mModel.inviteUploadPic(userId, SpacePresenter.this);
	}

	/**
	 * 请求他人关注"我"的人
	 * @param userId
	 */
	public void interestedPerson(String userId) {
		if(StringUtils.isEmpty(userId)){
			return;
		}
		mModel.interestedPerson(userId, SpacePresenter.this);
	}

	/**
	 * 邀请完善个人资料
	 *
	 */
	public void invitePerfectInfo(String userId, int tag) {
		if(StringUtils.isEmpty(userId)){
			return;
		}
		mModel.invitePerfectInfo(Long.parseLong(userId), tag, SpacePresenter.this);
	}
	
	public void sendInviteLetter(String userId, int type) {
		if(StringUtils.isEmpty(userId)){
			return;
		}
		// The model takes the type first and the parsed id second, the reverse of this method's
		// parameter order.
		mModel.sendInviteLetter(type, Long.parseLong(userId), SpacePresenter.this);
	}

	/**
	 * 获取用户信息
	 */
	public void getUserInfo(int fromType, int source, int type, int page, String userId, boolean access, int pageSize) {
		// Same request with comeFrom set to null.
		getUserInfo(fromType, source, type, page, userId, access, pageSize, null);
	}

	/**
	 * 举报
	 *
	 */
	public void report(int type, String passiveId, String content) {
		// The reply arrives under /relationship/modifyReportList.dx, so success and failure reach
		// onReportSuccess/onReportFail.
		NetworkDataApi.modifyReportList(type, passiveId, content, this);
	}
	/**
	 * 获取用户扩展信息
	 */
	public void extendUserInfo(String userId){
		NetworkDataApi.extendUserInfo(userId,this);
	}
	/**
	 * 获取花朵数量
	 */
	public void getCollectNum(){
		// The reply arrives under /msg/getCollectNum.dx and only its total is passed to the view.
		NetworkDataApi.getInstance().getCollectNum(0,this);
	}

	public void getILikeUserInfo(String userId){
		// A null or non-numeric id throws inside the try block and is only printed, so no request
		// is sent and the view gets no failure callback.
		try {
			NetworkDataApi.getILikeUserInfo(Long.parseLong(userId), this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户信息（access为true时获取自己的信息）
	 */
	public void getUserInfo(int fromType, int source, int type, int page, String userId, boolean access, int pageSize,
			String comeFrom) {
		// With access true the model's getMeUserInfo is used and userId, pageSize and comeFrom are
		// ignored; that reply is tagged getMeUserInfo.dx, the other one getUserInfo1.dx.
		if (access) {
			mModel.getMeUserInfo(fromType, source, type, page, SpacePresenter.this);
		} else {
			mModel.getUserInfo(fromType, source, type, page, userId, pageSize, SpacePresenter.this, comeFrom);
		}
	}
	
	/**
	 * 更新头像
	 */
	public void upload(String userIconPath) {
		// Stored before the request because the success handler writes this path into the cached
		// user objects.
		mUserIconPath = userIconPath;
		mModel.upload(this, userIconPath);
	}
	
	/**
	 * 打招呼
	 */
	public void sayHi(String sendId,String nick,String icon) {

		// Kept so the sayHi.dx success handler can insert a local message of type "7" for this
		// peer.
		this.nick = nick;
		this.icon = icon;
		this.userId = sendId;
		mModel.sayHi(sendId, this);
	}

	/**
	 * 浇花
	 */
	public void collect(String passiveId,String nick,String icon) {
		// Kept so the collect.dx success handler can insert a local message of type "2" for this
		// peer.
		this.nick = nick;
		this.icon = icon;
        this.userId = passiveId;
		mModel.collect(passiveId, this);
	}
	
	/**
	 * 花园主打分
	 **/
	public void score(String passiveId,int scoreValue,String nick,String icon){
		// Kept so the score.dx success handler can insert a local message of type "6" for this
		// peer.
		this.nick = nick;
		this.icon = icon;
		this.userId = passiveId;
		mModel.score(passiveId, scoreValue, SpacePresenter.this);
	}
	
	/**
	 * 发送消息
	 * @param sendId
	 * @param content
	 */
	public void sendMsg(String content, String sendId,String icon,String nick) {
		// Only nick and icon are stored here; the receiver id and content travel in the task
		// parameters, in that order, because SendMsgTask reads params[0] as the receiver and
		// params[1] as the content.
		this.nick = nick;
		this.icon = icon;
		SendMsgTask task = new SendMsgTask();
		task.executeOnExecutor(ThreadManager.getLongPool().getPool(),new String[]{sendId, content});
	}

	public void updateUserSign(String userSign) {
		mModel.updateUserSign(userSign, this);
	}

	/**
	 * 获取与某人的关注状态
	 * @param sId
	 */
	public void getRelationShipStatus(String sId) {
		NetworkDataApi.getInstance().getRelationShipStatus(sId, this);
	}

	@Override
	public boolean onSuccess(String tag, BaseResponse object) {
		LogUtil.i(TAG, "onSuccess tag="+tag+"  object="+object);
		// When the superclass returns true, the reply counts as handled. Only the two user-info
		// tags tell the view about a server error, every other tag gets no callback, and the
		// method returns true.
		if (super.onSuccess(tag, object)) {
			if ("/space/getMeUserInfo.dx".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/space/getUserInfo1.dx".equals(tag)) {
				mView.onGetUserInfoServerError();
			}
			return true;
		}
		// Three error codes are caught by the switch, and their branches do nothing even when the
		// tag matches, so those replies reach no view callback. Every other code falls to the tag
		// dispatch in the default branch.
		int errorCode = object.getErrorCode();
		switch (errorCode) {
		case NetWorkConstants.SERVERCODE_ME_LIKELIST_NULL:
			if ("/space/getMeCollect.dx".equals(tag)) {
			}
			break;
		case NetWorkConstants.SERVERCODE_GET_COMMON_QALIST_NOTFOUND:
			if ("/qa/getCommonQAList.dx".equals(tag)) {
			}
			break;
		case NetWorkConstants.SERVERCODE_UPLOAD_ICON_LIMITE:
			if ("/user/uploadIcon.dx".equals(tag)) {
			}
			break;
		default:
			if ("/space/getMeUserInfo.dx".equals(tag)) {//拉取自己的个人信息
				onGetMeUserInfoResponse(object);
			} else if ("/space/getUserInfo1.dx".equals(tag)) {//拉取别人的个人信息
				if (object instanceof GetUserInfoResponse) {
					GetUserInfoResponse getUserInfoResponse = (GetUserInfoResponse) object;
					UserView userView = getUserInfoResponse.getUserView();
					// The counts, message privilege and follow flags are copied from the response
					// onto the user view before it is cached; refreshUserInfo still runs, with
					// null, when the response has no user view.
					if (userView!=null) {
						userView.setNotesCount(getUserInfoResponse.getNotesCount());
						userView.setUserQACount(getUserInfoResponse.getUserQACount());
						userView.setMsgPrivilege(getUserInfoResponse.getMsgPrivilege());
						userView.isShowFirstFollow = getUserInfoResponse.isShowFirstFollow;
						userView.isShowFollowGetBei = getUserInfoResponse.isShowFollowGetBei;
						user = userView;
						userView.setMyUserInfoState(getUserInfoResponse.getMyUserInfoState());
					}
					mView.refreshUserInfo(userView);
				}
			} else if ("/space/updateUserSign.dx".equals(tag)) {
				if (object instanceof CommonResponse) {
					// A status of exactly 1 means success; any other value is reported as failure.
					if (((CommonResponse) object).getStatus() == 1) {
						mView.onUpdateUserSignSuccess();
					} else {
						mView.onUpdateUserSignFail();
					}
				}
			} else if ("/msg/sayHi.dx".equals(tag)) {
				if (object instanceof SendMsgResponse) {
					SendMsgResponse sayhi = (SendMsgResponse) object;
					// An intercepted response counts as a failure even when it carries a msgId,
					// and no local copy is inserted.
					if(IntentUtils.actionIntercept(sayhi.getErrorCode())){//被拦截时视为发送失败
						mView.onSayHiFail();
					}else if (sayhi.getMsgId()!= null) {
						mView.onSayHiSuccess();
						//打招呼成功后保存数据到本地
						insertMsg(userId,sayhi, "7");
					}else{
						mView.onSayHiFail();
					}
				}
			} else if("/space/extendUserInfo.dx".equals(tag)){
				// Both checks must pass. Otherwise the reply is dropped without any view callback.
				if(object.isSuccessful() && object instanceof ExtendUserInfoResponse){
					//用户兴趣标签存入
					ExtendUserInfoResponse response = (ExtendUserInfoResponse) object;
					saveExtendUserInfo(response);
				}
		
			} else if ("/relationship/getFollowStatus.dx".equals(tag)) {
				if (object instanceof RelationShipStatusResponse) {
					RelationShipStatusResponse response = (RelationShipStatusResponse) object;
					LogUtil.e("relationShipPresenter:" + response.toString());
					mView.onGetRelationShipStatusSuccess(response);
				}
			}else if ("/relationship/modifyBlackList.dx".equals(tag)) {
				if (object instanceof ModifyBlackListResponse) {
					ModifyBlackListResponse response = (ModifyBlackListResponse) object;
					// This is the reply to pullBlack2; status 1 is success, anything else is
					// failure.
					if(response.getStatus() == 1){
						mView.onPullblackSuccess();
					}else{
						mView.onPullblackFail();
					}
				}
			}else if ("/relationship/modifyReportList.dx".equals(tag)) {
				if (object instanceof CommonResponse) {
					CommonResponse response = (CommonResponse) object;
					if(response.getStatus() == 1){
						mView.onReportSuccess();
					}else{
						mView.onReportFail(response);
					}
				}
			}else if ("/report/reportUser.dx".equals(tag)) {
				// A second report path that shares its view callbacks with modifyReportList.dx.
				if (object instanceof CommonResponse) {
					CommonResponse response = (CommonResponse) object;
					if(response.getStatus() ==1){
						mView.onReportSuccess();
					}else{
						mView.onReportFail(response);
					}
				}
			}else if("/score/score.dx".equals(tag)){
				if(object instanceof CommonResponse){
					CommonResponse response = (CommonResponse) object;
					if(response.getStatus() == 1){
						mView.onScoreSuccess();
						// The local row uses the userId, nick and icon stored by score().
						insertMsg(userId,response,"6");
					}else{
						mView.onScoreFail();
					}
				}
				
			}else if ("/space/collect.dx".equals(tag)) {
				if (object instanceof CommonResponse) {
					CommonResponse collect = (CommonResponse) object;
					if (collect.getStatus() == 1) {
						mView.onCollectSuccess();
						//浇花成功后需保存数据
						insertMsg(userId,collect, "2");
					} else {
						mView.onCollectFail();
					}
				}
			} else if ("/qa/getCommonQAList.dx".equals(tag)) {
				if (object instanceof GetCommonQAListResponse) {
					GetCommonQAListResponse response = (GetCommonQAListResponse) object;
					mView.refreshOnGetCommonQAList(response.getCommonQAList());
				}
			} else if ("/space/saveBlackList.dx".equals(tag)) {
				if (object instanceof CommonResponse) {
					if (((CommonResponse) object).getStatus() == 1) {
						mView.onPullblackSuccess();
					} else {
						mView.onPullblackFail();
					}
				}
			} else if ("/space/getMeCollect.dx".equals(tag)) {
				if (object instanceof GetMeCollectResponse) {
					GetMeCollectResponse response = (GetMeCollectResponse) object;
					mView.refreshMeCollect(response.getUserViewList());
				}
			} else if ("/user/uploadIcon.dx".equals(tag)) {
				if (object instanceof UpLoadIconResponse) {
					UpLoadIconResponse response = (UpLoadIconResponse) object;
					// An isSucceed value of exactly 1 counts as success; any other value calls
					// onUploadUserIconFail.
					if (response.getIsSucceed() == 1) {
						mView.onUploadUserIconSuccess(response.getGiveFlower());
						// The shared selected-image list is emptied only after a confirmed upload.
						Constants.mSelectedImage.clear();
						// The single-thread pool runs these cache writes off the calling thread in
						// submission order. mUserIconPath is read when the task runs, not when it
						// is queued. The portrait is written to both cached user objects with
						// status 0 and then saved through the content resolver.
						ThreadManager.getSinglePool().execute(new Runnable() {
							@Override
							public void run() {
								MyApplication.getInstance().getUser_2().setPortrait_path(mUserIconPath);
								MyApplication.getInstance().getUser_2().setUseStatus(0);

								//自己头像保存
								UserView my = MyApplication.getInstance().getUserView();
								if (my != null) {
									my.setUserIcon(mUserIconPath);
									my.setIconStatus(0);
								}
								OnePeanutContract.UserEntry.updatePortraitAndState(UIUtils.getContentResolver(), MyApplication.getInstance().getUser_2());
							}
						});
					} else {
						mView.onUploadUserIconFail();
					}
				}
			} else if("/recommend/sendPhotoNotes.dx".equals(tag)){
				// 无需处理
			}else if ("/space/getUserReceiveGiftList.dx".equals(tag)) {//用户收到花
				if (object instanceof GetUserReceiveGiftListResponse) {
					List<UserReceiveGiftView> userReceiveGiftViewList = ((GetUserReceiveGiftListResponse) object)
							.getUserReceiveGiftViewList();
					// Merges entries that compare equal by UserReceiveGiftView.equals. Each repeat
					// adds 1 to the giftNum of the first kept entry, which is the response's own
					// object. Example: [A, B, A] with A at giftNum 1 becomes [A(2), B]. contains
					// and indexOf each scan the list, so the cost grows with the square of its
					// size.
					if (userReceiveGiftViewList != null && userReceiveGiftViewList.size() > 0) {
						List<UserReceiveGiftView> realGiftList = new ArrayList<UserReceiveGiftView>();
						for (UserReceiveGiftView gift : userReceiveGiftViewList) {
							if (realGiftList.contains(gift)) {
								UserReceiveGiftView gift2 = realGiftList.get(realGiftList.indexOf(gift));
								gift2.setGiftNum(gift2.getGiftNum() + 1);
							} else {
								realGiftList.add(gift);
							}
						}
						
						// Orders entries by giftNum from largest to smallest. Collections.sort is
						// stable, so entries with equal counts keep their order of first
						// appearance.
						Collections.sort(realGiftList, new Comparator<UserReceiveGiftView>() {
							
							@Override
							public int compare(UserReceiveGiftView giftView, UserReceiveGiftView giftView2) {
								if (giftView.getGiftNum()>giftView2.getGiftNum()) {
									return -1;
								}else if (giftView.getGiftNum()==giftView2.getGiftNum()){
									return 0;
								}else{
									return 1;
								}
							}
						});
						
						// The second argument is the raw count before merging, so [A, B, A]
						// reports 3 while showing two entries.
						mView.refreshUserReceiveGiftView(realGiftList, userReceiveGiftViewList.size());
					} else {
						// Reached when the list is null or empty; the view receives that list,
						// which may be null, with a count of 0.
						mView.refreshUserReceiveGiftView(userReceiveGiftViewList, 0);
					}
				} else {
					// Only a reply of another response type under this tag is reported as a
					// failure.
					mView.onGetUserReceiveGiftViewFail();
				}
			}else if("/space/getMedalList.dx".equals(tag)){
				if(object instanceof GetMedalListResponse){
					GetMedalListResponse getMedalListResponse = (GetMedalListResponse) object;
					mView.refreshGetMedalList(getMedalListResponse);
				}
			}else if("/msg/getCollectNum.dx".equals(tag)){
				if(object instanceof GetCollectNumResponse){
					GetCollectNumResponse getCollectNumResponse = (GetCollectNumResponse) object;
					mView.onGetCollectNum(getCollectNumResponse.getTotal());
				}
			}else if(tag.equals("/msg/sendMsg.dx")){
				// Leaves the switch, so the method returns true without calling the view.
				if(null == object || !(object instanceof SendMsgResponse)){
					break;
				}
				final SendMsgResponse response = (SendMsgResponse) object;
				// Only status 1 with a non-empty msgId updates the local row. The row is set to
				// status 2 with the server's message id and send time, looked up by the client
				// message id, on the short pool. Any other status only logs, and the row keeps
				// status 1 from SendMsgTask.
				if(response.getStatus() == 1){
					if(!StringUtil.isEmpty(response.getMsgId()))
					{
						LogUtil.i(TAG,"the msg send success and msdId ="+response.getMsgId()+"and _id ="+response.getClientMsgId());
						new AsyncTask<Void,Void,Void>(){
							@Override
							protected Void doInBackground(Void... params) {
								MessageContract.updateMsgStatus(MyApplication.getInstance().
										getContentResolver(),response.getMsgId(),response.getClientMsgId(), 2, response.getSentTime());
								return null;
							}
						}.executeOnExecutor(ThreadManager.getShortPool().getPool());
					}					
				}else{
					LogUtil.i(TAG,"the msg send fail");
				}
			}
			else if(tag.equals("/user/inviteUploadPhoto.dx")){
				if(object instanceof CommonResponse){
					int state = ((CommonResponse)object).getStatus();
				}
			}else if("/user/getPhotosV2.dx".equals(tag)){
				if(null != object && (object instanceof OneGetUserPhotosResponse)){
					mView.onGetPhotosSuccess((OneGetUserPhotosResponse)object);
				}
			}else if("/user/getMoodLabel.dx".equals(tag)){
				if(null != object && (object instanceof GetMoodLabelResponse)){
					mView.onGetMoodLabelSuccess((GetMoodLabelResponse)object);
				}
			} else if ("/qa/getUserTalkQa.dx".equals(tag)) {
				if (object != null && (object instanceof GetUserTalkQaResponse)) {
					GetUserTalkQaResponse response = (GetUserTalkQaResponse) object;
					List<TalkUserAnswer> list = response.getContent();
					if (response.isSuccessful() && list != null && list.size() > 0) {
						// Counts answers with non-empty text. Example: three items with two
						// answered gives list.get(0) and 2; the first item is passed whether or
						// not it was answered.
						int number = 0;
						for (TalkUserAnswer answer : list) {
							if (!StringUtils.isEmpty(answer.getAnswer())) {
								number += 1;
							}
						}
						mView.onGetEditorQuestionSuccess(list.get(0), number);
					} else {
						mView.onGetEditorQuestionFailure();
					}
				} else {
					mView.onGetEditorQuestionFailure();
				}
			} else if ("/space/getILikeUserInfo.dx".equals(tag)) {
				if (object != null && (object instanceof GetILikeUserInfoResponse)) {
					mView.onGetILikeUserInfoSuccess((GetILikeUserInfoResponse) object);
				}else {
					mView.onGetILikeUserInfoFailure();
				}
			} else if ("/space/interestedPerson.dx".equals(tag)) {
				// Requires both isSuccessful and the expected type; any other outcome is reported
				// as a failure.
				if (object != null && object.isSuccessful() && (object instanceof InterestedPersonResponse)) {
					mView.onInterestedPersonSuccess((InterestedPersonResponse)object);
				}else {
					mView.onInterestedPersonFailure();
				}
			} else if (tag.equals("/topic/getAllTopic.dx")) {
			    // The response is cast and passed on directly, without the instanceof check the
			    // other branches use.
			    GetTopicListNewResponse response = (GetTopicListNewResponse)object;
			    mView.onLoadAllTopic(response);
			}else if (tag.equals("/dynamic/getListByTopicId.dx")) {
			    DynamicTopicListResponse response =  (DynamicTopicListResponse) object;
			    mView.onLoadDefaultTopic(response);
			} else {
				// Tags with no branch are only logged.
				LogUtil.i(TAG, "the tag is not expected");
			}
		}
		// Every path that passes the superclass check ends here, so this method never returns
		// false.
		return true;
	}

	/**
	 * 用户信息（自己）
	 * @param object
	 */
	private void onGetMeUserInfoResponse(BaseResponse object) {
		// Replies of another type are ignored. A non-null user view gets its counts filled in and
		// is cached application-wide before the view is refreshed.
		if (object instanceof OneGetMeUserInfoResponse) {
			OneGetMeUserInfoResponse response = (OneGetMeUserInfoResponse) object;
			UserView userView = response.getUserView();
			if (userView != null) {

				userView.setNotesCount(response.getNotesCount());
				userView.setUserQACount(response.getUserQACount());
				userView.setVisitNum(response.getVisitNum());
				userView.setVisitUnReadNum(response.getVisitUnReadNum());

				// 保存自己的个人信息
				MyApplication.getInstance().setUserView(userView);
			}
			// The view is refreshed even when userView is null.
			if (mView != null) {
				mView.refreshUserInfo(userView);
			}
		}
	}
	/**
	 * 存储用户兴趣标签信息
	 * @param response
	 */
	private void saveExtendUserInfo(ExtendUserInfoResponse response){
		// Replaces the application-wide interest list with the one from the reply.
		MyApplication.getInstance().setUserInterests(response.getUserInterestList());
	}
	@Override
	public boolean onFailure(String tag, HttpException error) {
		// The only path that returns false: with no view there is nothing to notify.
		if (mView == null) {
			return false;
		}

		// Code 500 and other codes both report user-info server errors. Only 500 reports a
		// saveBlackList failure and only other codes report a sendMsg failure, so a 500 on
		// sendMsg.dx gets no send-failure callback.
		switch (error.code) {
		case 500:
			if ("/space/getMeUserInfo.dx".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/space/getUserInfo1.dx".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/space/saveBlackList.dx".equals(tag)) {
				mView.onPullblackFail();
			}
			break;

		default:
			if ("/space/getMeUserInfo.dx".equals(tag)) {
				mView.onGetUserInfoServerError();
			} else if ("/space/getUserInfo1.dx".equals(tag)) {
				mView.onGetUserInfoServerError();
			}else if ("/msg/sendMsg.dx".equals(tag)) {
				mView.onSendMsgFail();
			}
			break;
		}
		// This chain runs after the switch for any error code and covers tags that the switch does
		// not handle.
		if ("/report/reportUser.dx".equals(tag)) {
			mView.onReportFail(null);
		} else if("/user/getPhotosV2.dx".equals(tag)){
			mView.onGetPhotosFailure();
		} else if("/user/getMoodLabel.dx".equals(tag)){
			mView.onGetMoodLabelFailure();
		} else if ("/qa/getUserTalkQa.dx".equals(tag)) {
			mView.onGetEditorQuestionFailure();
		}else if("/relationship/modifyReportList.dx".equals(tag)){
			mView.onReportFail(null);
		}
			else if("/space/getILikeUserInfo.dx".equals(tag)){
				mView.onGetILikeUserInfoFailure();
			}
			else if ("/space/interestedPerson.dx".equals(tag)) {
				mView.onInterestedPersonFailure();
			}
		LogUtil.i(TAG, "onFailure errorCode=" + error);
		return true;
	}

	/**
	 * 保存数据
	 * @param type
	 */
	private void insertMsg(final String sendId,final BaseResponse response,final String type){
		
		// Builds an already-sent row (status 2) from the reply's send time and content id. Nick
		// and icon are read from the fields when the task runs on the short pool.
		new AsyncTask<String,Void,Integer>(){
			@Override
			protected Integer doInBackground(String... params) {
				LogUtil.i(TAG, "insert msg into db start");
				MessageView sendMsg = new MessageView();
				String myId = MyApplication.getInstance().getUser_2().getUserId();
				// A missing own id is only logged; the row is still inserted with that value.
				if(StringUtil.isEmpty(myId)){
					LogUtil.i(TAG, "my userId is null");
				}
				LogUtil.i(TAG, "the receiveId = "+sendId+"my id ="+myId);
				sendMsg.setSendId(myId);
				sendMsg.setReceiveId(sendId);
				sendMsg.setMsgType(type);
				sendMsg.setMsgStatus(2);
				sendMsg.setSendTime(response.getSendTime());
				sendMsg.setMsgContentId(response.getMsgContentId());
				sendMsg.setAvatar(icon);
				sendMsg.setNickName(nick); 
				return MessageContract.InsertMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
			}
			
			// The insert result is not used.
			@Override
			protected void onPostExecute(Integer result) {
			}
		}.executeOnExecutor(ThreadManager.getShortPool().getPool());
	}
	
	
	/**
	 * Inserts a pending row (type "12", status 1, stamped with the local clock) in the background.
	 * On the UI thread it then hands the returned value and the row's receiver and content to
	 * mModel.sendMsg. The sendMsg.dx success branch later moves the row to status 2.
	 */
	private class SendMsgTask extends AsyncTask<String, Void, Integer> {
		MessageView sendMsg = null;
		@Override
		protected Integer doInBackground(String... params) {
			LogUtil.i(TAG, "insert msg into db start");
			sendMsg = new MessageView();
			String sendId = MyApplication.getInstance().getUser_2().getUserId();
			if(StringUtil.isEmpty(sendId)){
				LogUtil.i(TAG, "my userId is null");
			}
			LogUtil.i(TAG, "the receiveId = "+params[0]+"my id ="+sendId);
			sendMsg.setSendId(sendId);
			sendMsg.setReceiveId(params[0]);
			sendMsg.setContent(params[1]);
			sendMsg.setMsgType("12");
			sendMsg.setMsgStatus(1);
			sendMsg.setSendTime(System.currentTimeMillis());
			sendMsg.setNickName(nick); 
			sendMsg.setAvatar(icon);

			return MessageContract.InsertMsg(MyApplication.getInstance().getContentResolver(), sendMsg);
		}

		@Override
		protected void onPostExecute(Integer result) {
			LogUtil.i(TAG, "insert msg into db end and id ="+result);
			// sendMsg stays null only if doInBackground did not get far enough to create it.
			if(mModel == null || sendMsg == null){
				return;
			}
			// The third argument is always null for messages sent from this screen.
			mModel.sendMsg(result, sendMsg.getReceiveId(), null, sendMsg.getContent(), SpacePresenter.this);
		}
	}
	
	public void pullBlack(String sId){
        // The reply is handled under /space/saveBlackList.dx and reaches onPullblackSuccess or
        // onPullblackFail.
        NetworkDataApi.getInstance().saveBlackList(sId, this);
	}
	
	public void pullBlack2(String sId, int ifShow){
		// The reply is handled under /relationship/modifyBlackList.dx, through the same view
		// callbacks as pullBlack.
		NetworkDataApi.getInstance().modifyBlackList(sId, ifShow, this);
	}
    /**
     * 获取所有话题列表数据
     */
   public void getAllTopic(){
        // The reply arrives under /topic/getAllTopic.dx and is passed to onLoadAllTopic.
        NetworkDataApi.getAllTopic(this);
    }
    /**
     * 根据话题查找动态
     */
     public void getDefaultTopic(int topicId){
        // The reply arrives under /dynamic/getListByTopicId.dx and is passed to
        // onLoadDefaultTopic.
        NetworkDataApi.getInstance().getListByTopicId(topicId, this);
    }
}
