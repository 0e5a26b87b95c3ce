/*
 * Shows a dialog for rating another user. It reads an OneEvaluateBean from the "evaluate"
 * argument, shows that user's portrait and nickname, and turns each of its labels into a checkbox
 * in the wrap layout. Checked label ids collect in tags, capped at three, and the submit button
 * sends them through OneEvaluatePresenter; the report link opens a popup whose chosen reason also
 * goes to the presenter. The presenter answers through the OneEvaluateView callbacks, which show
 * toasts and, once a rating is saved, close the dialog. Opening slides the bottom panel in, and
 * dismiss() plays an exit animation before the fragment is really removed.
 */
package com.midenix.pelrorel.one.game;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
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
import com.midenix.pelrorel.one.conversation.OneEvaluateBean;
import com.midenix.pelrorel.one.conversation.OneEvaluatePresenter;
import com.midenix.pelrorel.one.conversation.OneEvaluateView;
import com.midenix.pelrorel.one.conversation.OneLabel;
import com.midenix.pelrorel.one.detail.OneWrapLayout;
import com.midenix.pelrorel.util.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class OneGameEvaluateDialog extends DialogFragment implements View.OnClickListener, OneEvaluateView {

    private View dismiss;
    private TextView report;
    private ImageView portrait;
    private TextView nickName;
    private OneWrapLayout wrapLayout;
    private Button sure;
    private RelativeLayout relativeLayout;
    /**
     * Starts false and becomes true only when the exit animation ends; dismiss() reads it to
     * choose between starting the animation and calling super.dismiss().
     */
    private boolean close;
    private OneEvaluateBean evaluateBean;
    private OneEvaluatePresenter mPresenter;
    /**
     * Label ids of the checked boxes, in the order they were checked; never more than three, and
     * passed as-is to saveComment.
     */
    private List<Integer> tags;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Holo_Light);
        // The presenter gets this fragment as its view, so its results come back through
        // onSaveSuccess, onSaveFailure, onReportSuccess and onReportFail.
        mPresenter = new OneEvaluatePresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.one_game_evaluate_dialog_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A colour value of 0 is fully transparent, so only the layout's own backgrounds are drawn
        // around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dismiss = view.findViewById(R.id.evaluate_top);
        dismiss.setOnClickListener(this);
        report = (TextView) view.findViewById(R.id.evaluate_report);
        report.setOnClickListener(this);
        portrait = (ImageView) view.findViewById(R.id.evaluate_portrait);
        nickName = (TextView) view.findViewById(R.id.evaluate_nickname);
        wrapLayout = (OneWrapLayout) view.findViewById(R.id.conversation_assess);
        sure = (Button) view.findViewById(R.id.evaluate_sure);
        relativeLayout = (RelativeLayout) view.findViewById(R.id.evaluate_bottom);
        sure.setOnClickListener(this);

        // Created before initData so the checkbox listeners built there have a list to add to.
        tags = new ArrayList<>();

        initData();
    }

    private void initData() {
        // Requires an arguments bundle holding the parcelable under "evaluate"; when the bean is
        // null the views stay empty but the open animation still runs.
        evaluateBean = getArguments().getParcelable("evaluate");
        if (evaluateBean != null) {
            ImageLoader.load(portrait, evaluateBean.userIcon, 42, 0, 0, false);

            nickName.setText(evaluateBean.nickName);

            setTagName(evaluateBean.lableLists);
        }
        startAnimation();
    }

    private void startAnimation() {
        Animation enterAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.one_evaluate_open_enter);
        relativeLayout.startAnimation(enterAnimation);
    }

    private void setTagName(List<OneLabel> lableLists) {
        // A null or empty label list hides the whole wrap layout and adds no checkboxes.
        if (!CollectionUtils.hasData(lableLists)) {
            wrapLayout.setVisibility(View.GONE);
            return;
        }
        for (int i = 0; i < lableLists.size(); i++) {
            CheckBox checkBox = new CheckBox(getActivity());
            checkBox.setText(lableLists.get(i).labelName);
            checkBox.setButtonDrawable(UIUtils.getDrawable(R.drawable.one_conversation_check_bg));
            // The id is stored boxed, so the listener's tags.remove(tag) calls remove(Object) and
            // deletes by value, not by index: with tags [5, 9], unchecking id 9 removes 9 instead
            // of looking for position 9.
            checkBox.setTag(Integer.valueOf(lableLists.get(i).labelId));
            checkBox.setTextColor(UIUtils.getColorStateList(R.drawable.one_conversation_check_text));
            checkBox.setBackgroundResource(R.drawable.one_conversation_check_bg);
            checkBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            checkBox.setPadding(UIUtils.dip2px(10), UIUtils.dip2px(6), UIUtils.dip2px(10), UIUtils.dip2px(6));
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Right and bottom margins only, giving 8dp gaps between boxes on a row and 10dp
            // between rows.
            params.setMargins(0, 0, UIUtils.dip2px(8), UIUtils.dip2px(10));
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    Integer tag = (Integer) buttonView.getTag();
                    if (isChecked) {
                        // At most three labels can be selected
                        if (tags.size() == 3) {
                            UIUtils.showToast(getString(R.string.zuidz));
                            // Unchecking here fires this listener again with isChecked false, so
                            // tags.remove(tag) runs for an id that was never added and leaves the
                            // list unchanged.
                            buttonView.setChecked(false);
                        } else {
                            tags.add(tag);
                        }
                    } else {
                        tags.remove(tag);
                    }
                    // Runs after every change, including the rejected fourth pick, so the submit
                    // button always matches the current size of tags.
                    setBtnState();
                }
            });
            wrapLayout.addView(checkBox, params);
        }
    }

    private void setBtnState() {
        // Submit is enabled only while at least one label is checked.
        if (tags.size() == 0) {
            sure.setEnabled(false);
        } else {
            sure.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluate_top: {
                // Goes through the overridden dismiss(), so tapping the top area also plays the
                // exit animation.
                dismiss();
                break;
            }
            case R.id.evaluate_report: {
                // The popup is shown centred over this dialog's decor view; the reason picked
                // there is reported along with the rated user's id and nickname.
                DialogUtils.getPopubReport(new DialogUtils.OnReportListener() {
                    @Override
                    public void onReport(int reason) {
                        mPresenter.report(reason, evaluateBean.userId, evaluateBean.nickName);
                    }
                }).showAtLocation(getDialog().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                break;
            }
            case R.id.evaluate_sure: {
                // Sends the checked label ids with the user id and fromId; the outcome arrives
                // later through onSaveSuccess or onSaveFailure.
                mPresenter.saveComment(0, tags, evaluateBean.userId, evaluateBean.fromId, 2);
                break;
            }
        }

    }

    @Override
    public void onReportSuccess() {
        UIUtils.showToastSafe(getString(R.string.jubc));
    }

    @Override
    public void dismiss() {
        // The first call slides the bottom panel out; when the animation ends, close is set and
        // dismiss() is called again, this time reaching super.dismiss().
        if (!close) {
            Animation exitAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.one_evaluate_close_exit);
            relativeLayout.startAnimation(exitAnimation);
            exitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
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
    public void onReportFail(CommonResponse response) {
        // Shows the server's error message when one is present, otherwise the app's generic
        // failure text.
        if (response != null && !StringUtils.isEmpty(response.getErrorMsg())) {
            UIUtils.showToastSafe(response.getErrorMsg());
        } else {
            UIUtils.showToastSafe(getString(R.string.jubs));
        }
    }

    @Override
    public void onSaveSuccess() {
        // Starts the animated close and shows the success toast while the panel slides out.
        dismiss();
        UIUtils.showToast(getString(R.string.pingjc));
    }

    @Override
    public void onSaveFailure() {
        UIUtils.showToast(getString(R.string.pingjs));
    }
}
