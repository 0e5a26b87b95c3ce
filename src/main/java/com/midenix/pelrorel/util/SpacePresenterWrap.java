/*
 * Supplies an ISpaceView whose callbacks all do nothing, so a caller can subclass it and override
 * only the events it handles instead of implementing the whole interface. No method here keeps
 * state, reads its arguments or returns data; every notification, from profile loads and uploads
 * to reports, gifts, topics, photos and scrolling, is discarded unless a subclass overrides it.
 */
package com.midenix.pelrorel.util;

import com.midenix.pelrorel.model.bean.CollectView;
import com.midenix.pelrorel.model.bean.CommonQAView;
import com.midenix.pelrorel.model.bean.TalkUserAnswer;
import com.midenix.pelrorel.model.bean.UserReceiveGiftView;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.DynamicTopicListResponse;
import com.midenix.pelrorel.model.response.GetILikeUserInfoResponse;
import com.midenix.pelrorel.model.response.GetMedalListResponse;
import com.midenix.pelrorel.model.response.GetMoodLabelResponse;
import com.midenix.pelrorel.model.response.GetTopicListNewResponse;
import com.midenix.pelrorel.model.response.InterestedPersonResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.view.ISpaceView;

import java.util.List;

public class SpacePresenterWrap implements ISpaceView {

	/**
	 * The loaded UserView is not retained here; a subclass must override this to show it.
	 */
	@Override
	public void refreshUserInfo(UserView user) {
		
	}

	@Override
	public void onUploadUserIconSuccess(int userIconIndex) {
		
	}

	@Override
	public void onUploadUserIconFail() {
		
	}

	@Override
	public void onSendMsgSuccess() {
		
	}

	@Override
	public void onSendMsgFail() {
		
	}

	@Override
	public void onCollectSuccess() {
		
	}

	@Override
	public void onCollectFail() {
		
	}

	@Override
	public void onPullblackSuccess() {
		
	}

	@Override
	public void onPullblackFail() {
		
	}

	@Override
	public void onReportSuccess() {
	
	}

	/**
	 * The failure response is ignored here; a subclass can read it for details of the failed
	 * report.
	 */
	@Override
	public void onReportFail(CommonResponse commonResponse) {
		
	}
	
	public void onUpdateUserSignSuccess() {

	}

	public void onUpdateUserSignFail() {

	}

	public void refreshMeCollect(List<CollectView> datas) {

	}
	
	/**
	 * 打招呼回调
	 */
	public void onSayHiSuccess()
	{
		
	}
	
	public void onSayHiFail()
	{
		
	}
	
	/**
	 * Both the gift list and the separate count are dropped.
	 */
	@Override
	public void refreshUserReceiveGiftView(List<UserReceiveGiftView> list,
			int getGiftNum) {
		
	}

	@Override
	public void onGetUserInfoServerError() {
		
	}

	@Override
	public void refreshOnGetCommonQAList(List<CommonQAView> list) {
		
	}

	@Override
	public void onScoreSuccess() {
		
	}

	@Override
	public void onScoreFail() {
		
	}

	@Override
	public void onLoadDefaultTopic(DynamicTopicListResponse result) {
		
	}

	@Override
	public void onLoadAllTopic(GetTopicListNewResponse result) {
		
	}

	@Override
	public void refreshGetMedalList(GetMedalListResponse data) {
		
	}

	@Override
	public void onGetPhotosFailure() {
	}

	@Override
	public void onGetPhotosSuccess(OneGetUserPhotosResponse data) {
	}

	@Override
	public void onGetUserReceiveGiftViewFail() {
		
	}

	@Override
	public void onInterestedPersonFailure() {
	}

	@Override
	public void onInterestedPersonSuccess(InterestedPersonResponse data) {
	}

	@Override
	public void onGetRelationShipStatusSuccess(RelationShipStatusResponse data) {
		
	}

	@Override
	public void onGetILikeUserInfoSuccess(GetILikeUserInfoResponse data) {
		
	}

	@Override
	public void onGetILikeUserInfoFailure() {
		
	}

	@Override
	public void onGetMoodLabelSuccess(GetMoodLabelResponse data) {
		
	}

	@Override
	public void onGetMoodLabelFailure() {
		
	}

	@Override
	public void onGetEditorQuestionSuccess(TalkUserAnswer talkUserAnswer, int spaceType) {
		
	}

	@Override
	public void onGetEditorQuestionFailure() {
		
	}

	/**
	 * Scroll requests do nothing here, so a view built on this class does not move unless it
	 * overrides both scroll methods.
	 */
	@Override
	public void smoothSrollBy(int offerY) {
		
	}

	@Override
	public void smoothSrollTo(int x) {
		
	}

	/**
	 * The collect count is discarded.
	 */
	@Override
	public void onGetCollectNum(int result) {
	}
}
