/*
 * Lets the user pick a question type, a first question within that type and a second question, and
 * play the voice clip attached to the first question. The current choices live in the
 * OneAuthInstance singleton: initData and the pickers read authQa and ansStatus from it and write
 * qaType, qIdOne, qIdTwo and voice back. showType builds an option list, opens OneAuthQaDialog and
 * applies the pick. Picking a new type or first question stops playback because voice changes.
 * Playback runs through MediaPlayUtils, whose state callbacks switch the play/pause icon and the
 * wave animation.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.detail.OneDetailTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 问答
 */
public class OneAuthQaView extends FrameLayout implements View.OnClickListener {

    private RelativeLayout question1, question2;
    private TextView authType, q1, q2;
    private ImageView startFlag;
    private RelativeLayout type1;
    private LinearLayout voice;
    private ImageView playVoice;

    private MediaPlayUtils playUtils;
    private AnimationDrawable animationDrawable;
    /**
     * Becomes true when a tap starts playback and false when a tap pauses it, playback ends or is
     * stopped, or playback reports an error.
     */
    private boolean play;

    public OneAuthQaView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as the root attaches the layout to this view, which is what lets
        // initView find the rows by id.
        View view = LayoutInflater.from(context).inflate(R.layout.one_auth_qa_layout, this);
        initView(view);
    }

    private void animationWave(boolean animation) {
        if (animation) {
            animationDrawable.start();
        } else {
            animationDrawable.stop();
        }
    }

    private void initView(View view) {
        type1 = (RelativeLayout) view.findViewById(R.id.auth_qa_layout_type);
        type1.setOnClickListener(this);

        question1 = (RelativeLayout) view.findViewById(R.id.auth_qa_question_1);
        question1.setOnClickListener(this);
        question2 = (RelativeLayout) view.findViewById(R.id.auth_qa_question_2);
        question2.setOnClickListener(this);

        authType = (TextView) view.findViewById(R.id.auth_qa_type);
        q1 = (TextView) view.findViewById(R.id.auth_qa_question_text_1);
        q2 = (TextView) view.findViewById(R.id.auth_qa_question_text_2);

        voice = (LinearLayout) view.findViewById(R.id.auth_voice_sign);
        voice.setOnClickListener(this);
        playUtils = new MediaPlayUtils();

        startFlag = (ImageView) view.findViewById(R.id.auth_voice_start);
        playVoice = (ImageView) view.findViewById(R.id.auth_voice_bg);
        // The background of auth_voice_bg must be an AnimationDrawable or this cast throws;
        // animationWave starts and stops it.
        animationDrawable = (AnimationDrawable) playVoice.getBackground();
        // This replaces the listener set on voice above, so voice taps are handled here and never
        // reach onClick(View). Each tap flips play: the first tap starts the clip at
        // OneAuthInstance voice with listener, and the next tap pauses it. An empty voice only
        // shows a toast and leaves play unchanged. Nothing happens when the permission check
        // returns false.
        voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OneDetailTopView.checkSelfPermission(getContext(),
                        "android.permission.WRITE_EXTERNAL_STORAGE", 0)) {
                    if (!StringUtils.isEmpty(OneAuthInstance.getInstance().voice)) {
                        if (!play) {
                            playUtils.startPlay(OneAuthInstance.getInstance().voice, listener);
                        }else {
                            playUtils.pausePlay();
                        }
                        play = !play;
                        animationWave(play);
                    }else {
                        UIUtils.showToast(getContext().getString(R.string.duifh));
                    }
                }
            }
        });

    }

    /**
     * Routes the three picker rows to showType: the type row to 1, the first-question row to 2 and
     * the second-question row to 3.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.auth_qa_layout_type:

                showType(1);
                break;

            case R.id.auth_qa_question_1:

                showType(2);
                break;

            case R.id.auth_qa_question_2:

                showType(3);
                break;
        }
    }

    /**
     * 展示问题类型
     */
    public void showType(final int type) {
        // Returns without a dialog or toast when authQa has not been loaded yet.
        List<OneAuth> data = new ArrayList<>();
        OneAuth oneAuth;
        OneAuthQaResponse authQaResponse = OneAuthInstance.getInstance().authQa;
        if (authQaResponse == null) {
            return;
        }
        if (type == 1) {
            for (int i = 0; i < authQaResponse.qTypes.size(); i++) {
                oneAuth = new OneAuth();
                oneAuth.name = authQaResponse.qTypes.get(i).qtName;
                oneAuth.id = authQaResponse.qTypes.get(i).qtId;
                data.add(oneAuth);
            }
        } else if (type == 2) {
            // Type 2 lists only questions whose qType equals the stored qaType, skipping qType 8,
            // and copies each voiceUrl so the pick can replace voice.
            for (int i = 0; i < authQaResponse.qaList.size(); i++) {
                int qType = authQaResponse.qaList.get(i).qType;
                if (qType == 8) {
                    continue;
                }
                if (qType == OneAuthInstance.getInstance().qaType) {
                    //类型相同
                    oneAuth = new OneAuth();
                    oneAuth.name = authQaResponse.qaList.get(i).qName;
                    oneAuth.id = authQaResponse.qaList.get(i).qid;
                    oneAuth.voice = authQaResponse.qaList.get(i).voiceUrl;
                    data.add(oneAuth);
                }
            }
        } else if (type == 3) {
            // Type 3 lists only questions with qType 0, the same filter getQuestion2 applies when
            // restoring.
            for (int i = 0; i < authQaResponse.qaList.size(); i++) {
                if (authQaResponse.qaList.get(i).qType != 0) {
                    continue;
                }
                oneAuth = new OneAuth();
                oneAuth.name = authQaResponse.qaList.get(i).qName;
                oneAuth.id = authQaResponse.qaList.get(i).qid;
                data.add(oneAuth);
            }
        }
        // An empty list, such as a type with no matching questions, shows a toast instead of an
        // empty dialog.
        if (data.size() == 0) {
            UIUtils.showToast(getContext().getString(R.string.zanwn));
            return;
        }

        OneAuthQaDialog dialog = new OneAuthQaDialog();
        Bundle bundle = new Bundle();
        if (type == 1) {
            bundle.putString("title", getContext().getString(R.string.xuanzwtl));
        } else {
            bundle.putString("title", getContext().getString(R.string.xuanzwtn));
        }
        bundle.putParcelableArrayList("content", (ArrayList<? extends Parcelable>) data);
        dialog.setArguments(bundle);
        // The view's context must be an Activity here, or the cast throws.
        dialog.show(((Activity) getContext()).getFragmentManager(), "");
        dialog.setListener(new OneAuthQaDialog.OnSelectListener() {
            @Override
            public void onSelect(int position, OneAuth data) {
                // type is final, so the callback applies the pick to the row that opened the
                // dialog. For a type pick, setQuestion1 fills the first question from the new type
                // before qaType is stored; it uses its argument, so the order does not matter. A
                // first-question pick stops playback because voice now points to another clip. A
                // second-question pick only updates q2 and qIdTwo.
                if (type == 1) {
                    authType.setText(data.name);
                    setQuestion1(data.id);
                    stopMedia();
                    OneAuthInstance.getInstance().qaType = data.id;
                } else if (type == 2) {
                    q1.setText(data.name);
                    OneAuthInstance.getInstance().qIdOne = data.id;
                    OneAuthInstance.getInstance().voice = data.voice;
                    stopMedia();
                } else {
                    q2.setText(data.name);
                    OneAuthInstance.getInstance().qIdTwo = data.id;
                }
            }
        });
    }

    /**
     * 设置该类型下的第一个问题
     */
    private void setQuestion1(Integer qaType) {
        // Expects authQa to be set. Takes the first question in qaList whose qType matches, with
        // the Integer unboxed for ==, and fills q1, qIdOne and voice from it. With no match, all
        // three keep their old values.
        OneAuthQaResponse authQaResponse = OneAuthInstance.getInstance().authQa;
        OneAuthAnswer oneAuthAnswer;
        for (int i = 0; i < authQaResponse.qaList.size(); i++) {
            oneAuthAnswer = authQaResponse.qaList.get(i);
            if (oneAuthAnswer.qType == qaType) {
                q1.setText(oneAuthAnswer.qName);
                OneAuthInstance.getInstance().qIdOne = oneAuthAnswer.qid;
                OneAuthInstance.getInstance().voice = oneAuthAnswer.voiceUrl;
                return;
            }
        }
    }

    /**
     * Expects ansStatus and authQa to be set and qTypes to be non-empty, since both fallbacks read
     * qTypes.get(0). When isOpen > 0 the saved qIdOne is restored, and getQuestion1 also sets
     * voice and the type label as side effects. If that id is not found, the first type and its
     * first question are used, as in the isOpen <= 0 branch.
     */
    public void initData() {
        OneAuthAnsStatus data = OneAuthInstance.getInstance().ansStatus;
        if (data.isOpen > 0) {
            String question = getQuestion1(data.qIdOne);
            if (question != null) {
                q1.setText(question);
            } else {
                OneAuthQaResponse authQaResponse = OneAuthInstance.getInstance().authQa;
                authType.setText(authQaResponse.qTypes.get(0).qtName);
                setQuestion1(authQaResponse.qTypes.get(0).qtId);
            }
            // Only the text of q2 is restored here; qIdTwo in OneAuthInstance is not written. A
            // negative id shows the qingxz prompt instead.
            if (data.qIdTwo > -1) {
                q2.setText(getQuestion2(data.qIdTwo));
            } else {
                q2.setText(R.string.qingxz);
            }
        } else {
            OneAuthQaResponse authQaResponse = OneAuthInstance.getInstance().authQa;
            authType.setText(authQaResponse.qTypes.get(0).qtName);
            setQuestion1(authQaResponse.qTypes.get(0).qtId);
            q2.setText(R.string.qingxz);
        }
    }

    /**
     * On a hit, sets voice from the question and labels authType with the first qTypes entry whose
     * qtId equals the question's qType; the label stays unchanged if no type matches. Then it
     * returns the question name. A null result is what makes initData fall back to the first type.
     */
    private String getQuestion1(int qId) {
        OneAuthQaResponse authQaResponse = OneAuthInstance.getInstance().authQa;
        for (int i = 0; i < authQaResponse.qaList.size(); i++) {
            if (authQaResponse.qaList.get(i).qid == qId) {
                OneAuthInstance.getInstance().voice = authQaResponse.qaList.get(i).voiceUrl;
                for (int j = 0; j < authQaResponse.qTypes.size(); j++) {
                    if (authQaResponse.qTypes.get(j).qtId == authQaResponse.qaList.get(i).qType) {
                        authType.setText(authQaResponse.qTypes.get(j).qtName);
                        break;
                    }
                }
                return authQaResponse.qaList.get(i).qName;
            }
        }
        return null;
    }

    /**
     * Matches only qType 0 questions, so an id from another type returns null, the same as an
     * unknown id.
     */
    private String getQuestion2(int qId) {
        OneAuthQaResponse authQaResponse = OneAuthInstance.getInstance().authQa;
        for (int i = 0; i < authQaResponse.qaList.size(); i++) {
            if (authQaResponse.qaList.get(i).qid == qId && authQaResponse.qaList.get(i).qType == 0) {
                return authQaResponse.qaList.get(i).qName;
            }
        }
        return null;
    }

    /**
     * Stops playback and the wave animation through stopMedia.
     */
    public void destroy() {
        stopMedia();
    }

    /**
     * Keeps the icon and animation in step with the player. PLAYING only swaps to the pause icon,
     * since the tap already started the animation. PAUSED leaves play as the tap set it. IDLE
     * resets play so the next tap starts playback rather than pausing.
     */
    private MediaPlayUtils.OnStateChangedListener listener = new MediaPlayUtils.OnStateChangedListener() {
        @Override
        public void onStateChanged(MediaPlayUtils.State state) {
            switch (state) {
                case IDLE_STATE: {
                    // 空闲状态
                    play = false;
                    startFlag.setImageResource(R.drawable.one_mine_voice_play);
                    animationWave(false);
                    break;
                }
                case PLAYING_STATE: {
                    // 播放状态
                    startFlag.setImageResource(R.drawable.one_mine_voice_pause);
                    break;
                }
                case PLAYING_PAUSED_STATE: {
                    // 播放停止状态
                    startFlag.setImageResource(R.drawable.one_mine_voice_play);
                    animationWave(false);
                    break;
                }
                default:
                    break;
            }
        }

        @Override
        public void onPlayingProgress(int totalTime, int position, float progress) {
        }

        // Resets everything a tap set, so the next tap calls startPlay again.
        @Override
        public void onError(MediaPlayUtils.State state) {
            UIUtils.showToast(getContext().getString(R.string.dizc));
            play = false;
            startFlag.setImageResource(R.drawable.one_mine_voice_play);
            animationWave(false);
        }
    };

    /**
     * Null checks let this run even when initView did not finish. This resets play but does not
     * change the icon.
     */
    private void stopMedia() {
        play = false;
        if (animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
        }
        if (playUtils != null) {
            playUtils.stopPlay();
        }
    }
}
