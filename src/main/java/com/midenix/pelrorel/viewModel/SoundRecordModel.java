/*
 * Uploads recorded audio for several features and routes each server reply back to the owning
 * SoundRecordActivity by request path. Each of the three upload methods calls a different
 * NetworkDataApi endpoint, and onSuccess and onFailure then branch on the post URL. For dynamic
 * uploads, the reward fields set by uploadAudioFromDynamic and the tool set through setTool decide
 * the next step. The returned audio id either goes out in a second request (putRewardTool or
 * putReward) or goes straight to the view.
 */
package com.midenix.pelrorel.viewModel;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.viewModel.LibraryModel;
import com.midenix.pelrorel.event.RefreshGirlRewardList;
import com.midenix.pelrorel.model.response.PutAudioDynamicResponse;
import com.midenix.pelrorel.model.response.PutAudioSignResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.activityimpl.SoundRecordActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 录制声音的委托
 *
 */
public class SoundRecordModel extends LibraryModel<SoundRecordActivity> {

	/**
	 * rewardId and contentId persist across uploads, because a null argument leaves the earlier
	 * value in place instead of clearing it.
	 */
	String rewardId;
	boolean isReward;
	String contentId;

	public SoundRecordModel(SoundRecordActivity caller) {
		super(caller);
	}

	public void uploadAudio(int weibo, String audio) {
		NetworkDataApi.putAudioSign(weibo, audio, this);
	}

	public void uploadAudioFromLoverLetter(int weibo, String audio) {
		NetworkDataApi.putAudioFromLoverLetter(weibo, audio, this);
	}

	/**
	 * When isReward is true, call setTool before this, because onSuccess reads tool to choose the
	 * follow-up request.
	 */
	public void uploadAudioFromDynamic(int weibo, String audio, boolean isReward, String rewardId, String contentId) {
		if (rewardId != null) {
			this.rewardId = rewardId;
		}
		this.isReward = isReward;
		if (contentId != null) {
			this.contentId = contentId;
		}
		NetworkDataApi.putAudioFromDynamic(weibo, audio, this);
	}

	public void uploadGirlAnswerDateHiAudio(String rewardId, String uid, int tool) {
	}

	/**
	 * A tool value of 1 selects putRewardTool with type 3; any other value, including the default
	 * 0, selects putReward with rewardId and contentId.
	 */
	private int tool;

	public void setTool(int tool) {
		this.tool = tool;
	}

	@Override
	public boolean onSuccess(String postUrl, BaseResponse baseResponse) {
		baseResponse.getErrorCode();

		if ("/space/putAudioSign.dx".equals(postUrl)) {
			if (baseResponse.isSuccessful()) {
				mView.onUploadSignResponse(true);
			} else {
				mView.onUploadSignResponse(false);
			}
		} else if ("/plugin/loveLetter/putAudio.dx".equals(postUrl)) {
			if (baseResponse.isSuccessful()) {
				PutAudioSignResponse bean = (PutAudioSignResponse)baseResponse;
				mView.onUploadSignResponseByLetter(bean, true);
			} else {
				mView.onUploadSignResponseByLetter(null, false);
			}

		} else if ("/upload/uploadAudio.dx".equals(postUrl)) {//添加动态相关语音
			// A reply is cast to PutAudioDynamicResponse only when it succeeded, and every
			// unsuccessful reply in this branch is reported through
			// onUploadSignResponseByLetter(null, false).
			if (isReward) {
				if (tool == 1) {
					if (baseResponse.isSuccessful()) {
						PutAudioDynamicResponse audioResponse = (PutAudioDynamicResponse)baseResponse;
						List<String> toolContent = new ArrayList<>();
						toolContent.add(audioResponse.getContent().get_id());
						// The follow-up request passes this model as its callback, so its reply
						// comes back into these same onSuccess and onFailure methods.
						NetworkDataApi.putRewardTool(toolContent, rewardId, 3, this);
					} else {
						mView.onUploadSignResponseByLetter(null, false);
					}
				} else {
					if (baseResponse.isSuccessful()) {
						PutAudioDynamicResponse audioResponse = (PutAudioDynamicResponse)baseResponse;
						List<String> answer = new ArrayList<>();
						answer.add(audioResponse.getContent().get_id());
						NetworkDataApi.putReward(answer, rewardId, contentId, this);
					} else {
						mView.onUploadSignResponseByLetter(null, false);
					}
				}
			} else {
				if (baseResponse.isSuccessful()) {
					PutAudioDynamicResponse audioResponse = (PutAudioDynamicResponse)baseResponse;
					mView.uploadDynamicResult(audioResponse);
				} else {
					mView.onUploadSignResponseByLetter(null, false);
				}
			}

		} else if (postUrl.equals("/plugin/yuehui/uploadGirlAnswerDateHiV1.dx")) {//女神上传语音资料
		} else if (postUrl.equals("/plugin/yuehui/setBGirlTemplate.dx")) {//添加女神模板

			if (baseResponse.isSuccessful()) {
				DialogUtils.closeProgressFragment();
				mView.uploadTemplateSuccess();
			}
		}
		return true;
	}

	@Override
	public boolean onFailure(String postUrl, HttpException ex) {
		if ("/space/putAudioSign.dx".equals(postUrl)) {
			mView.onUploadSignResponse(false);
		} else if ("/plugin/loveLetter/putAudio.dx".equals(postUrl)) {
			// The love-letter path reports a failed request through onUploadSignResponse, while
			// its unsuccessful reply in onSuccess goes through onUploadSignResponseByLetter.
			mView.onUploadSignResponse(false);
		} else if ("/upload/uploadAudio.dx".equals(postUrl)) {

		} else if (postUrl.equals("/plugin/hiGirl/addGirlAnswerOrder.dx")) {//下单
			mView.finish();
			EventBus.getDefault().post(new RefreshGirlRewardList());
		} else if (postUrl.equals("/plugin/yuehui/uploadGirlAnswerDateHiV1.dx")) {//女神上传语音资料
		} else if (postUrl.equals("/plugin/yuehui/setBGirlTemplate.dx")) {//添加女神模板
			DialogUtils.closeProgressFragment();
		}
		// The superclass still receives every failure after the path-specific handling, and its
		// return value is passed on.
		return super.onFailure(postUrl, ex);
	}
}
