/*
 * Sends the home screen's requests through NetworkDataApi, mostly by static calls, and routes
 * their responses by URL in onSuccess. Most URL branches are empty or only evaluate the response.
 * Only addInvitation hands the raw response to the view, isFirstPublicDate passes its cast
 * response to loadFirstPublishDate, and a successful manPublishDate response shows a toast and
 * posts a DatingCityRefreshEvent on the default EventBus. The two login handlers read the current
 * user's per-day login count from SharePreferenceUtil and act only on the first or second login of
 * the day.
 */
package com.midenix.pelrorel.presenter;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.NotifyContract;
import com.midenix.pelrorel.event.DatingCityRefreshEvent;
import com.midenix.pelrorel.model.response.FirstPublishDateResponse;
import com.midenix.pelrorel.model.response.VistorCountResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.view.IHomeView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class HomePresenter extends Presenter {
    private static final String TAG = "HomePresenter";
    private IHomeView mView;
    public HomePresenter(IHomeView view){
        this.mView=view;
    }
    public void getVisitorCount(long userId) {
        NetworkDataApi.getVisitorCount(userId, this);
    }
    public void addInvitation(String infoId){
        NetworkDataApi.getInstance().addInvitation(infoId, HomePresenter.this);
    }
    public void getMyInvitationStatus(){
        NetworkDataApi.getMyInvitationStatus(HomePresenter.this);
    }

    public void getDefaultTopic(int id){
        NetworkDataApi.getInstance().getListByTopicId(id,HomePresenter.this);
    }
    public void getAllTopic(){
        NetworkDataApi.getAllTopic(HomePresenter.this);
    }
    public void getTopicList(int id){
    }

    public void selectLable(ArrayList<Integer> lableLists, int selectNum, int attribute) {
        NetworkDataApi.selectLable(lableLists, selectNum, attribute, this);
    }

    public  void manPublishDatePower(int selectGoOutTime, int selectWatchStyle) {
    }

    public void hadAddDateTemp() {
        NetworkDataApi.hadAddDateTemp(this);
    }
    public void isFirstPublicDate(){
        NetworkDataApi.isFirstPublicDate(this);
    }
    @Override
    public boolean onStart(String url) {
        // Returns true without calling the base implementation.
        return true;
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // The branches run only when the base handling returns false, and the method returns true
        // either way.
        if (!super.onSuccess(url, response)) {
            if (url.equals("/dynamic/getTopicList.dx")) {
            }else if(url.equals("/user/loginGuide.dx")){
            }else if(url.equals("/space/getVisitorCount.dx")){
                VistorCountResponse vistorCountResponse = (VistorCountResponse) response;
            }else if(url.equals("/confidante/addInvitation.dx")){
                mView.pinResponse(response);
            }else if(url.equals("/confidante/getMyInvitationStatus.dx")){
            }else if(url.equals("/lightTouch/openAuto.dx")){
                response.isSuccessful();
            }else if(url.equals("/plugin/yuehui/selectLabel.dx")){
                response.isSuccessful();
            }
            else if(url.equals("/plugin/yuehui/manPublishDate.dx")){
                if(response.isSuccessful()){
                    // The toast text is the string resource qianglt, loaded through the
                    // application instance.
                    UIUtils.showToast(MyApplication.getInstance().getString(R.string.qianglt));
                    EventBus.getDefault().post(new DatingCityRefreshEvent());
                }
            }else if(url.equals("/plugin/yuehui/hadAddDateTemp.dx")){
            }
            else if(url.equals("/dynamic/getListByTopicId.dx") || url.equals("/topic/getAllTopic.dx")){
            }else if(url.equals("/plugin/yuehui/isFirstPublicDate.dx")){
                // The cast assumes that the response for this URL is a FirstPublishDateResponse.
                FirstPublishDateResponse publishDateResponse=(FirstPublishDateResponse) response;
                mView.loadFirstPublishDate(publishDateResponse);
            }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException e) {
        if(url.equals("/dynamic/getListByTopicId.dx")){
        }
        // Delegates to the base class for every URL.
        return super.onFailure(url, e);
    }

    /**
     * 处理第二次访问的提示
     */
    public void handleSecondLogin() {
        LogUtil.e("GUIDE_TEST_logincount",""+ SharePreferenceUtil.getLoginCountByDay(MyApplication.getInstance().getUser_2().getUserId()));
        // Returns unless today's login count for the current user is exactly 2, so the
        // notification queries and the delete of id 2102 run on the second login of the day only.
        if(SharePreferenceUtil.getLoginCountByDay(MyApplication.getInstance().getUser_2().getUserId())!=2)return;
        NotifyContract.findCountByReadState(UIUtils.getContext(), "0", "1");
        NotifyContract.findAttendCountByReadStateNew(UIUtils.getContext());
        NotifyContract.asycDeleteByIdNoNotify(UIUtils.getContext(), "2102");
    }

    /**
     * 当天第一次登录时：已有上次记录则请求登录引导，否则保存本次时间
     */
    public void handleFirstLogin() {
        // Proceeds only when the count is 1.
        if (SharePreferenceUtil.getLoginCountByDay(MyApplication.getInstance().getUser_2().getUserId())!=1)return;
            // A stored time of 0 means none has been saved yet, so this login's time is saved
            // instead of requesting the guide.
            if(SharePreferenceUtil.getLastFirstLoginTime(MyApplication.getInstance().getUser_2().getUserId())!=0){
                // The guide request is skipped when the user view's sex is 1.
                if(MyApplication.getInstance().getUserView().getSex()!=1){

                    // The stored time is passed to loginGuide, and its response reaches the empty
                    // loginGuide branch of onSuccess.
                    NetworkDataApi.loginGuide(SharePreferenceUtil.getLastFirstLoginTime(MyApplication.getInstance().getUser_2().getUserId()), this);
                }
            }else{
                SharePreferenceUtil.saveLastFirstLoginTime(MyApplication.getInstance().getUser_2().getUserId());
            }
    }

}
