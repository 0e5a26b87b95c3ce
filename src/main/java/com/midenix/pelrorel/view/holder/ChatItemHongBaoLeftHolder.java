/*
 * Binds a received red-packet message row for a host activity. Each refresh sets the description
 * text, the sender avatar and the time header through the base helpers. A single click listener,
 * set at inflation, opens a dialog chosen by the packet's status. The listener calls getData() at
 * tap time rather than capturing a message, so it acts on whichever message the holder is bound to
 * at that moment. Dialogs use the activity's support FragmentManager, so the activity must be
 * supplied through the constructor.
 */
package com.midenix.pelrorel.view.holder;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.databinding.ItemMsgHongBaoRecvBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.custome.MyDialogListener;

/**
 * 红包接收,已领取，领取记录
 */
public class ChatItemHongBaoLeftHolder extends ChatItemHolder {


    /**
     * Supplies the FragmentManager for the dialog fragments and is passed directly to the history
     * dialog.
     */
    OneBaseActivity mActivity;
    private ItemMsgHongBaoRecvBinding mBinding;

    public ChatItemHongBaoLeftHolder(OneBaseActivity activity) {
        this.mActivity = activity;
    }

    @Override
    protected View initView() {
        mBinding = (ItemMsgHongBaoRecvBinding) inflate(R.layout.item_msg_hong_bao_recv);
        mBinding.chatImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageExt extObject = getData().getExtObject();
                if (extObject == null) {
                    return;
                }
                // Status 0 opens the rush dialog. Statuses 1 and 3 both open the state dialog,
                // passing 0 and 1 respectively as its last argument. Status 2 opens the history
                // dialog with the sender's avatar and nickname. Any other value does nothing, and
                // a missing extension object returns before this switch.
                int redStatus = extObject.getHongbaoStatus();
                switch (redStatus) {
                    case 0:
                        DialogUtils.showRedbagRushDialogFragment(extObject.getRedId(),
                                getData(), new MyDialogListener() {

                                    // Both callbacks are empty, so the holder takes no follow-up
                                    // action when a dialog is confirmed or cancelled.
                                    @Override
                                    public void onConfirm(DialogFragment dialog) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                }, mActivity.getSupportFragmentManager());
                        break;
                    case 1:
                        DialogUtils.showRedbagStateDialogFragment(extObject.getRedId(), getData(),
                                new MyDialogListener() {
                                    @Override
                                    public void onConfirm(DialogFragment dialog) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                },
                                mActivity.getSupportFragmentManager(), 0);
                        break;
                    case 2:
                        DialogUtils.showRedbagHistoreyDialog(extObject.getRedId(), getData().getAvatar(), getData().getNickName(), mActivity);
                        break;
                    case 3:
                        DialogUtils.showRedbagStateDialogFragment(extObject.getRedId(), getData(),
                                new MyDialogListener() {
                                    @Override
                                    public void onConfirm(DialogFragment dialog) {
                                    }

                                    @Override
                                    public void onCancel() {
                                    }
                                },
                                mActivity.getSupportFragmentManager(), 1);
                        break;
                }
            }
        });
        return mBinding.getRoot();
    }

    @Override
    public void refreshView() {
        final MessageBean data = getData();
        setHongBaoDesc(mBinding.hongBaoDesc, data);
        loadUserIcon(data, mBinding.chatListItemImage);
        setTime(data, getPosition(), mBinding.chatListItemTime);
    }
}
