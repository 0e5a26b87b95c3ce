/*
 * Shows a dialog announcing a coin count. showDialog packs the type and count into the arguments
 * and shows a new instance. onViewCreated reads them back: type 1 sets the button text, type 2
 * sets the message and a confirm button, and the button only dismisses. getLayoutId supplies the
 * layout resource to the base class.
 */
package com.midenix.pelrorel.one.wish;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.BaseDialogFragment;

public class OneWishLikeDialog extends BaseDialogFragment {

    private TextView count;
    private Button know;
    private TextView content;

    /**
     * This is the expected way to show the dialog, since onViewCreated reads arguments that only
     * this method sets; the fragment tag is an empty string.
     */
    public static void showDialog(int type,int coinCount, FragmentManager manager) {
        OneWishLikeDialog wishLikeDialog = new OneWishLikeDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("coinCount",coinCount);
        bundle.putInt("type",type);
        wishLikeDialog.setArguments(bundle);
        wishLikeDialog.show(manager, "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.one_wish_like_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        count = (TextView) view.findViewById(R.id.wish_like_coin_count);
        know = (Button) view.findViewById(R.id.wish_like_know);
        content = (TextView) view.findViewById(R.id.wish_like_content);

        Bundle arguments = getArguments();
        int coinCount = arguments.getInt("coinCount");
        int type = arguments.getInt("type");
        // Any other type leaves the layout's own message and button texts.
        if(type == 1){
            know.setText(R.string.zhidl);
        }else if(type == 2){
            content.setText(R.string.gongxnw);
            know.setText(R.string.confirm);
        }
        // Concatenating with "" passes a String, so the count is not mistaken for a string
        // resource id by setText(int).
        count.setText(""+coinCount);
        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
