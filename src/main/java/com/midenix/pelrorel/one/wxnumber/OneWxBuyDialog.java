/*
 * Confirmation dialog showing a user's portrait, nickname, price and a daily count, with a buy
 * button. show() packs the values into fragment arguments and sets the listener directly on the
 * instance. onViewCreated reads the arguments back to fill the views. The buy button notifies the
 * listener and then dismisses; the close button only dismisses. The arguments survive recreation
 * by the system, but the listener field does not, so onViewCreated falls back to the host
 * activity.
 */
package com.midenix.pelrorel.one.wxnumber;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.BaseDialogFragment;

public class OneWxBuyDialog extends BaseDialogFragment {

    private ImageView portrait;
    private TextView nick;
    private TextView money;
    private TextView count;
    private Button buy;
    /**
     * Set by show() on each dialog instance; only the caller that showed this dialog, or the
     * activity that recreated it, is notified.
     */
    private OneWxBuyDialogInterface mListener;

    @Override
    protected int getLayoutId() {
        return R.layout.one_wx_buy_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog recreated by the system after rotation takes the new activity as its listener.
        if (mListener == null && getActivity() instanceof OneWxBuyDialogInterface) {
            mListener = (OneWxBuyDialogInterface) getActivity();
        }
        portrait = (ImageView) view.findViewById(R.id.wx_buy_portrait);
        nick = (TextView) view.findViewById(R.id.wx_buy_nick);
        money = (TextView) view.findViewById(R.id.wx_buy_money);
        count = (TextView) view.findViewById(R.id.wx_buy_count);
        buy = (Button) view.findViewById(R.id.wx_buy);
        Bundle bundle = getArguments();
        String portraitUrl = bundle.getString("wx_portrait");
        String nickName = bundle.getString("wx_nick");
        float wx_money = bundle.getFloat("wx_money");
        // The key "wx_counnt" must match, spelling included, the key written in show().
        int wx_count = bundle.getInt("wx_counnt");
        ImageLoader.loadCircle(portrait, portraitUrl);
        nick.setText(nickName + getString(R.string.sirw));
        // The money argument is in hundredths and is shown divided by 100. For example, 990 gives
        // 9.9 followed by the yuan string.
        money.setText(String.valueOf(wx_money % 100 > 0 ? wx_money / 100 : wx_money / 100) + getString(R.string.yuan));
        // Html.fromHtml lets markup inside the string resources render as styled text.
        count.setText(Html.fromHtml(getString(R.string.meitianj) + wx_count + getString(R.string.gexy)));
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // With no listener, the button only closes the dialog.
                    mListener.onBuyClick();
                }
                dismiss();
            }
        });
        close = (ImageView) view.findViewById(R.id.wx_buy_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private ImageView close;

    /**
     * money must be in hundredths. listener may be null, in which case a recreated dialog uses the
     * activity if it implements the interface.
     */
    public static void show(Activity context, String portraitUrl, String nickName, float money, int count, OneWxBuyDialogInterface listener) {
        OneWxBuyDialog dialog = new OneWxBuyDialog();
        dialog.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("wx_portrait", portraitUrl);
        bundle.putString("wx_nick", nickName);
        bundle.putFloat("wx_money", money);
        bundle.putInt("wx_counnt", count);
        dialog.setArguments(bundle);
        // The dialog is added under an empty tag, so it cannot be looked up by tag later.
        dialog.show(context.getFragmentManager(), "");
    }

    public interface OneWxBuyDialogInterface {
        void onBuyClick();
    }

}
