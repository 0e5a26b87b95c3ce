/*
 * Sends the recommend screen's requests through NetworkDataApi and hands each answer back to the
 * attached OneRecommendView according to its action path and response type. When ToolsUtil.isMan()
 * is false, the men-users call goes out without the page number; otherwise the paged call is used.
 * A failed user request calls setRecommendFailure, while a failed advert request never reaches the
 * view.
 */
package com.midenix.pelrorel.one.recommend;

import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseResponse;
import com.midenix.pelrorel.util.ToolsUtil;

public class OneRecommendPresenter extends MvpBasePresenter<OneRecommendView> {


	public void getRecommendUsers(int pageNo) {

		if(!ToolsUtil.isMan())
			NetworkDataApi.getInstance().getRecommendMenUsers(this);
		else
			NetworkDataApi.getInstance().getRecommendUsers(pageNo, this);
	}

	public void floowAdv() {
		NetworkDataApi.getInstance().floowAdv(1, this);
	}

	@Override
	public boolean onSuccess(String action, BaseResponse resp) {
		// The base class gets the first chance; if it handles the response, nothing reaches the
		// view.
		final boolean isHandled = super.onSuccess(action, resp);
		if (isHandled) {
			return isHandled;
		}
		if (isViewAttached()) {
			if ("/v2/getRecommendUsers.dx".equals(action) && resp instanceof OneGetRecommendUsers) {
				getView().setRecommendList((OneGetRecommendUsers) resp);
			}else if( ("/v1/getAdvList.dx".equals(action)) && resp instanceof OneAdvertiseResponse){
				OneAdvertiseResponse response = (OneAdvertiseResponse)resp;
				getView().setFloowAdv(response);
			} else if ("/v1/getRecommendMenUsers.dx".equals(action) && resp instanceof OneGetRecommendUsers) {
				OneGetRecommendUsers oneGetRecommendUsers = (OneGetRecommendUsers) resp;
				getView().setRecommendList(oneGetRecommendUsers);
			}
		}
		// Returns true even when no branch matched or the view was detached.
		return true;
	}

	@Override
	public boolean onFailure(String action, HttpException e) {
		if (("/v2/getRecommendUsers.dx".equals(action) || "/v1/getRecommendMenUsers.dx".equals(action))
				&& isViewAttached()) {
			getView().setRecommendFailure();
		}
		return super.onFailure(action, e);
	}
}
