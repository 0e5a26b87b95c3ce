/*
 * Asks the network layer for the current user's adventure options and sends edited options back.
 * Both calls pass this presenter as the callback, so results return through onSuccess and
 * onFailure, keyed by request path, and go to the attached view.
 */
package com.midenix.pelrorel.one.game;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBasePresenter;
import com.midenix.pelrorel.net.NetworkDataApi;

import java.util.List;

/**
 * 奇遇Presenter层
 */

public class OneRiskSettingPresenter extends MvpBasePresenter<OneRiskView>{


    /**
     * 获取奇遇设置列表
     */
    public void getAdventureSetList() {
        NetworkDataApi.getInstance().getAdventureSetList(UserPreference.getUserId(),0, this);
    }

    /**
     * 保存设置信息
     */
    public void setModifySet(List<OneRiskOption> list) {
        NetworkDataApi.getInstance().setModifySet(list, this);
    }

    @Override
    public boolean onSuccess(String pathNode, BaseResponse data) {
        // View calls are skipped once the view is detached. A list result is passed on only when
        // it is an OneRiskResponse; the save path needs no body check.
        if (isViewAttached()) {
            if (pathNode.equals("/v1/getAdventureSetList.dx") && data instanceof OneRiskResponse) {
                getView().setRiskList((OneRiskResponse) data);
            } else if (pathNode.equals("/v1/modifySet.dx")) {
                getView().saveRiskOpation();
            }
        }
        return super.onSuccess(pathNode, data);
    }

    @Override
    public boolean onFailure(String pathNode, HttpException e) {
        // A toast is shown only for these paths; every failure then goes to the base handler.
        if (pathNode.equals("/v1/modifySet.dx")) {
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.baocs));
        } else if (pathNode.equals("/v1/getAdventureSetList.dx")) {
            UIUtils.showToast(MyApplication.getInstance().getString(R.string.chaks));
        }
        return super.onFailure(pathNode, e);
    }
}
