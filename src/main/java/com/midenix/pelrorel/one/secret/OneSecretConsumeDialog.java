/*
 * A confirmation dialog that shows a price taken from its arguments and, once confirmed, sends a
 * deduction request and tells a listener when it succeeds. onViewCreated reads four argument keys:
 * consume_coin, userId, type and userPhotoId. It fills the notice and price texts and wires two
 * buttons. The confirm button closes the dialog and then starts the request. Its success callback
 * either handles an error message or calls OnSecretListener.onSureClick, so setListener has to be
 * called before the user confirms.
 */
package com.midenix.pelrorel.one.secret;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.model.response.BaseResponse;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.chat.OneChatUtils;

public class OneSecretConsumeDialog extends DialogFragment {

    private OnSecretListener mListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme while the title bar is removed, so only the
        // inflated layout is drawn.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_secret_consume_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Colour 0 is fully transparent ARGB, which hides the default window frame behind the
        // layout's own shape.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The creator must supply a Bundle. A missing int key reads as 0 and a missing string key
        // reads as null, and these values go straight into the request.
        Bundle arg = getArguments();
        final int count = arg.getInt("consume_coin");
        final String userId = arg.getString("userId");
        final int type = arg.getInt("type");
        final String userPhotoId = arg.getString("userPhotoId");
        TextView consume_coin_tv = (TextView) view.findViewById(R.id.consume_coin);
        TextView contentNotice = (TextView) view.findViewById(R.id.secret_content);
        // Only type 1 and type 2 swap the notice text. Any other value keeps the layout's default
        // text but is still sent with the request.
        if (type == 1) {
            contentNotice.setText(UIUtils.getString(R.string.secret_chat_pop));
        } else if (type == 2) {
            contentNotice.setText(UIUtils.getString(R.string.secret_detail_pop));
        }
        // The number is placed before the unit string, so a count of 20 shows as "20" followed by
        // that resource's text.
        consume_coin_tv.setText(count + MyApplication.getInstance().getString(R.string.dongxinb));
        view.findViewById(R.id.consume_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog closes before the request is sent, so the callbacks below touch only
                // the listener and toasts, never this view.
                NetworkDataApi.getInstance().subtractCoinForGroundGlass(UserPreference.getUserId(), 0, userId, type, userPhotoId, new NetWorkCallBackImpl() {
                    @Override
                    public boolean onSuccess(String id, Object result) {
                        BaseResponse baseResponse = (BaseResponse) result;
                        // Any nonzero error code counts as failure. If the message equals one
                        // particular string resource, OneChatUtils.checkSecretPic takes over on
                        // the top activity with mode 3; otherwise the server's message is shown as
                        // a toast. Only code 0 notifies the listener.
                        if (baseResponse.getErrorCode() != 0) {
                            if (baseResponse.getErrorMsg().equals(UIUtils.getString(R.string.dongxbb))) {
                                OneChatUtils.checkSecretPic(MyApplication.getInstance().getTopActivityNew(), null, 3);
                            } else {
                                UIUtils.showToast(baseResponse.getErrorMsg());
                            }
                        } else {
                            if (mListener != null) {
                                mListener.onSureClick();
                            }
                        }
                        dismiss();
                        return super.onSuccess(id, result);
                    }

                    @Override
                    public boolean onFailure(String id, HttpException error) {
                        // A transport failure shows a fixed message and never reaches the
                        // listener.
                        UIUtils.showToast(UIUtils.getString(R.string.chaks));
                        return super.onFailure(id, error);
                    }
                });
            }
        });
        view.findViewById(R.id.secret_pop_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * The listener is a plain field and is not stored in the arguments, so a fragment recreated by
     * the system comes back with no listener.
     */
    public void setListener(OnSecretListener listener) {
        mListener = listener;
    }

    public interface OnSecretListener {
        void onSureClick();
    }
}
