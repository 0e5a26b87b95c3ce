/*
 * Sends plain and gift greetings to another user through NetworkDataApi. When a response arrives,
 * it stores the resulting chat messages locally, marks the contact as shown and tells the optional
 * holder how it went. onSuccess routes by request path to onSayHiSuccess or onSayGiftHiSuccess,
 * and their boolean decides whether the holder's interface gets the success or the failure
 * callback. Gift requests store the gift id in a field that onSayGiftHiSuccess reads later, so
 * that field must not change between a request and its response. Both success paths can show an
 * animation dialog through playGif, which dismisses it after two seconds.
 */
package com.midenix.pelrorel.presenter;

import android.app.Activity;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.event.BeibiRefreshEvent;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.UserDatas;
import com.midenix.pelrorel.model.response.SayGiftHiNewResponse;
import com.midenix.pelrorel.model.response.SayHiNewResponse;
import com.midenix.pelrorel.net.NetWorkConstants;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.GiftMapUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.StategyUtils;
import com.midenix.pelrorel.view.holder.SayHiHolder;
import com.midenix.pelrorel.view.widget.PlayGifDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 打招呼presenter
 */
public class SayHiPresenter extends Presenter {
    /**
     * Context for the animation dialogs and GiftMapUtil; setTag can replace it after construction.
     */
    private Activity activity;
    /**
     * Overwritten by each playGif call with the dialog it shows; the delayed dismissal does not
     * read this field.
     */
    private PlayGifDialog pgd;
    private boolean isGril;
    private UserDatas userDatas;
    private SayHiHolder sayHiHolder;
    private boolean isChat;
    /**
     * Passed as the last argument of every gift request, so a change through setType affects only
     * requests sent afterwards.
     */
    private int type;
    private int tag;
    /**
     * Written by sayHiWithGift and sendGiftForPhoto before the request goes out, then read by
     * onSayGiftHiSuccess to choose the animation and the ids 32 and 58 preference flags.
     */
    private int giftId;

    /**
     * With a holder, outcomes reach its sayHiInterface and a lack of money opens its pay page; the
     * constructor without a holder leaves it null, so those steps are skipped.
     */
    public SayHiPresenter(SayHiHolder sayHiHolder, Activity activity, boolean isGril, int type) {
        this.sayHiHolder = sayHiHolder;
        this.activity = activity;
        this.isGril = isGril;
        this.type = type;
    }

    public SayHiPresenter(Activity activity, boolean isGril, int type) {
        this.activity = activity;
        this.isGril = isGril;
        this.type = type;
    }

    public void setChat(boolean chat) {
        isChat = chat;
    }

    /**
     * This presenter is passed as the callback, so the response comes back through onSuccess or
     * onFailure below.
     */
    public void sayHi(long to, int sayType) {
        NetworkDataApi.sayHiNew(this, to, sayType);
    }

    /**
     * Sets giftId before the request, so the field is ready when the response is handled; the null
     * first argument is the only difference from sendGiftForPhoto.
     */
    public void sayHiWithGift(long to, int gifId, String msg) {
        this.giftId = gifId;
        NetworkDataApi.sayHiNew(null, this, to, gifId, msg, type);
    }

    /**
     * Same request as sayHiWithGift, but the photo url is sent as the first argument.
     */
    public void sendGiftForPhoto(String url, long to, int giftId, String msg) {
        this.giftId = giftId;
        NetworkDataApi.sayHiNew(url, this, to, giftId, msg, type);
    }

    @Override
    public boolean onStart(String url) {
        return super.onStart(url);
    }

    @Override
    public boolean onSuccess(String url, BaseResponse response) {
        // Runs before any check, so the progress dialog closes even when the method returns false.
        DialogUtils.closeProgressFragment();
        // An illegal-error code is returned as unhandled before the base class sees it; the null
        // test only guards this error-code read.
        if (response != null && response.getErrorCode() == NetWorkConstants.SERVERCODE_ERROR_ILLIGE) {
            return false;
        }
        // When the base class returns true it has already consumed the response. Only a false
        // result leads to the per-path dispatch below.
        if (!super.onSuccess(url, response)) {
            // The cast relies on the response class matching the path; a response whose succeed
            // flag is not 1 reaches no holder callback at all.
            if (url.equals("/msg/sayHi.dx") && response.getIsSucceed() == 1) {
                if (onSayHiSuccess((SayHiNewResponse) response)) {
                    if (sayHiHolder != null) {
                        sayHiHolder.sayHiInterface.onSayHiEndSuccess();
                    }
                } else {
                    if (sayHiHolder != null) {
                        sayHiHolder.sayHiInterface.onSayHiEndFailure();
                    }
                }
            }
            if (url.equals("/msg/sayGiftHi.dx") && response.getIsSucceed() == 1) {
                if (onSayGiftHiSuccess((SayGiftHiNewResponse) response)) {
                    if (sayHiHolder != null) {
                        sayHiHolder.sayHiInterface.onSayHiEndSuccess();
                    }
                } else {
                    if (sayHiHolder != null) {
                        sayHiHolder.sayHiInterface.onSayHiEndFailure();
                    }
                }
            }
        }
        // Every response past the illegal-error check is reported as handled, whatever the
        // dispatch did.
        return true;
    }

    @Override
    public boolean onFailure(String url, HttpException exception) {
        // Closes the progress dialog that a success would also close, then leaves error handling
        // to the base class.
        DialogUtils.closeProgressFragment();
        return super.onFailure(url, exception);
    }

    /**
     * Returns false only when the succeed flag is 1 and errCode is 0. Every other case returns
     * true, including a succeed flag other than 1, where nothing is stored.
     */
    public boolean onSayHiSuccess(SayHiNewResponse result) {
        DialogUtils.closeProgressFragment();
        if (result.getIsSucceed() == 1) {
            Date date = new Date();
            // Day-level string compared against the stored "sayHiDate" to decide whether the daily
            // counter restarts.
            SimpleDateFormat databao = new SimpleDateFormat("yyyy-MM-dd");
            String dateTime = databao.format(date);
            String mSayHiDate = SharePreferenceUtil.getString("sayHiDate", "");
            MessageBean messageBean = new MessageBean();
            if (result.getErrCode() == 0) {
                return false;
            }
            // Only errCode 1 plays the default animation (tag 0) and updates the counter. Other
            // non-zero codes skip both but still store the message below.
            if (result.getErrCode() == 1) {
                playGif(0);
                // Daily say-hi counter, reset when the date changes
                if (MyApplication.getInstance().getUserView().getSex() == 0) {
                    // First greeting on a new day stores the date and resets the count to "0". A
                    // second greeting that day reads "0" and writes "1". An empty stored count on
                    // the same day writes "0".
                    if (!dateTime.equals(mSayHiDate)) {
                        SharePreferenceUtil.saveString("sayHiDate", dateTime);
                        SharePreferenceUtil.saveString("sayHiTime", 0 + "");
                    } else {
                        String sayHiTime = SharePreferenceUtil.getString("sayHiTime", "");
                        int time = (!sayHiTime.equals("")) ? Integer.parseInt(sayHiTime) + 1 : 0;
                        SharePreferenceUtil.saveString("sayHiTime", time + "");
                    }
                }
            }
            // Copies the server's chat record into a local message; this assumes getChat is
            // non-null whenever errCode is not 0.
            messageBean.setMsgId(result.getChat().getMsgId());
            messageBean.setSendId(result.getChat().getFrom());
            messageBean.setReceiveId(result.getChat().getToUser());
            messageBean.setNickName(result.getChat().getNickname());
            messageBean.setAvatar(result.getChat().getIcon());
            messageBean.setContent(result.getChat().getMsg());
            messageBean.setSendTime(result.getChat().getCTime());
            messageBean.setTypeId(result.getChat().getType());
            messageBean.setExt(result.getChat().getExt());
            messageBean.setPic(result.getChat().getPic());

            // Stores the message, then marks the receiving user's contact entry as shown.
            MessageDao.insertMsg(messageBean);
            ContactsDao.updateShow(result.getChat().getToUser(), true, true);
        }
        // Runs for every result except the errCode 0 early return.
        StategyUtils.incrementeSayhiTimes();
        return true;
    }

    /**
     * A NO_MONEY status opens the holder's pay page if there is a holder and returns false.
     * Nothing is stored and no animation plays, so onSuccess reports failure.
     */
    public boolean onSayGiftHiSuccess(SayGiftHiNewResponse result) {
        DialogUtils.closeProgressFragment();
        if (result.getStatus() == NetWorkConstants.NO_MONEY) {
            if (sayHiHolder != null) {
                sayHiHolder.startPayH5();
            }
            return false;
        }
        // Gift 32 sets a global flag, while gift 58 sets a flag whose key is prefixed with the
        // current user id, making it per-user.
        if (giftId == 32) {
            SharePreferenceUtil.saveBoolean("hasSendedClover", true);
        }
        if (giftId==58){
            SharePreferenceUtil.saveBoolean(UserPreference.getUserId()+"giftGuid",true);
        }
        playGif(giftId);
        GiftMapUtil.playGiftById(giftId, activity);
        // Updates the cached user's beibi balance from the response; the same value is posted in
        // the event at the end.
        userDatas = LogInPresenter.getUserDatas();
        userDatas.getBaseInfo().setBeibi(result.getBei());
        // The value from StringUtils.compareDiff, computed from the current user id and both ends
        // of the gift chat, is the contact key updated two lines below.
        String compareDiff = StringUtils.compareDiff(UserPreference.getUserId(), result.getGiftChat().getFrom(), result.getGiftChat().getToUser());
        MessageDao.updateShow(result.getGiftChat().getFrom(), result.getGiftChat().getToUser(), true, false);
        ContactsDao.updateShow(compareDiff, true, true);

        MessageBean messageBean = new MessageBean();
        messageBean.setMsgId(result.getGiftChat().getMsgId());
        messageBean.setSendId(result.getGiftChat().getFrom());
        messageBean.setReceiveId(result.getGiftChat().getToUser());
        messageBean.setNickName(result.getGiftChat().getNickname());
        messageBean.setAvatar(result.getGiftChat().getIcon());
        messageBean.setContent(result.getGiftChat().getMsg());
        messageBean.setSendTime(result.getGiftChat().getCTime());
        messageBean.setTypeId(result.getGiftChat().getType());
        messageBean.setExt(result.getGiftChat().getExt());
        messageBean.setPic(result.getGiftChat().getPic());
        MessageDao.insertMsg(messageBean);

        // The optional accompanying text message borrows the gift chat's send time, so both stored
        // messages share one timestamp.
        if (result.getMsgChat() != null) {
            MessageBean msgMsg = new MessageBean();
            msgMsg.setMsgId(result.getMsgChat().getMsgId());
            msgMsg.setSendId(result.getMsgChat().getFrom());
            msgMsg.setReceiveId(result.getMsgChat().getToUser());
            msgMsg.setNickName(result.getMsgChat().getNickname());
            msgMsg.setAvatar(result.getMsgChat().getIcon());
            msgMsg.setContent(result.getMsgChat().getMsg());
            msgMsg.setTypeId(result.getMsgChat().getType());
            msgMsg.setExt(result.getMsgChat().getExt());
            msgMsg.setSendTime(result.getGiftChat().getCTime());
            msgMsg.setPic(result.getMsgChat().getPic());
            MessageDao.insertMsg(msgMsg);
        }
        // Marks the receiver's contact as shown, in addition to the compareDiff key updated
        // earlier.
        ContactsDao.updateShow(result.getGiftChat().getToUser(), true, true);
        EventBus.getDefault().post(new BeibiRefreshEvent(result.getBei()));
        return true;
    }

    /**
     * Shows a dialog for the given tag and schedules its dismissal 2000 ms later through
     * UIUtils.postDelayed. Exceptions while showing or dismissing are printed, not thrown, so a
     * dialog error does not break the result handling that called it.
     */
    public void playGif(final int tag) {
        try {
            final PlayGifDialog dialog = new PlayGifDialog(activity, tag);
            pgd = dialog;
            dialog.show();
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // This reads the local reference, so it acts on the dialog shown by this
                        // call.
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the activity as well as the tag, so later dialogs and gift effects use the new
     * activity.
     */
    public void setTag(int tag, Activity activity) {
        this.tag = tag;
        this.activity = activity;
    }

    public void setType(int type) {
        this.type = type;
    }
}
