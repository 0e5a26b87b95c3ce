/*
 * A dialog that lets the user pick a gift from a paged grid, shows the balance, and sends the gift
 * to the partner set through setInbox. The arguments must carry a OneGiftListResponse under
 * "gift", holding the gift list and the balance bei, and may carry "isBlackList". Gift choices
 * arrive as OneGiftEvent through EventBus, which is registered in onCreate and unregistered in
 * onDestroy. The chosen index is kept here and mirrored in each gift's select flag. Sending first
 * writes a gift message to the local store and then calls the server. A failure deletes that
 * message by id; success broadcasts a display request, dismisses and passes the returned balance
 * to the listener.
 */
package com.midenix.pelrorel.one.chat.gift;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.one.replugin.voice.OneGiftDialogHolderActivity;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OneGiftDialogFragment extends DialogFragment implements View.OnClickListener {
    
    private ViewPager mViewPager;
    private TextView balance;
    private TextView recharge;
    private TextView send;
    private View top;
    private OneGiftAdapter mAdapter;
    
    private OneGiftBotView dot;
    
    /**
     * -1 means no gift is chosen. Otherwise it is a flat position in giftBeans, not a slot within
     * a page.
     */
    private int index = -1;
    private int isBlackList;
    private List<OneGiftList> giftBeans;
    private int bei;
    /**
     * Blocks a second send while one is in progress; the send branch clears it when it stops
     * early, and the server callbacks clear it when the request finishes.
     */
    private boolean sending;
    private MessageInboxBean inbox;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
        EventBus.getDefault().register(this);
    }
    
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        int fragmentId = UIUtils.getResources().getIdentifier("one_gift_dialog_fragment", "layout",getActivity().getPackageName());
        View v = inflater.inflate(R.layout.one_gift_dialog_fragment, container,false);
        return v;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        initView(view);
        Bundle bundle = getArguments();
        OneGiftListResponse list = bundle.getParcelable("gift");
        isBlackList = bundle.getInt("isBlackList", 0);
        giftBeans = list.giftList;
        bei = list.bei;
        mAdapter = new OneGiftAdapter(getChildFragmentManager());
        mAdapter.setGiftBeans(giftBeans);
        mViewPager.setAdapter(mAdapter);
        balance.setText(bei + "");
        // The indicator needs its measured size, so setCount waits for a layout pass. This
        // listener stays attached and runs on every layout, but setCount only acts on its first
        // call. With one page or none, the indicator is hidden.
        dot.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mAdapter.getCount() > 1) {
                    dot.setCount(mAdapter.getCount());
                } else {
                    dot.setVisibility(View.GONE);
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the page and the fraction scrolled, so the lighter dot follows the drag
                // continuously.
                dot.setRatio(position, positionOffset);
            }
            
            @Override
            public void onPageSelected(int position) {
            
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {
            
            }
        });
    }
    
    /**
     * Choosing the gift that is already selected does nothing. Otherwise the old gift's flag is
     * cleared and its cell refreshed, the new one is set, and send is enabled. For example, moving
     * from 3 to 10 clears slot 3 on page 0 and sets slot 2 on page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeSelected(OneGiftEvent event) {
        if (mAdapter == null) {
            return;
        }
        if (index == event.index) {
            return;
        } else {
            if (index > -1) {
                giftBeans.get(index).select = false;
                mAdapter.notify(index);
            }
            index = event.index;
            giftBeans.get(index).select = true;
            mAdapter.notify(index);
            send.setEnabled(true);
        }
    }
    
    /**
     * Must be called before the user sends, because the send path reads the partner's id and
     * nickname from inbox.
     */
    public void setInbox(MessageInboxBean preInbox) {
        inbox = preInbox;
    }
    
    private void initView(View view) {
        mViewPager = (ViewPager) view.findViewById(R.id.gift_viewpager);
        balance = (TextView) view.findViewById(R.id.gift_balance_bit);
        recharge = (TextView) view.findViewById(R.id.gift_recharge);
        recharge.setOnClickListener(this);
        send = (TextView) view.findViewById(R.id.gift_send);
        send.setOnClickListener(this);
        top = view.findViewById(R.id.gift_content_top);
        top.setOnClickListener(this);
        dot = (OneGiftBotView) view.findViewById(R.id.gift_dot);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clears the select flag so the chosen gift is not left marked on the list object. When
        // the host is OneGiftDialogHolderActivity, closing the dialog also finishes that activity.
        if (index > -1 && giftBeans != null) {
            giftBeans.get(index).select = false;
        }
        if(getActivity() instanceof OneGiftDialogHolderActivity){
            getActivity().finish();
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_content_top:
                dismiss();
                break;
            case R.id.gift_recharge:
                // Recharge and send are both limited to users for whom ToolsUtil.isMan() is true;
                // other users only see a toast.
                if (!ToolsUtil.isMan()) {
                    UIUtils.showToast(R.string.chat_no_funcation);
                    return;
                }
                // The payment page is started with request code 0x1019, so the host activity's
                // result handling can recognise it.
                H5PayUtil.startPayForResult(getActivity(), 2, 0x1019);
                dismiss();
                break;
            case R.id.gift_send:
                if (!ToolsUtil.isMan()) {
                    UIUtils.showToast(R.string.chat_no_funcation);
                    return;
                }
                if (index > -1 && !sending) {
                    sending = true;
                    // If the balance is below the gift price, a OneConversationJudgeDialog of type
                    // 3 is shown instead, and sending is reset so the user can try again.
                    if (bei < giftBeans.get(index).price) {
                        sending = false;
                        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
                        Bundle bundle = new Bundle();
                        bundle.putInt("type", 3);
                        dialog.setArguments(bundle);
                        dialog.show(getActivity().getFragmentManager(), "");
                        return;
                    }
                    
                    // For a blacklisted conversation the tap is dropped silently: no message is
                    // stored and no request is made.
                    if (isBlackList == 1) {
                        sending = false;
                        return;
                    }
                    // Both values are captured as final, so the callbacks delete the same local
                    // message and report the gift that was tapped, even if the selection changes
                    // during the request.
                    final String msgId = String.valueOf(System.currentTimeMillis());
                    final OneGiftList sentGift = giftBeans.get(index);
                    MessageBean message = new MessageBean();
                    message.setTypeId("10009");
                    message.setSendId(MyApplication.getInstance().getUser_2().getUserId());
                    message.setReceiveId(inbox.getUserId());
                    MessageExt payExt = new MessageExt();
                    payExt.setGiftId(giftBeans.get(index).guid);
                    payExt.setGiftUrl(giftBeans.get(index).showGiftImg);
                    payExt.setGiftName(giftBeans.get(index).giftName);
                    payExt.setGiftPrice(giftBeans.get(index).price + "");
                    payExt.setLastWeekGift(giftBeans.get(index).lastWeekGift);
                    // thisWeekGift becomes 1 when the gift's thisWeekGift text is non-empty, and 0
                    // otherwise.
                    payExt.setThisWeekGift(StringUtils.isEmpty(giftBeans.get(index).thisWeekGift) ? 0 : 1);
                    message.setExt(JSON.toJSONString(payExt));
                    message.setMsgId(msgId);
                    message.setNickName(inbox.getNickName());
                    message.setSendTime(System.currentTimeMillis());
                    message.syncSendTime(System.currentTimeMillis());
                    // The message is stored before the server call, so it appears at once; both
                    // failure paths below remove it by msgId.
                    MessageDao.insertMsg(message);
                    
                    NetworkDataApi.getInstance().giveGift(giftBeans.get(index).guid, inbox.getUserId(), new NetWorkCallBackImpl() {
                        @Override
                        public boolean onSuccess(String url, final Object o) {
                            if (o instanceof OneGiftGiveResponse) {
                                sending = false;
                                OneGiftGiveResponse obj = (OneGiftGiveResponse) o;
                                // An error code of 0 means the server accepted the gift. Any other
                                // code shows the server's message and deletes the local copy.
                                if (obj.getErrorCode() == 0) {
                                    showGiftOnVoiceChat(sentGift.price,sentGift.giftImg);
                                    dismiss();
                                    if (mListener != null) {
                                        // The listener receives the balance returned in the
                                        // response (obj.bei), not the gift price.
                                        mListener.sendGift(obj.bei);
                                    }
                                } else {
                                    UIUtils.showToast(obj.getErrorMsg());
                                    MessageDao.deleteByMsgId(msgId,true);
                                }
                            }
                            return super.onSuccess(url, o);
                        }
                        
                        @Override
                        public boolean onFailure(String url, HttpException error) {
                            sending = false;
                            UIUtils.showToast(R.string.fasl);
                            MessageDao.deleteByMsgId(msgId,true);
                            return super.onFailure(url, error);
                        }
                    });
                }
                break;
            
        }
    }
    
    /**
     * Optional; when it is null, a successful send only dismisses the dialog.
     */
    private OnSendGiftListener mListener;
    
    public void setListener(OnSendGiftListener listener) {
        mListener = listener;
    }
    
  
    public interface OnSendGiftListener {
        void sendGift(int price);
    }
    
    /**
     * 通过broadcast告诉voicechat中的activity去显示动画
     */
    private void showGiftOnVoiceChat(int price, String giftPath) {
        // This is a local broadcast, so only receivers registered in this app for this action get
        // it. The price is sent as a string, together with the gift's giftImg path.
        Intent intent = new Intent("com.pelrorel.voicecall.voice");
        intent.putExtra("voice_code", 110006);
        intent.putExtra("gift_price",price + "");
        intent.putExtra("gift_path",giftPath);
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }
}
