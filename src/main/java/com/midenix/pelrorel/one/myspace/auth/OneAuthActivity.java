/*
 * Screen where the user edits two settings: a greeting toggle with interest choices, and a letter
 * toggle backed by question picks. Both are kept in the OneAuthInstance singleton that the child
 * views also edit. onCreate fires the status and question-list requests independently, and
 * whichever reply arrives second runs initData. initData sets the switches and fills the child
 * views. Switch listeners write 1 or -1 into the singleton. On leaving, any difference from the
 * server copy raises a save prompt; confirming sends only the changed parts and closes after each
 * save has succeeded.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.DialogFragment;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.Switch;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.myspace.OneSpaceTwoBtnDialog;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class OneAuthActivity extends MvpBaseActivity<OneAuthPresenter> implements OneAuthView {

    private Switch greet;
    private Switch letter;
    private ExpansionHeader greetLayout;
    private ExpansionHeader letterLayout;
    private OneAuthGreetView greetView;
    private OneAuthQaView qaView;
    private ScrollView mScrollView;

    /**
     * True once the save prompt has been shown, so the next finish() call from a dialog button or
     * a completed save really closes; saveFailure clears it so leaving again prompts again.
     */
    private boolean finish;
    /**
     * Number of save requests still waiting for success, set when the user confirms saving and
     * counted down in saveSuccess.
     */
    private int pendingSaves;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_auth_activity);
        initView();
        // The two replies can arrive in either order; setAuthStatus and setAuthQaList each check
        // for the other's data, so initData runs once both are present.
        mBasePresenter.getAuthStatus();
        mBasePresenter.getAuthQAList();


    }

    @Override
    protected OneAuthPresenter createPresenter() {
        return new OneAuthPresenter();
    }

    private void initView(){
        greetLayout = (ExpansionHeader) findViewById(R.id.auth_greet_header_layout);
        letterLayout = (ExpansionHeader) findViewById(R.id.auth__header_letter_layout);
        greet = (Switch) findViewById(R.id.auth_greet);
        letter = (Switch) findViewById(R.id.auth_letter);
        greetView = (OneAuthGreetView) findViewById(R.id.auth_greet_view);
        qaView = (OneAuthQaView) findViewById(R.id.auth_qa_view);
        mScrollView = (ScrollView) findViewById(R.id.auth_scroll);

        greet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                greetLayout.setSwitch(isChecked);
                // 1 means on and -1 off; getAuthInfo compares this working value with the server's
                // info.type to decide whether a save is needed.
                OneAuthInstance.getInstance().type = isChecked ? 1 : -1;
                greetView.setCheck(isChecked);
            }
        });

        letter.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                letterLayout.setSwitch(isChecked);
                OneAuthInstance.getInstance().isOpen = isChecked ? 1 : -1;
                // The scroll waits 300 ms so it runs after the header has changed, bringing the
                // letter section at the bottom into view.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                },300);
            }
        });

    }

    @Override
    public void setAuthStatus(OneAuthInfo info, OneAuthAnsStatus ansStatus) {
        // A reply missing either part is ignored, leaving the singleton without server data, so
        // initData is not reached from here.
        if (null == info || null == ansStatus) {
            return;
        }
        OneAuthInstance.getInstance().info = info;
        OneAuthInstance.getInstance().ansStatus = ansStatus;
        OneAuthInstance.getInstance().type = info.type;
        OneAuthInstance.getInstance().typeSub = info.typeSub;
        // The server's interest ids are copied one by one into the working list; checkbox clicks
        // then edit that copy, and getAuthInfo compares it with info.interests.
        if (null != info.interests) {
            for (int i = 0; i < info.interests.size(); i++) {
                OneAuthInstance.getInstance().interests.add(info.interests.get(i));
            }
        }
        OneAuthInstance.getInstance().isOpen = ansStatus.isOpen;
        OneAuthInstance.getInstance().qIdOne = ansStatus.qIdOne;
        OneAuthInstance.getInstance().qIdTwo = ansStatus.qIdTwo;

        // Only the second of the two replies finds both pieces present and builds the screen.
        if (null != OneAuthInstance.getInstance().authQa) {
            initData();
        }

    }

    @Override
    public void setAuthQaList(OneAuthQaResponse authQa) {
        OneAuthInstance.getInstance().authQa = authQa;
        if (null != OneAuthInstance.getInstance().info
                && null != authQa ) {
            initData();
        }

    }

    @Override
    public void saveSuccess() {
        UIUtils.showToast(getString(R.string.baocc));
        // Each save reply counts down; with two saves, 2 becomes 1 and returns, then 1 becomes 0
        // and finish() closes because the finish flag is already true.
        if (--pendingSaves > 0) {
            return;
        }
        finish();
    }

    @Override
    public void saveFailure() {
        UIUtils.showToast(getString(R.string.baocs));
        // Clearing the flag makes the next back press show the save prompt again rather than
        // closing with unsaved changes.
        finish = false;
    }

    private void initData(){
        OneAuthInfo info = OneAuthInstance.getInstance().info;
        // type above 0 means on. setChecked fires the greet listener only when the state actually
        // changes, and that listener writes type and calls greetView.setCheck.
        if (info.type > 0) {
            greet.setChecked(true);
            greetLayout.setSwitch(true);
        } else {
            greet.setChecked(false);
            greetLayout.setSwitch(false);
        }
        OneAuthAnsStatus ansStatus = OneAuthInstance.getInstance().ansStatus;
        if (ansStatus.isOpen > 0) {
            letter.setChecked(true);
            letterLayout.setSwitch(true);
        } else {
            letter.setChecked(false);
            letterLayout.setSwitch(false);
        }


        // Both child views read the singleton's info and authQa, which are set by this point.
        greetView.initData();
        qaView.initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping the singleton makes the next opening of this screen start from fresh server
        // data instead of these edits.
        OneAuthInstance.destroyInstance();
        qaView.destroy();
    }

    @Override
    public void finish() {
        // 判断当前数据是否保存
        try {
            // If the status has not arrived yet, the comparisons throw on the missing server copy,
            // and the catch lets the screen close normally.
            if (!finish
                    && (OneAuthInstance.getInstance().getAuthAnswer() || OneAuthInstance.getInstance().getAuthInfo())) {
                OneSpaceTwoBtnDialog dialog = new OneSpaceTwoBtnDialog();
                Bundle bundle = new Bundle();
                bundle.putString("content", getString(R.string.shifb));
                dialog.setArguments(bundle);
                dialog.setListener(new OneSpaceTwoBtnDialog.OneSpaceTwoBtnListener() {
                    @Override
                    public void onDialogPositiveClick(DialogFragment dialog) {
                        // Only the changed parts are sent. Each successful save calls saveSuccess,
                        // and the screen closes once every save has succeeded.
                        boolean saveInfo = OneAuthInstance.getInstance().getAuthInfo();
                        boolean saveAnswer = OneAuthInstance.getInstance().getAuthAnswer();
                        // For example, if only interests changed, saveInfo is true and saveAnswer
                        // false, so pendingSaves is 1 and a single success closes the screen.
                        pendingSaves = (saveInfo ? 1 : 0) + (saveAnswer ? 1 : 0);
                        if (saveInfo) {
                            mBasePresenter.saveAuthInfo();
                        }
                        if (saveAnswer) {
                            mBasePresenter.saveAuthAnswer();
                        }
                    }

                    @Override
                    public void onDialogNegativeClick(DialogFragment dialog) {
                        dialog.dismiss();
                        // The finish flag is already true here, so this call skips the prompt and
                        // closes.
                        OneAuthActivity.this.finish();
                    }
                });
                dialog.show(getSupportFragmentManager(), "");
                // Marks the prompt as shown, so the next finish() call, from a button or a
                // completed save, closes directly.
                finish = true;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.finish();
    }
}
