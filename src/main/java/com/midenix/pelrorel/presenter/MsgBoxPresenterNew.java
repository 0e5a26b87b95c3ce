/*
 * Backs the message-inbox fragment. It reads the inbox list from the local contacts database off
 * the main thread and hands it to the fragment. It also sends online-status and VIP-mark requests
 * with itself as the network callback. onSuccess dispatches those responses by URL: online status
 * goes to the fragment, and qualifying VIP records are written back to the database on a
 * background pool. updateVIPState walks the stored contacts in pages of 20 on a background thread,
 * requesting marks for each page.
 */
package com.midenix.pelrorel.presenter;

import android.os.SystemClock;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.TimeStamper;
import com.dalmerel.common.utils.TimeSyncUtil;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.model.IMsgBoxModel;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.bean.VipRecord;
import com.midenix.pelrorel.model.impl.MsgBoxModelImpl;
import com.midenix.pelrorel.model.response.GetOnlineResponse;
import com.midenix.pelrorel.model.response.VipMarkResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.OneMessageFragment;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MsgBoxPresenterNew extends Presenter {

    public static final String TAG = MsgBoxPresenterNew.class
            .getSimpleName();
    private OneMessageFragment mView;
    /**
     * Id passed to the most recent deleteConversation call.
     */
    private String msgInboxId;

    public MsgBoxPresenterNew(OneMessageFragment view) {
        mView = view;
    }

    private IMsgBoxModel mModel = new MsgBoxModelImpl();

    public void startMassTruth() {
        NetworkDataApi.startMassTruth(this);
    }


    //获取消息盒子的数据
    public void getData() {
        //为操作放到异步线程
        Observable.just("").map(new Func1<String, List<MessageInboxBean>>() {
            // Runs on an io thread because of subscribeOn below; just("") only serves to trigger
            // this single database query, whose duration is logged.
            @Override
            public List<MessageInboxBean> call(String s) {
                TimeStamper.star("DA");
                List<MessageInboxBean> onlineList = ContactsDao.getMsgInbox();
                LogUtil.i(TAG, "查询耗时: " + TimeStamper.elapse("DA"));
                LogUtil.i(TAG, "load date from db : " + onlineList);
                return onlineList;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LogUtil.i(TAG, "call: doOnError " + throwable);
                    }
                })
                .subscribe(new Action1<List<MessageInboxBean>>() {
                    // observeOn delivers the list on the main thread, where the fragment is
                    // updated.
                    @Override
                    public void call(List<MessageInboxBean> messageInboxBeen) {
                        LogUtil.i(TAG, "call back: " + messageInboxBeen);
                        mView.onGetDataBack(messageInboxBeen);
                    }
                }, new Action1<Throwable>() {
                    // Supplying an error action keeps RxJava from raising
                    // OnErrorNotImplementedException when the query fails; the fragment then gets
                    // no callback.
                    @Override
                    public void call(Throwable throwable) {
                        // Logged by doOnError above.
                    }
                });
    }

    public void setUnReadCountZero(MessageInboxBean inbox){
        ContactsDao.updateUnreadCountZeroInbackground(inbox,true);
    }

    /**
     * Returns true and shows nothing when a request starts.
     */
    @Override
    public boolean onStart(String url) {
        return true;
    }

    public void getOnLineList(List<String> msgInboxs){
        NetworkDataApi.getOnLineList(msgInboxs,this);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse baseResponse) {
        // A String switch compares with equals. Only successful responses reach the fragment or
        // the VIP update; super.onSuccess is never called, so the base class's null and
        // server-error handling does not apply.
        switch (url) {
            case "/envGirl/onlineList.dx":
                if (baseResponse.isSuccessful()) {
                    mView.updateOnlineStatus((GetOnlineResponse) baseResponse);
                }
                break;
            case "/user/getUserVipMark.dx":
                if (baseResponse.isSuccessful()){
                    onUpdateVIPMarkBack((VipMarkResponse) baseResponse);
                }
        }
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException exception) {
        return true;
    }

    @Override
    void showToast(String msg) {

    }

    public void deleteConversation(String inboxId) {
        if (mModel != null) {
            mModel.deleteMsgInbox(inboxId, this);
            msgInboxId = inboxId;
        }
    }


    /**
     * Each record is written only if it has an alipay sign above 0, or a VIP level above 0 with an
     * expiry after the server's current time. Otherwise it is skipped and the stored values stay
     * unchanged: level 2 with a past expiry and sign 0 is skipped.
     */
    private void onUpdateVIPMarkBack(final VipMarkResponse result) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                for (VipRecord temp : result.getList()) {
                    if (temp.getAlipaySign() > 0 || (temp.getVipLevel() > 0 && temp.getExpireTime() > TimeSyncUtil.currentServerTime())){
                        ContactsDao.updateVipLevelAndAlipaySign(temp.getUserId() + "", temp.getVipLevel(), temp.getAlipaySign(), temp.getExpireTime(), false);
                    }
                }
            }
        });
    }

    //更新vip状态
    public void updateVIPState() {
        // Returns at once when ToolsUtil.isMan() is true; otherwise paging starts at id 0 on the
        // long pool, which keeps the sleeps below off the caller's thread.
        if (ToolsUtil.isMan()){
            return;
        }
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                updateVIPState(0,20);
            }
        });
    }

    /**
     * Requests marks for the range minId inclusive to minId+count exclusive; after a full page it
     * sleeps 5 s and recurses. With count 20, a first page of 20 leads to range 20 to 40, and a
     * page of 7 there ends the walk after its request. An empty page stops without a request, and
     * recursion depth grows by one per full page.
     */
    private void updateVIPState(int minId, int count){
        int maxid = minId + count;//左闭右开
        //获取对话列表
        List<String> userIds = ContactsDao.getUsers(minId, maxid);
        if (CollectionUtils.hasData(userIds)){
            NetworkDataApi.getUserVipMark(userIds, this);
            if (userIds.size() >= count){
                SystemClock.sleep(5000);
                updateVIPState(maxid, count);
            }
        }
    }
}
