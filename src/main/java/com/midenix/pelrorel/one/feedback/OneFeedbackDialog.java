/*
 * Two-step rating dialog. Picking a score on the first panel hides it and shows the second panel,
 * which mirrors the score. The second panel's title, body and confirm text depend on whether the
 * integer score is above 4. Confirming clears the user's "feedback" flag so FeedBackUtil stops
 * offering it. It then sends high scores to the store page and lower ones to
 * OneFeedbackEditActivity. Back key and outside touches are ignored, so only the close, cancel and
 * confirm buttons end it. show and dismiss wrap the fragment calls so they still work after state
 * is saved.
 */
package com.midenix.pelrorel.one.feedback;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.detail.OneDetialScoreView;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.SharePreferenceUtil;

public class OneFeedbackDialog extends DialogFragment implements View.OnClickListener {

    private RelativeLayout feedBackContent1;
    private RelativeLayout feedBackContent2;
    private OneDetialScoreView oneDetialScoreView2;
    private TextView title2;
    private TextView content2;
    private TextView confirmBtn;
    /**
     * Truncated last chosen score, written by refeshContent and read by toFeedBack to pick the
     * destination.
     */
    private int score;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the dialog title bar; theme 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.feedback_dialog, container, false);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        initView(view);
        super.onViewCreated(view, savedInstanceState);
    }

    private void initView(View view) {
        // Transparent window background so only the layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                switch (keyCode) {
                    /* 将返回键拦截*/
                    case KeyEvent.KEYCODE_BACK:
                        // Consuming the back key keeps the dialog open; all other keys return
                        // false and are handled normally.
                        return true;
                }
                return false;
            }
        });
        feedBackContent1 = view.findViewById(R.id.feedback_content_1);
        view.findViewById(R.id.feedback_close).setOnClickListener(this);
        OneDetialScoreView oneDetialScoreView = view.findViewById(R.id.feedback_score);
        // The first pick switches panels. feedBackContent2 is assigned by initView2 later in this
        // method, before any user input can fire this listener.
        oneDetialScoreView.setScoreChangeListener(new OneDetialScoreView.OnScoreChangeListener() {
            @Override
            public void onScoreChange(float score) {
                feedBackContent1.setVisibility(View.INVISIBLE);
                feedBackContent2.setVisibility(View.VISIBLE);
                // Copies the score to the second view so the user can adjust it there without
                // going back.
                oneDetialScoreView2.setScore(score);
                refeshContent(score);
            }
        });
        initView2(view);
    }

    private void initView2(View view) {
        feedBackContent2 = view.findViewById(R.id.feedback_content_2);
        oneDetialScoreView2 = view.findViewById(R.id.feedback_score_2);
        // Changes on the second panel only refresh the texts; the panels stay as they are.
        oneDetialScoreView2.setScoreChangeListener(new OneDetialScoreView.OnScoreChangeListener() {
            @Override
            public void onScoreChange(float score) {
                refeshContent(score);
            }
        });
        title2 = view.findViewById(R.id.feedback_tile_2);
        content2 = view.findViewById(R.id.feedback_content_id_2);
        view.findViewById(R.id.mydialog_cancel_btn).setOnClickListener(this);
        confirmBtn = view.findViewById(R.id.mydialog_confirm_btn);
        confirmBtn.setOnClickListener(this);
    }

    //根据不同分数展示不同文案
    private void refeshContent(float scoreFloat) {
        // The cast truncates: 4.5 becomes 4 and takes the lower-score texts, while 5.0 becomes 5
        // and takes the higher-score texts.
        score = (int) scoreFloat;
        if (score > 4) {
            title2.setText(R.string.feedback_title_2);
            content2.setText(R.string.feedback_content_2);
            confirmBtn.setText(R.string.feedback_btn_1);
        } else {
            title2.setText(R.string.feedback_title_3);
            content2.setText(R.string.feedback_content_3);
            confirmBtn.setText(R.string.feedback_btn_3);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_close:
                dismiss();
                break;
            case R.id.mydialog_cancel_btn:
                dismiss();
                break;
            case R.id.mydialog_confirm_btn:
                // Writing false makes FeedBackUtil.isShowFeed return false for this user from now
                // on. Close and cancel leave the flag alone, so the dialog can return until the
                // show count reaches 3.
                SharePreferenceUtil.saveBoolean("feedback" + UserPreference.getUserId(), false);
                toFeedBack();
                dismiss();
                break;
        }
    }

    //根据分数跳转商店或反馈页
    private void toFeedBack() {
        // Uses the same above-4 split as refeshContent, so the button text matches where it leads.
        if (score > 4) {
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.asiainno.uplive.callme"));
                // If no app handles the market URI, ActivityNotFoundException switches to the web
                // store page; a failure there is ignored.
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.asiainno.uplive.callme")));
                } catch (Exception e1) {
                }
            }
        } else {
            Intent intent = new Intent(getContext(), OneFeedbackEditActivity.class);
            // Passed as an int extra; the edit screen reads it with a default of 0.
            intent.putExtra("score", score);
            startActivity(intent);
        }
    }

    public void show(FragmentManager manager) {
        try {
            // The fragment is tagged "dialog". IllegalStateException here means the manager's
            // state was already saved, so the catch removes any fragment with that tag and adds
            // this one with commitAllowingStateLoss.
            show(manager, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            FragmentTransaction ft = manager.beginTransaction();
            Fragment currentDialog = getFragmentManager().findFragmentByTag("dialog");
            if (currentDialog != null) {
                ft.remove(currentDialog);
            }
            ft.add(this, "dialog");
            ft.commitAllowingStateLoss();
            LogUtil.e("MyDialogFragment", "", e);
        }
    }

    /**
     * onsave并销毁这个dialog
     */
    @Override
    public void dismiss() {
        try {
            // Tries the state-loss-tolerant dismiss first so dismissing after onSaveInstanceState
            // does not throw, and falls back to a plain dismiss.
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }
}
