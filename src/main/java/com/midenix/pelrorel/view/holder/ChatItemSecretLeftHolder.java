/*
 * Shows a received secret picture that is blurred until it is paid for. A tap goes straight to
 * OneSecretPicActivity when the ext already marks it paid. Otherwise it records the sender in the
 * Constants pay fields, fetches the other party's secret price, and shows a consume dialog.
 * Confirming the dialog marks the ext paid, writes it back into the message, and saves it through
 * MessageDao before opening the picture, so later taps skip the payment step. Binds draw the
 * blurred picture, avatar and time, and schedule a withdraw for messages that have an expire time.
 */
package com.midenix.pelrorel.view.holder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.BitmapUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.databinding.ItemMsgSecretLeftHolderBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatNewActivity;
import com.midenix.pelrorel.one.conversation.OneCoinPriceResponse;
import com.midenix.pelrorel.one.secret.OneSecretConsumeDialog;
import com.midenix.pelrorel.one.secret.OneSecretPicActivity;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.StringUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ChatItemSecretLeftHolder extends ChatItemHolder {

    private final ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

    private ItemMsgSecretLeftHolderBinding binding;
    /**
     * This activity is used for the dialog's fragment manager and for starting activities. It is
     * also cast to OneChatNewActivity when an expiry timer fires.
     */
    private final OneBaseActivity mActivity;

    public ChatItemSecretLeftHolder(OneBaseActivity mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    protected View initView() {
        binding = (ItemMsgSecretLeftHolderBinding) inflate(R.layout.item_msg_secret_left_holder);
        binding.chatImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A tap does nothing when there is no ext object or the url is empty.
                MessageExt ext = getData().getExtObject();
                if (ext != null) {
                    String url = ext.getUrl();
                    if (StringUtil.isEmpty(url)) {
                        return;
                    }
                    MessageExt newExt = getData().getExtObject();

                    if (newExt.getSecretPay()) {
                        goSecretPicActivity(getData());
                        return;
                    }
                    // These static fields are set before the price request, so whatever reads them
                    // later sees this sender as the pay target.
                    Constants.payId = getData().getSendId();
                    Constants.payFrom = 8;
                    checkCoin(newExt);
                }
            }
        });
        return binding.getRoot();
    }

    //通过接口判断是否需要消费金币
    private void checkCoin(final MessageExt ext) {
        String sendId = MyApplication.getInstance().getUserView().getUserId(); //我自己的id
        final MessageBean data = getData();
        // If the user's own id equals the sender id, the price is looked up for the receiver;
        // otherwise for the sender.
        String otherId = (sendId.equals(data.getSendId()) ?
                data.getReceiveId() :
                data.getSendId()); // 查看别人的价格；
        // ext and the message are captured at click time, so the dialog and payment keep using
        // the clicked message even if the holder is rebound meanwhile.
        NetworkDataApi.getInstance().getCoinPrice(otherId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String tag, Object bean) {
                // A response of another type does nothing. A non-zero error code shows the
                // server's message as a toast and opens no dialog.
                if (bean instanceof OneCoinPriceResponse) {
                    OneCoinPriceResponse response = (OneCoinPriceResponse) bean;
                    if (response.getErrorCode() == 0) {
                        OneSecretConsumeDialog dialog = new OneSecretConsumeDialog();
                        Bundle bundle = new Bundle();
                        // The dialog receives the price from the response's secret field, a type
                        // of 1 and the sender's id.
                        bundle.putInt("consume_coin", response.price.secret);
                        bundle.putInt("type", 1);
                        bundle.putString("userId", data.getSendId());
                        dialog.setArguments(bundle);
                        dialog.show(mActivity.getFragmentManager(), "");

                        dialog.setListener(new OneSecretConsumeDialog.OnSecretListener() {

                            @Override
                            public void onSureClick() {
                                // The order matters here: the flag is set on ext, ext is
                                // serialized back into the message's JSON, and the message is then
                                // persisted. The activity opened next therefore receives a message
                                // already marked paid.
                                ext.setSecretPay(true);
                                data.setExt(JSON.toJSONString(ext));
                                MessageDao.updateExt(data, true);
                                goSecretPicActivity(data);
                            }
                        });
                    } else {
                        UIUtils.showToast(response.getErrorMsg());
                    }
                }
                return super.onSuccess(tag, bean);
            }

            @Override
            public boolean onFailure(String tag, HttpException httpException) {
                // On a network failure the user sees the huoqsjs toast and no dialog is shown.
                UIUtils.showToast(R.string.huoqsjs);
                return super.onFailure(tag, httpException);
            }
        });
    }

    private void goSecretPicActivity(MessageBean data) {
        Intent intent = new Intent(mActivity, OneSecretPicActivity.class);
        Bundle bundle1 = new Bundle();
        // The whole message goes into the intent as the parcelable extra under the key "data".
        bundle1.putParcelable("data", data);
        intent.putExtras(bundle1);
        mActivity.startActivity(intent);
    }

    @Override
    public void refreshView() {
        MessageBean data = getData();
        setImage(binding.chatImg, data);
        loadUserIcon(data, binding.chatListItemImage);
        setTime(data, getPosition(), binding.chatListItemTime);
        // The ext object is read here without a null check. Only a positive expire time schedules
        // a withdraw.
        if (data.getExtObject().getExpireTime() > 0)
            withDrawLetter(data);
    }

    @Override
    protected void setImage(ImageView chatImage, MessageBean msg) {
        String url = msg.getExtObject() != null ? msg.getExtObject().getUrl() : null;
        // With the "ar" language the _ar bubble is drawn and the blur form is BLUR_RIGHT.
        // Otherwise the form is BLUR_LEFT. Either url test leads to the same load.
        if (Utils.checkLanguage("ar")) {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_left_ar,
                    R.drawable.one_chat_img_default));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_RIGHT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_RIGHT);
            }
        } else {
            chatImage.setImageBitmap(BitmapUtils.createChatPicBitmap(
                    R.drawable.one_chat_text_left,
                    R.drawable.one_chat_img_default));
            if (StringUtil.isUrl(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_LEFT);
            } else if (!StringUtil.isEmpty(url)) {
                ImageLoader.load(url, chatImage, 0, 0, ImageLoader.FormDisplay.BITMAP_XFERMODE_BLUR_LEFT);
            }
        }
    }

    private void withDrawLetter(final MessageBean data) {
        // Guarding on the message id means each message has at most one pending timer, even across
        // rebinds. The id is cleared once the withdraw has run.
        if (!expireIds.contains(data.getMsgId())) {
            expireIds.add(data.getMsgId());
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((OneChatNewActivity) mActivity).actionWithdrawLetter(data);
                    expireIds.remove(data.getMsgId());
                }
            }, data.getExtObject().getExpireTime() * 1000L);
        }
    }
}
