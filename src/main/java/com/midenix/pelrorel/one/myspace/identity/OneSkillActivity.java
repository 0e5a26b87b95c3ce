/*
 * Shows the skill rows for emotion, game and short video, each with a status label that reflects
 * the user's authentication state. On every onStart it asks the presenter for one status per row,
 * and setIdentityStatus applies each reply to the row picked by its subType, storing the emotion
 * and game replies. Those stored replies gate the emotion and game clicks. The emotion click opens
 * OneEmotionActivity directly. The game click only asks the presenter for an adventure status, and
 * setGameModify then either opens OneEmotionActivity in game mode or offers a dialog leading to
 * risk settings.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.game.OneRiskSettingActivity;
import com.midenix.pelrorel.one.svideo.OneShortVideoIdentityActivity;
import com.midenix.pelrorel.one.util.OneTwoAndTitleDialog;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.DialogUtils;

/**
 * 添加技能
 */
public class OneSkillActivity extends MvpBaseActivity<OneIdentityPresenter> implements View.OnClickListener, OneIdentityView {

    private RelativeLayout emotion;
    private TextView emotionState;
    private RelativeLayout game;
    private TextView gameState;
    private RelativeLayout shortVideo;
    private TextView shortVideoState;
    /**
     * Latest replies for the game (202) and emotion (201) rows. They stay null until a reply
     * arrives, and the click handlers and setGameModify read userIdent.authStatus from them.
     */
    private OneIdentityResponse gameResponse;
    private OneIdentityResponse emotionResponse;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_skill_activity);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // These requests run on every onStart, so the labels refresh each time the screen returns
        // to the front, for example after the emotion flow finishes. The second argument is the
        // subType that setIdentityStatus later branches on: 201 emotion, 202 game, 301 short
        // video.
        mBasePresenter.getIdentStatus(2, 201);
        mBasePresenter.getIdentStatus(2, 202);
        mBasePresenter.getIdentStatus(3, 301);
        Utils.setSendAllMsgShow();
    }

    @Override
    protected OneIdentityPresenter createPresenter() {
        return new OneIdentityPresenter();
    }

    /**
     * Must run after setContentView. setIdentityStatus writes to these fields, and it would fail
     * on null views.
     */
    private void initView() {
        emotion = (RelativeLayout) findViewById(R.id.skill_emotion);
        emotion.setOnClickListener(this);
        emotionState = (TextView) findViewById(R.id.skill_emotion_state);
        game = (RelativeLayout) findViewById(R.id.skill_game);
        game.setOnClickListener(this);
        gameState = (TextView) findViewById(R.id.skill_game_state);
        shortVideo = (RelativeLayout) findViewById(R.id.skill_short_video);
        shortVideo.setOnClickListener(this);
        shortVideoState = (TextView) findViewById(R.id.skill_short_video_state);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.skill_emotion:
                // Taps are ignored until the 201 reply has arrived. The current authStatus is
                // forwarded with AUTH_TYPE 1, while the game path opens the same activity with
                // AUTH_TYPE 2.
                if (emotionResponse != null) {
                    Intent intent = new Intent(this, OneEmotionActivity.class);
                    intent.putExtra(OneEmotionActivity.IDENTITY_TYPE, emotionResponse.userIdent.authStatus);
                    intent.putExtra(OneEmotionActivity.AUTH_TYPE, 1);
                    startActivity(intent);
                }
                break;
            case R.id.skill_game:
                if (gameResponse != null) {
                    // No screen opens here. setGameModify below is the view callback that acts on
                    // a game status.
                    mBasePresenter.getAdventureStatus();
                }
                break;
            case R.id.skill_short_video:
                // Unlike the other two rows, short video opens without waiting for its status
                // reply.
                startActivity(new Intent(this, OneShortVideoIdentityActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 设置认证状态
     */
    private void setIdentityState(RelativeLayout relativeLayout, TextView state, int authStatus) {
        // Each known authStatus sets the text, colour, arrow and clickability together, and any
        // other value leaves the row as it was. For example, 0 gives translucent grey text, no
        // arrow, a 15dp right margin and a row that ignores taps. Values 1, -1 and -2 keep an
        // arrow and a tappable row.
        switch (authStatus) {
            case 1:
                state.setText(R.string.renzw);
                state.setTextColor(Color.parseColor("#1F1F1F"));
                // Arabic layouts get the mirrored arrow on the left side. setBounds is required
                // because setCompoundDrawables does not draw a drawable that has no bounds.
                if (Utils.checkLanguage("ar")) {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack_ar);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    state.setCompoundDrawables(nav_up, null, null, null);
                } else {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    state.setCompoundDrawables(null, null, nav_up, null);
                }
                relativeLayout.setClickable(true);
                break;
            case -2:
                state.setText(R.string.qurz);
                state.setTextColor(Color.parseColor("#FC007D"));
                if (Utils.checkLanguage("ar")) {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack_ar);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    state.setCompoundDrawables(nav_up, null, null, null);
                } else {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    state.setCompoundDrawables(null, null, nav_up, null);
                }
                // Only -2 adds a 10dp gap between the text and the arrow.
                state.setCompoundDrawablePadding(UIUtils.dip2px(10));
                relativeLayout.setClickable(true);
                break;
            case -1:
                state.setText(R.string.shenhw);
                state.setTextColor(Color.parseColor("#FC007D"));
                if (Utils.checkLanguage("ar")) {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack_ar);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    state.setCompoundDrawables(nav_up, null, null, null);
                } else {
                    Drawable nav_up = UIUtils.getDrawable(R.drawable.one_mine_arrow_rigblack);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    state.setCompoundDrawables(null, null, nav_up, null);
                }
                relativeLayout.setClickable(true);
                break;
            case 0:
                state.setText(R.string.shenhz);
                state.setTextColor(Color.parseColor("#47000000"));
                // The cast requires the state label to sit directly inside a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) state.getLayoutParams();
                layoutParams.rightMargin = UIUtils.dip2px(15);
                state.setLayoutParams(layoutParams);
                state.setCompoundDrawables(null, null, null, null);
                relativeLayout.setClickable(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void setIdentityStatus(OneIdentityResponse response) {
        // A reply without userIdent marks both emotion and game with -1 and leaves short video
        // untouched. A null reply or an unknown subType changes nothing. Storing the response is
        // what enables the emotion and game clicks.
        if (response != null) {
            if (response.userIdent == null) {
                setIdentityState(emotion, emotionState, -1);
                setIdentityState(game, gameState, -1);
            } else if (response.userIdent.subType == 201) {
                emotion.setVisibility(View.VISIBLE);
                emotionResponse = response;
                setIdentityState(emotion, emotionState, response.userIdent.authStatus);
            } else if (response.userIdent.subType == 202) {
                game.setVisibility(View.VISIBLE);
                gameResponse = response;
                setIdentityState(game, gameState, response.userIdent.authStatus);
            } else if (response.userIdent.subType == 301) {
                shortVideo.setVisibility(View.VISIBLE);
                setIdentityState(shortVideo, shortVideoState, response.userIdent.authStatus);
            }
        }

    }

    @Override
    public void setGameModify(OneGameStatusResponse oneEmotionGameStatus) {
        // OneEmotionActivity opens with AUTH_TYPE 2 only when isModified is 1 and the game reply
        // is known. Otherwise a two-button dialog appears: the left button adds no action, and the
        // right one opens OneRiskSettingActivity.
        if (gameResponse != null && oneEmotionGameStatus.isModified == 1) {
            Intent intent = new Intent(this, OneEmotionActivity.class);
            intent.putExtra(OneEmotionActivity.IDENTITY_TYPE, gameResponse.userIdent.authStatus);
            intent.putExtra(OneEmotionActivity.AUTH_TYPE, 2);
            startActivity(intent);
        } else {
            DialogUtils.showTwoBtnAndTitleDialog(this, getString(R.string.zhuanpr),
                    UIUtils.getString(R.string.one_game_dialog), getString(R.string.zaidd),
                    getString(R.string.huoss), new OneTwoAndTitleDialog.OnDialogListener() {
                        @Override
                        public void onLeftClick() {
                        }

                        @Override
                        public void onRightClick() {
                            Intent intent = new Intent(OneSkillActivity.this, OneRiskSettingActivity.class);
                            startActivity(intent);
                        }
                    });
        }
    }

}
