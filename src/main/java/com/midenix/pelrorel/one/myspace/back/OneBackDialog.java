/*
 * Dialog fragment with no title, a transparent background and no dimming behind it; its cancel
 * button dismisses it and its confirm button opens OneMyIntegralActivity. It reads an int "money"
 * from its arguments, so it must be shown with arguments set, as OneBackActivity does.
 */
package com.midenix.pelrorel.one.myspace.back;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.myspace.integration.OneMyIntegralActivity;

public class OneBackDialog extends DialogFragment {

    private TextView draw;
    private Button cancel;
    private Button sure;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default dialog theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_back_dialog_fragment, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fully transparent window background leaves only the inflated layout's own background
        // visible.
        this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));

        draw = (TextView) view.findViewById(R.id.back_dialog_draw);
        cancel = (Button) view.findViewById(R.id.back_dialog_cancel);
        sure = (Button) view.findViewById(R.id.back_dialog_sure);

        getArguments().getInt("money");

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the activity from the host without dismissing the dialog.
                getActivity().startActivity(new Intent(getActivity(),OneMyIntegralActivity.class));
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Set in onStart, once the dialog's window exists, to turn off the dimming behind it.
        layoutParams.dimAmount = 0.0f;
        window.setAttributes(layoutParams);
    }
}
