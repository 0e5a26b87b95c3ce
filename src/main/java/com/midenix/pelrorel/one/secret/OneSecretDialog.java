/*
 * A prompt dialog that fetches a price, shows half of it as highlighted HTML text, and on
 * confirmation opens one of two picture pickers. The caller must put SECRET_FROM into the
 * arguments. Its value chooses both the wording and which picker opens. onViewCreated binds the
 * views and then calls getSecretCoinCount. That call's callbacks make the content visible and fill
 * the texts, falling back to Constants.secretCoin if the request fails. Both confirm paths clear
 * the shared Constants.mSelectedImage list before a picker starts.
 */
package com.midenix.pelrorel.one.secret;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.conversation.OneCoinPriceResponse;
import com.midenix.pelrorel.one.myspace.album.OneMySpacePhotoActivity;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.IntentUtils;

public class OneSecretDialog extends DialogFragment implements View.OnClickListener {

    /**
     * This is the argument key read in onViewCreated. Any value other than SECRET_FROM_MYSPACE or
     * SECRET_FROM_DETAIL leaves the layout's default texts, and confirming then takes the detail
     * picker path.
     */
    public static String SECRET_FROM = "secret_from";
    public static int SECRET_FROM_MYSPACE = 1;
    public static int SECRET_FROM_DETAIL = 2;
    private TextView sure, cancel, secretType;
    private TextView content;
    private LinearLayout secretLayout;
    private int from;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_secret_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        content = (TextView) view.findViewById(R.id.secret_content);
        view.findViewById(R.id.secret_cancel).setOnClickListener(this);
        sure = (TextView) view.findViewById(R.id.secret_sure);
        secretLayout = (LinearLayout) view.findViewById(R.id.secret_dialog_layout);
        sure.setOnClickListener(this);
        secretType = (TextView) view.findViewById(R.id.secret_type);
        // A missing key gives 0, which matches neither constant.
        from = getArguments().getInt(SECRET_FROM);

        // The fetch starts only after every view field is bound, because both callbacks write to
        // those fields.
        getSecretCoinCount();
    }

    private void getSecretCoinCount() {
        NetworkDataApi.getInstance().getCoinPrice(MyApplication.getInstance().getUserView().getUserId(), new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String id, Object result) {
                try {
                    // Both callbacks make the layout visible, so the content appears whichever way
                    // the request ends.
                    secretLayout.setVisibility(View.VISIBLE);
                    secretType.setVisibility(View.VISIBLE);
                    // If the result is some other type, the layout is shown but its texts stay at
                    // their defaults.
                    if (result instanceof OneCoinPriceResponse) {
                        OneCoinPriceResponse response = (OneCoinPriceResponse) result;
                        if (from == SECRET_FROM_MYSPACE) {
                            secretType.setVisibility(View.GONE);
                            // Integer division rounds down, so a privatePhoto price of 25 shows
                            // 12. Html.fromHtml renders the font tag, which colours only the
                            // number.
                            content.setText(Html.fromHtml(UIUtils.getString(R.string.ninkyx) + "<font color=#FF0089>" + (response.price.privatePhoto / 2) + "</font>" + UIUtils.getString(R.string.jif)));
                            sure.setText(R.string.shangcsz);
                        } else if (from == SECRET_FROM_DETAIL) {
                            secretType.setVisibility(View.VISIBLE);
                            sure.setText(getString(R.string.fasxm));
                            // The detail path halves price.secret instead of privatePhoto.
                            content.setText(Html.fromHtml(UIUtils.getString(R.string.ninkyxd) + "<font color=#FF0089>" + (response.price.secret / 2) + "</font>" + UIUtils.getString(R.string.jifsiz)));
                        }
                    }
                } catch (Exception e) {
                    // A runtime error, such as a null response.price, is printed instead of
                    // crashing the dialog.
                    e.printStackTrace();
                }
                return super.onSuccess(id, result);
            }

            @Override
            public boolean onFailure(String id, HttpException error) {
                try {
                    secretLayout.setVisibility(View.VISIBLE);
                    secretType.setVisibility(View.VISIBLE);
                    if (from == SECRET_FROM_MYSPACE) {
                        secretType.setVisibility(View.GONE);
                        // With no server price, both branches show Constants.secretCoin halved;
                        // for example, 9 shows 4.
                        content.setText(Html.fromHtml(UIUtils.getString(R.string.ninkyx) + "<font color=#FF0089>" + (Constants.secretCoin / 2) + "</font>" + UIUtils.getString(R.string.jifsiz)));
                        sure.setText(R.string.shangcsz);
                    } else if (from == SECRET_FROM_DETAIL) {
                        secretType.setVisibility(View.VISIBLE);
                        sure.setText(getString(R.string.fasxm));
                        content.setText(Html.fromHtml(UIUtils.getString(R.string.ninkyxd) + "<font color=#FF0089>" + (Constants.secretCoin / 2) + "</font>" + UIUtils.getString(R.string.jifsiz)));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return super.onFailure(id, error);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.secret_cancel:
                dismiss();
                break;
            case R.id.secret_sure:
                // Every value of from other than SECRET_FROM_MYSPACE falls into the else branch.
                if (from == SECRET_FROM_MYSPACE) {
                    addSecretPic();
                } else {
                    // The shared selection list is emptied so that earlier picks do not carry into
                    // the new picker session.
                    Constants.mSelectedImage.clear();
                    IntentUtils.toSelectPic(getActivity(), 1, 8192, 4247);
                }
                // The dialog closes right after the picker is launched, on both paths.
                dismiss();
                break;
            default:
                break;
        }
    }

    private void addSecretPic() {
        // The same clearing rule applies here, before toSelectSecretPic is called with
        // OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT.
        Constants.mSelectedImage.clear();
        IntentUtils.toSelectSecretPic(getActivity(), 4, true, OneMySpacePhotoActivity.MY_SPACE_PHOTO_SELECT, 0);
    }
}
