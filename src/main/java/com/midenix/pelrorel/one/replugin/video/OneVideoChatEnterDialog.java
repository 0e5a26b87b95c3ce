/*
 * Shows a confirmation dialog before a video call starts. It loads the other user's portrait with
 * rounded corners and shows the coin cost. On confirm it passes the stored balance and cost to an
 * OnSureListener and then dismisses; cancel only dismisses. The static show method puts the call
 * data into the fragment arguments, attaches the listener and shows the dialog through the
 * activity's platform fragment manager. onViewCreated then reads those arguments back.
 */
package com.midenix.pelrorel.one.replugin.video;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.BaseDialogFragment;

public class OneVideoChatEnterDialog extends BaseDialogFragment implements View.OnClickListener{
    private TextView sure,cancel,videoCoin;
    private ImageView portrait;
    private String userIcon,nick;
    private String userId;
    private String channelID;
    private int balance,coin;



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A transparent window background lets only the inflated layout show, without the default
        // dialog frame color behind it.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        portrait = view.findViewById(R.id.conver_enter_portrait);
        sure = view.findViewById(R.id.enter_confirm_btn);
        cancel = view.findViewById(R.id.enter_cancel_btn);
        videoCoin = view.findViewById(R.id.video_coin);
        videoCoin.setText(OneVideoChatUtils.getVideoCoinCount()+getString(R.string.dongxbm));
        sure.setOnClickListener(this);
        cancel.setOnClickListener(this);
        Bundle bundle = getArguments();
        if(bundle!=null){
            userIcon = bundle.getString("userIcon");
            userId = bundle.getString("userId");
            nick = bundle.getString("nick");
            balance = bundle.getInt("balance");
            coin = bundle.getInt("coin");
            // If the arguments have no "coin" key, getInt returns 0 and the label shows 0 before
            // the unit string.
            videoCoin.setText(coin+getString(R.string.dongxbm));
        }
        // The 40 dp corner radius is converted to pixels for the current screen density.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(UIUtils.dip2px(40)));

        Glide.with(UIUtils.getContext()).load(userIcon).apply(options).into(portrait);
        channelID = UserPreference.getUserId() + "_" + userId;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.enter_confirm_btn:
                // The listener is held only in this field, not in the arguments, so a dialog the
                // system recreates has none and confirming just dismisses.
                if(mListener!=null){
                    mListener.onSure(balance,coin);
                }
                dismiss();
                break;
            case R.id.enter_cancel_btn:
                dismiss();
                break;
            default:
                break;
        }
    }

    public interface OnSureListener{
        void onSure(int balance,int coin);
    }

    private OnSureListener mListener;

    public void setListener(OnSureListener mListener) {
        this.mListener = mListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.one_video_chat_enter_dialog;
    }

    /**
     * Each call creates a new fragment, and the empty tag means instances are never looked up by
     * tag.
     */
    public static void show(Activity activity, String userId, String icon, String nick, int balance, int coin,  OnSureListener listener) {
        OneVideoChatEnterDialog dialog = new OneVideoChatEnterDialog();
        Bundle bundle = new Bundle();
        bundle.putString("userIcon",icon);
        bundle.putString("userId",userId);
        bundle.putString("nick",nick);
        bundle.putInt("balance", balance);
        bundle.putInt("coin", coin);
        dialog.setListener(listener);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "");
    }
}
