/*
 * Sends the edit screen's save requests and turns the network callbacks into saveSignSuccess or
 * saveSignFail on the attached view. A signature is posted as a one-entry map to the
 * updateUserSign endpoint. A nickname goes out through a full UpdateUserInfoRequest with every
 * other field left at zero or null. Responses are told apart by their request URI, and each
 * response type has its own success test.
 */
package com.midenix.pelrorel.one.myspace.signature;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBack;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.model.request.UpdateUserInfoRequest;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.HashMap;
import java.util.Map;

public class OneSpaceSignaturePresenter extends MvpBasePresenter<OneSpaceEditSigtureView>{

	/**
	 * Remembers the last nickname sent, so onSuccess can write it into the cached user once the
	 * server confirms it.
	 */
	private String nickName;

	public void updateUserSign(String sign) {
		Map<String,Object> params = new HashMap<>();
		params.put("sign", sign);
		NetworkDataApi.getInstance().updateUserSign(params, this);
	}

	public void updateUserNick(String nick) {
		nickName = nick;
		// Only the nickname is meaningful here. Every other profile field is sent as 0 or null,
		// and this presenter itself is the callback.
		updateUserInfo(nick, 0, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, this);
	}

	public void updateUserInfo(String nickName, int provinceId, int cityId, String birthday,
							   int eductionId, int purposeId,int industryId,int homeTownPID ,
							   int homeTownCID, int incomeId, int figureId, int height, int nationId, int from,
							   NetWorkCallBack callBack) {

		UpdateUserInfoRequest request = new UpdateUserInfoRequest();
		request.setBirthday(birthday);
		request.setCityId(cityId);
		request.setEductionId(eductionId);
		request.setFigureId(figureId);
		request.setHomeTownCID(homeTownCID);
		request.setHomeTownPID(homeTownPID);
		request.setIncomeId(incomeId);
		request.setIndustryId(industryId);
		request.setNickName(nickName);
		request.setProvinceId(provinceId);
		request.setPurposeId(purposeId);
		request.setHeight(height);
		request.setNationId(nationId);
		request.setFrom(from);

		NetworkDataApi.getInstance().updateUserInfo(request, CommonResponse.class, callBack);
	}


	@Override
	public boolean onSuccess(final String uri, final BaseResponse response) {

		// Handles the response only when the base presenter has not already consumed it. The
		// method returns true on every path.
		if (!super.onSuccess(uri, response)) {
			if (!isViewAttached()) {
				return true;
			}

			if (uri.equals("/space/updateUserSign.dx")) {
				// Signature saves are judged by BaseResponse.isSuccessful().
				if (response.isSuccessful()) {
					getView().saveSignSuccess();
				} else {
					getView().saveSignFail();
				}
			} else if (uri.equals("/space/updateUserInfo.dx")) {
				if (response instanceof CommonResponse) {
					CommonResponse commonResponse = (CommonResponse) response;
					// Nickname saves count as successful only when the status is 1. A response
					// that is not a CommonResponse produces no view callback at all.
					if (commonResponse.getStatus() == 1) {
						getView().saveSignSuccess();
						// Runs after saveSignSuccess, which has already stored the trimmed text
						// from the edit box. This line overwrites that value with the value kept
						// in nickName.
						MyApplication.getInstance().getUserView().setNickName(nickName);
					} else {
						getView().saveSignFail();
					}
				}
			}


			return true;
		}
		return true;
	}

	@Override
	public boolean onFailure(final String uri, final HttpException e) {
		// Signature and nickname failures both reach the view here.
		if (isViewAttached() && (uri.equals("/space/updateUserSign.dx")
				|| uri.equals("/space/updateUserInfo.dx"))) {
			getView().saveSignFail();
		}

		return super.onFailure(uri, e);
	}
}
