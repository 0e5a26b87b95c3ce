/*
 * Shows a dialog where the user scores the person described by the fragment arguments, picks one
 * to three tags, and can report that person. onCreate builds the presenter, and onViewCreated
 * binds the views and the score listener before initData fills the header, builds one checkbox per
 * label and plays the open animation. Score changes and checkbox toggles both write the shared
 * evaluate and tags fields, then call setBtnState to restyle the submit button. The presenter
 * answers through the OneEvaluateView callbacks, and dismiss plays a close animation before the
 * dialog really closes.
 */
package com.midenix.pelrorel.one.conversation;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.one.detail.OneDetialScoreView;
import com.midenix.pelrorel.one.detail.OneWrapLayout;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;

public class OneEvaluateDialog extends DialogFragment implements View.OnClickListener, OneEvaluateView {

    private View dismiss;
    private RelativeLayout relativeLayout;
    private ImageView portrait;
    private TextView nickName;
    private TextView time;
    private TextView count;
    private OneDetialScoreView scoreView;
    private OneWrapLayout wrapLayout;
    private TextView score;
    private Button sure;
    /**
     * Latest rating from the score view; 0 means no rating yet, and both setBtnState and
     * sendEvaluate treat that as missing input.
     */
    private float evaluate;
    /**
     * Label ids of the checked boxes, in the order they were checked; the checkbox listener keeps
     * at most three, and the list is sent as labelIds.
     */
    private List<Integer> tags;
    private OneEvaluateBean evaluateBean;
    private TextView report;
    /**
     * Read from the arguments with default 0 and passed unchanged to saveComment.
     */
    private int type;
    private TextView consumePrompt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
        // Created before any view exists, so the report and save callbacks always have a
        // presenter.
        mPresenter = new OneEvaluatePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_evaluate_dialog_fragment, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A ColorDrawable of colour 0 is fully transparent, so only the layout's own backgrounds
        // are visible around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dismiss = view.findViewById(R.id.evaluate_top);
        dismiss.setOnClickListener(this);
        report = (TextView) view.findViewById(R.id.evaluate_report);
        report.setOnClickListener(this);
        portrait = (ImageView) view.findViewById(R.id.evaluate_portrait);
        nickName = (TextView) view.findViewById(R.id.evaluate_nickname);
        time = (TextView) view.findViewById(R.id.evaluate_time);
        count = (TextView) view.findViewById(R.id.evaluate_count);
        scoreView = (OneDetialScoreView) view.findViewById(R.id.evaluate_score);
        wrapLayout = (OneWrapLayout) view.findViewById(R.id.conversation_assess);
        score = (TextView) view.findViewById(R.id.conversation_score);
        sure = (Button) view.findViewById(R.id.evaluate_sure);
        consumePrompt = (TextView) view.findViewById(R.id.consume_prompt);
        consumePrompt.setText(getString(ToolsUtil.isMan() ? R.string.dongxbx : R.string.huodj));

        // The diamond icon is added only in this branch, drawn left of the prompt text with 4dp
        // spacing.
        if (ToolsUtil.isMan()) {
            Drawable diamond = getActivity().getResources().getDrawable(R.drawable.diamond_small);
            consumePrompt.setCompoundDrawablesWithIntrinsicBounds(diamond, null, null, null);
            consumePrompt.setCompoundDrawablePadding(UIUtils.dip2px(4));
        }

        relativeLayout = (RelativeLayout) view.findViewById(R.id.evaluate_bottom);
        sure.setOnClickListener(this);
        // Created before setTagName runs, so every checkbox listener writes into this same list.
        tags = new ArrayList<>();
        scoreView.setScoreChangeListener(new OneDetialScoreView.OnScoreChangeListener() {
            @Override
            public void onScoreChange(float rating) {
                // The float is joined to the string, so 4.5 shows as "4.5" and 4.0 shows as "4.0",
                // followed by the R.string.fen text.
                score.setText(rating + getString(R.string.fen));
                evaluate = rating;
                setBtnState();
            }
        });

        // Must come after all the lookups above, because it writes to these views and animates
        // relativeLayout.
        initData();

    }

    private void initData() {
        Bundle bundle = getArguments();
        // When "evaluate" is absent, the header stays empty and no tags are built, but the open
        // animation still plays.
        evaluateBean = bundle.getParcelable("evaluate");
        type = bundle.getInt("type", 0);
        if (evaluateBean != null) {
            ImageLoader.load(portrait, evaluateBean.userIcon, 42, 0, 0, false);
            nickName.setText(evaluateBean.nickName);
            time.setText(evaluateBean.time);
            // Concatenating with "" passes a CharSequence; passing the int directly would select
            // the setText overload that treats it as a string resource id.
            count.setText("" + evaluateBean.count);
            setTagName(evaluateBean.lableLists);
        }
        startAnimation();
    }

    private void startAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.one_evaluate_open_enter);
        relativeLayout.startAnimation(animation);
    }

    private void setTagName(List<OneLabel> labels) {
        // With no labels the tag area is hidden, so tags can never become non-empty and
        // setBtnState never enables the button.
        if (!CollectionUtils.hasData(labels)) {
            wrapLayout.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < labels.size(); i++) {
            CheckBox box = new CheckBox(getActivity());
            box.setText(labels.get(i).labelName);
            box.setButtonDrawable(UIUtils.getDrawable(R.drawable.one_conversation_check_bg));
            // The boxed Integer stored here is read back in the listener, so tags.remove receives
            // an Integer and removes by value, not by index.
            box.setTag(labels.get(i).labelId);
            box.setTextColor(UIUtils.getColorStateList(R.drawable.one_conversation_check_text));
            box.setBackgroundResource(R.drawable.one_conversation_check_bg);
            box.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            box.setPadding(UIUtils.dip2px(8), UIUtils.dip2px(3), UIUtils.dip2px(8), UIUtils.dip2px(3));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
            // Boxes size to their text, with an 8dp right margin and a 10dp bottom margin to space
            // them inside the wrap layout.
            params.setMargins(0, 0, UIUtils.dip2px(8), UIUtils.dip2px(10));
            box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Integer tag = (Integer) buttonView.getTag();
                    if (isChecked) {
                        // at most three tags can be selected
                        if (tags.size() == 3) {
                            UIUtils.showToast(getString(R.string.zuidz));
                            // Unchecking here re-enters this listener with isChecked false;
                            // tags.remove then finds nothing to remove, so the list stays at
                            // three.
                            buttonView.setChecked(false);
                        } else {
                            tags.add(tag);
                        }
                    } else {
                        // Removes by value: with tags [5, 9], unchecking label 9 leaves [5].
                        tags.remove(tag);
                    }
                    setBtnState();
                }
            });
            wrapLayout.addView(box, params);
        }

    }

    /**
     * Button is enabled only with a rating above 0 and at least one tag; for example, rating 3
     * with one tag gives white text on the gradient background, and rating 0 gives grey #cdcdcd on
     * the grey background.
     */
    private void setBtnState() {
        if (tags.size() > 0 && evaluate > 0) {
            sure.setClickable(true);
            sure.setTextColor(Color.WHITE);
            sure.setBackgroundResource(R.drawable.pp_gradient_main_21);
        } else {
            sure.setClickable(false);
            sure.setTextColor(Color.parseColor("#cdcdcd"));
            sure.setBackgroundResource(R.drawable.pp_btn_bg_979797_21);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_top:
                dismiss();
                break;

            case R.id.evaluate_report:
                // Opens the report popup centred on this dialog's window; the chosen report type
                // is sent with the bean's userId and nickName.
                DialogUtils.getPopubReport(new DialogUtils.OnReportListener() {
                    @Override
                    public void onReport(int type) {
                        mPresenter.report(type, evaluateBean.userId, evaluateBean.nickName);
                    }
                }).showAtLocation(getDialog().getWindow().getDecorView(), Gravity.CENTER,0,0);
                break;

            case R.id.evaluate_sure:
                sendEvaluate();
                break;


        }
    }

    private void sendEvaluate() {
        // Repeats the setBtnState checks, so a click that arrives with missing input only shows a
        // toast and sends nothing.
        if (evaluate <= 0) {
            UIUtils.showToast(getString(R.string.ninghm));
            return;
        }

        if (tags.size() <= 0) {
            UIUtils.showToast(getString(R.string.ningky));
            return;
        }

        // evaluateBean.userId is sent as byUserId and fromId as fromUserId; the outcome comes back
        // through onSaveSuccess or onSaveFailure.
        mPresenter.saveComment(evaluate, tags, evaluateBean.userId, evaluateBean.fromId, type);
    }

    @Override
    public void onReportSuccess() {
        UIUtils.showToastSafe(getString(R.string.jubc));
    }

    @Override
    public void dismiss() {
        // play the close animation first, then dismiss for real
        if (!close) {
            // The first call only starts the close animation; onAnimationEnd then calls dismiss
            // again, which takes the else branch. A second call before the animation ends restarts
            // it.
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.one_evaluate_close_exit);
            relativeLayout.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Set before the nested call, so that call reaches super.dismiss instead of
                    // starting another animation.
                    close = true;
                    dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        } else {
            super.dismiss();
        }
    }

    @Override
    public void onReportFail(CommonResponse commonResponse) {
        // The server's message is preferred; the R.string.jubs text is used when the response is
        // null or its message is empty.
        if (commonResponse != null && !StringUtils.isEmpty(commonResponse.getErrorMsg())) {
            UIUtils.showToastSafe(commonResponse.getErrorMsg());
        } else {
            UIUtils.showToastSafe(getString(R.string.jubs));
        }
    }

    @Override
    public void onSaveSuccess() {
        // Starts the close animation; the toast is shown at once, not after the dialog has gone.
        dismiss();
        UIUtils.showToast(getString(R.string.pingjc));
    }

    @Override
    public void onSaveFailure() {
        UIUtils.showToast(getString(R.string.pingjs));
    }

    /**
     * Stays false until the close animation has finished, after which dismiss closes the dialog
     * directly.
     */
    private boolean close;
    private OneEvaluatePresenter mPresenter;
}
