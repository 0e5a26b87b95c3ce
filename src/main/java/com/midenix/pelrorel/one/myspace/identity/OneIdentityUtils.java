/*
 * Checks identity status before an action that needs it, calling onPass only when the card status
 * is 1 and a mobile number is present. A missing userIdent, or status -1 or -2, shows
 * OneIdentityDialog, and confirming it opens the card screen. Status 1 without a mobile number
 * prompts a move to OneIdentityActivity instead. Status 0, any other code and any result that is
 * not an OneIdentityResponse show nothing and skip onPass.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.app.Activity;
import android.content.Intent;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneIdentityUtils {

    /**
     * Called only from the network callback, and only when every check passes.
     */
    public interface OnIdentityListener {
        void onPass();
    }

    /**
     * Takes an Activity because the dialog needs its fragment manager and the intents start from
     * it.
     */
    public static void judgeIdentityStatus(final Activity context,
                                           final OnIdentityListener mListener) {
        // Sends the same arguments as OneIdentityActivity's status request.
        NetworkDataApi.getInstance().getIdentStatus(1, 101, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object o) {
                if (o instanceof OneIdentityResponse) {

                    OneIdentityResponse response = (OneIdentityResponse) o;
                    if (response.userIdent != null) {
                        // Codes -2 and -1 lead to the same card prompt and destination.
                        if (response.userIdent.authStatus == -2) {
                            OneIdentityDialog.showDialog(context, new OneIdentityDialog.OnIdentityListener() {
                                @Override
                                public void identitySure() {
                                    Intent intent = new Intent(context, OneCardActivity.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void identityCancel() {

                                }
                            }, context.getString(R.string.yonghs), UIUtils.getString(R.string.one_identity_card));
                        } else if (response.userIdent.authStatus == -1) {
                            OneIdentityDialog.showDialog(context, new OneIdentityDialog.OnIdentityListener() {
                                @Override
                                public void identitySure() {
                                    Intent intent = new Intent(context, OneCardActivity.class);
                                    context.startActivity(intent);
                                }

                                @Override
                                public void identityCancel() {

                                }
                            }, context.getString(R.string.yonghs), UIUtils.getString(R.string.one_identity_card));
                        } else if (response.userIdent.authStatus == 0) {
                            // under review: nothing to do
                        } else if (response.userIdent.authStatus == 1) {
                            // The card is verified but there is no phone, so the user goes to the
                            // screen that shows both rows rather than straight to the phone form.
                            if (StringUtils.isEmpty(response.mobileNo)) {
                                OneIdentityDialog.showDialog(context, new OneIdentityDialog.OnIdentityListener() {
                                    @Override
                                    public void identitySure() {
                                        Intent intent = new Intent(context, OneIdentityActivity.class);
                                        context.startActivity(intent);
                                    }

                                    @Override
                                    public void identityCancel() {

                                    }
                                }, context.getString(R.string.yonghsj), UIUtils.getString(R.string.one_identity_phone));
                            } else {
                                // This is the only path that reaches onPass.
                                if (mListener != null) {
                                    mListener.onPass();
                                }
                            }

                        }
                    } else {

                        // A missing userIdent is handled the same way as an unverified card.
                        OneIdentityDialog.showDialog(context, new OneIdentityDialog.OnIdentityListener() {
                            @Override
                            public void identitySure() {
                                Intent intent = new Intent(context, OneCardActivity.class);
                                context.startActivity(intent);
                            }

                            @Override
                            public void identityCancel() {

                            }
                        }, context.getString(R.string.yonghs), UIUtils.getString(R.string.one_identity_card));
                    }
                }
                // The base callback runs whatever branch was taken.
                return super.onSuccess(url, o);
            }
        });
    }
}
