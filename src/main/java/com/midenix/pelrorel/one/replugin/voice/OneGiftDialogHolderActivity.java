/*
 * Shows the gift dialog from an otherwise empty activity. It opens with the "inbox" extra it was
 * started with. The gift list comes from the cached field if it already has entries, otherwise
 * from a network fetch. Once the list is present, it is handed to OneGiftDialogFragment. If the
 * list arrives after the activity has saved its state, the request is stored and replayed in
 * onPostResume.
 */
package com.midenix.pelrorel.one.replugin.voice;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.gift.OneGiftDialogFragment;
import com.midenix.pelrorel.one.chat.gift.OneGiftListResponse;

public class OneGiftDialogHolderActivity extends FragmentActivity {
    /**
     * Holds the fetched gift list, reused by getGiftList and onVipGiftClick; the dialog's send
     * listener writes the chosen bei back into it.
     */
    OneGiftListResponse gift;
    /**
     * True between onSaveInstanceState and the next onPostResume; while set, onVipGiftClick only
     * records the request.
     */
    private boolean mStateSaved;
    /**
     * Set together with mPendingInbox when a show is deferred; cleared before the deferred show is
     * replayed, so it runs once.
     */
    private boolean mHasPendingGift;
    private MessageInboxBean mPendingInbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_empty);
        // May be null when the extra is absent; it is passed through unchanged to the dialog.
        MessageInboxBean inbox = getIntent().getParcelableExtra("inbox");
        getGiftList(inbox);
    }

    private void getGiftList(final MessageInboxBean inbox) {
        if (gift != null && CollectionUtils.hasData(gift.giftList)) {
            onVipGiftClick(inbox);
        } else
            NetworkDataApi.getInstance().getGiftListV1(new NetWorkCallBackImpl() {
                @Override
                public boolean onSuccess(String url, Object data) {
                    // The dialog opens only when the data is an OneGiftListResponse; any other
                    // payload leaves the activity on its empty layout.
                    if (data instanceof OneGiftListResponse) {
                        OneGiftListResponse giftListResult = (OneGiftListResponse) data;
                        gift = giftListResult;
                        onVipGiftClick(inbox);
                    }
                    return super.onSuccess(url, data);
                }
            });


    }

    public void onVipGiftClick(MessageInboxBean mMessageBean) {
        try {
            if (gift != null && CollectionUtils.hasData(gift.giftList)) {
                // The network answer can arrive after the activity has saved its state, when
                // showing a fragment would throw, so the inbox is parked for onPostResume.
                if (mStateSaved) {
                    mPendingInbox = mMessageBean;
                    mHasPendingGift = true;
                    return;
                }
                OneGiftDialogFragment elf = new OneGiftDialogFragment();
                Bundle b = new Bundle();
                b.putParcelable("gift", gift);
                elf.setArguments(b);
                elf.show(getSupportFragmentManager(), "gift");
                // The inbox and listener are set on the instance after show(), so they exist only
                // on this object, not in its arguments.
                elf.setInbox(mMessageBean);
                elf.setListener(new OneGiftDialogFragment.OnSendGiftListener() {
                    @Override
                    public void sendGift(int bei) {
                        gift.bei = bei;
                    }
                });
            } else {
                // With no gifts, a toast is shown and the holder activity stays open.
                UIUtils.showToast(getString(R.string.zanwl));
            }
        } catch (Exception e) {
            // Any failure while building or showing the dialog is only logged.
            e.printStackTrace();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here on, fragment transactions would fail, so onVipGiftClick must defer.
        mStateSaved = true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        mStateSaved = false;
        // Replays at most one deferred request; when several arrived, only the last inbox is kept.
        if (mHasPendingGift) {
            mHasPendingGift = false;
            onVipGiftClick(mPendingInbox);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Home finishes the holder instead of leaving it in the back stack.
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
