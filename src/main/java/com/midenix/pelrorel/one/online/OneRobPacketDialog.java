/*
 * Shows a non-cancelable dialog where the user replies to a red packet from the OneRobPacketUser
 * passed in under the "user" argument, either with typed text (type 1) or a recorded voice clip
 * (type 3). changeState switches the view between three layouts: the text field, the
 * hold-to-record button, and a playback row for a finished clip. The listeners, changeState and
 * the reply callback share the fields type, voicePath and voiceTime. Pressing chat sends the reply
 * through NetworkDataApi. On a successful, non-zero reward it writes the local chat letters, opens
 * the chat screen and dismisses. The MediaPlayUtils player is created on the first playback layout
 * and released in onDestroy.
 */
package com.midenix.pelrorel.one.online;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.EditUtils;
import com.dalmerel.common.utils.MediaPlayUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneChatUtils;
import com.midenix.pelrorel.one.util.BaseDialogFragment;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.StringUtil;

public class OneRobPacketDialog extends BaseDialogFragment {

    private TextView robNickName, nickName, address, playTime;
    private ImageView portrait, close, playIcon;
    private EditText input;
    private Button chat;
    private OneRobVoiceView recordButton;
    private CheckBox switcher;
    private LinearLayout playLayout;

    /**
     * Read from the "user" argument in init, so show (or a caller that sets the same argument)
     * must supply it before the view is created.
     */
    private OneRobPacketUser user;
    /**
     * Reply mode: 1 sends text, 3 sends the recorded clip. Only changeState cases 1 and 3 assign
     * it; case 2 leaves the previous value in place.
     */
    private int type;

    /**
     * Path and length in seconds of the last accepted recording, as given by OneRobVoiceView.
     * voicePath is cleared by the close button and by a successful voice reply.
     */
    private String voicePath;
    private int voiceTime;

    /**
     * Null until changeState(3) first runs. The playLayout click handler relies on it being set,
     * which holds because that row is only visible in state 3.
     */
    private MediaPlayUtils playUtils;


    @Override
    protected int getLayoutId() {
        return R.layout.one_rob_packet_dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside taps cannot close the dialog. It closes only through dismiss in
        // the reply callbacks.
        setCancelable(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        robNickName = (TextView) view.findViewById(R.id.rob_pop_nick);
        portrait = (ImageView) view.findViewById(R.id.rob_pop_portrait);
        nickName = (TextView) view.findViewById(R.id.rob_pop_nick_age);
        address = (TextView) view.findViewById(R.id.rob_pop_address);
        input = (EditText) view.findViewById(R.id.rob_pop_answer);
        chat = (Button) view.findViewById(R.id.rob_pop_chat);
        recordButton = (OneRobVoiceView) view.findViewById(R.id.rob_pop_voice);
        switcher = (CheckBox) view.findViewById(R.id.rob_pop_switcher);
        close = (ImageView) view.findViewById(R.id.rob_pop_close);
        playLayout = (LinearLayout) view.findViewById(R.id.rob_pop_voice_layout);
        playIcon = (ImageView) view.findViewById(R.id.rob_pop_icon);
        playTime = (TextView) view.findViewById(R.id.rob_pop_time);

        init();
    }

    private void init() {
        type = 1;
        // The text layout is the starting state, so type begins at 1 to match it.
        user = getArguments().getParcelable("user");

        // Html.fromHtml renders the nickname in the font color, placed between two localized
        // strings.
        robNickName.setText(Html.fromHtml(getString(R.string.chenggq) + "<font color=#FC007D>" + user.nickName + "</font>" + getString(R.string.dehb)));
        ImageLoader.loadCircle(portrait, user.userIcon);
        nickName.setText(user.nickName);
        address.setText(user.age + " " + user.cityName);

        // Disabled until there is text to send. The text watcher and changeState turn it on later.
        chat.setEnabled(false);

        EditUtils.checkInput(getActivity(), input);
        // Caps the field at 20 characters. At that limit the watcher below shows its toast on each
        // change.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});

        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed length, so a field holding only spaces counts as 0 and keeps chat
                // disabled.
                int length = input.getText().toString().trim().length();

                if (length >= 20) {
                    UIUtils.showToast(getString(R.string.zuids));
                }

                if (length == 0) {
                    chat.setEnabled(false);
                } else {
                    chat.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("afterTextChanged", s.toString());
            }
        });

        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server message type follows the current mode: "10001" with no audio for
                // text, "10003" with the clip path for voice.
                if (type == 1) {
                    replyRedPacketMember("10001", "");
                } else if (type == 3) {
                    replyRedPacketMember("10003", voicePath);
                }
            }
        });

        recordButton.setVoiceCallback(new OneRobVoiceView.RobVoiceCallback() {
            @Override
            public void voiceCallback(String path, int length) {
                // Only clips that passed OneRobVoiceView's 2–30 second check reach this callback,
                // and it moves straight to the playback layout.
                voicePath = path;
                voiceTime = length;
                changeState(3);
            }
        });

        switcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    String[] permissArray = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    // Recording needs both microphone and storage access. If either is missing,
                    // the request is sent and the layout change waits for the result.
                    if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED ||
                            ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                    != PackageManager.PERMISSION_GRANTED) {
                        // Code 105 identifies this request in the result callback below.
                        ActivityCompat.requestPermissions(getActivity(), permissArray, 105);
                        if (getActivity() instanceof OneBaseActivity) {
                            ((OneBaseActivity) getActivity()).setCallback(new OneBaseActivity.PermissionCallback() {
                                @Override
                                public void onCallback(int requestCode, String[] permissions, int[] grantResults) {
                                    // The voice layout opens only when both permissions in the
                                    // array were granted. Any other result just shows a toast and
                                    // leaves the layout unchanged.
                                    if (requestCode == 105 && grantResults.length >= 2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                                        changeState(2);
                                    } else {
                                        UIUtils.showToast(getString(R.string.quanxw));
                                    }
                                }
                            });
                        }
                        // Returning here stops changeState(2) from running before the user
                        // answers. If the host is not a OneBaseActivity, no result handler is set
                        // and the layout stays as it was.
                        return;
                    }
                    changeState(2);
                } else {
                    changeState(1);
                }
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the clip path makes state 2 disable chat until a new recording is made.
                voicePath = null;
                changeState(2);
            }
        });

        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between pause and play on the same clip; startPlay receives the current
                // voicePath.
                if (playUtils.isPlaying()) {
                    playUtils.pausePlay();
                } else {
                    playUtils.startPlay(voicePath);
                }
            }
        });
    }

    /**
     * Applies one of the three layouts. 1 shows the text field, 2 shows the record button, and 3
     * shows the playback row for the clip. Case 3 does nothing when voicePath is empty, so the
     * record layout stays in place.
     */
    private void changeState(int state) {
        switch (state) {
            case 1:
                type = 1;
                playLayout.setVisibility(View.GONE);
                input.setVisibility(View.VISIBLE);
                close.setVisibility(View.GONE);
                recordButton.setVisibility(View.GONE);
                switcher.setVisibility(View.VISIBLE);
                // Called from the unchecked branch of the switcher listener, where the box is
                // already false, so CompoundButton does not fire the listener again.
                switcher.setChecked(false);

                // Restores the chat button to match any text typed before the switch to voice.
                if (!StringUtils.isEmpty(input.getText().toString())) {
                    chat.setEnabled(true);
                } else {
                    chat.setEnabled(false);
                }
                break;
            case 2:
                playLayout.setVisibility(View.GONE);
                input.setVisibility(View.GONE);
                close.setVisibility(View.GONE);
                recordButton.setVisibility(View.VISIBLE);
                // Clears the record button's animation view and resets the shared Recorder, so
                // each entry to state 2 starts a fresh recording.
                recordButton.resetUI();
                switcher.setVisibility(View.VISIBLE);
                switcher.setChecked(true);

                // After the close button voicePath is null, so chat is disabled here even though
                // type may still be 3.
                if (!StringUtils.isEmpty(voicePath)) {
                    chat.setEnabled(true);
                } else {
                    chat.setEnabled(false);
                }
                break;
            case 3:
                if (!StringUtils.isEmpty(voicePath)) {
                    chat.setEnabled(true);
                    type = 3;
                    playLayout.setVisibility(View.VISIBLE);
                    input.setVisibility(View.GONE);
                    close.setVisibility(View.VISIBLE);
                    recordButton.setVisibility(View.GONE);
                    switcher.setVisibility(View.GONE);
                    // Shows the full clip length, e.g. "12s" for a 12-second clip, before playback
                    // starts counting down.
                    playTime.setText(voiceTime + "s");

                    // Created once and reused for later clips, since only the path passed to
                    // startPlay changes.
                    if (playUtils == null) {
                        initPlayUtils();
                    }
                }
                break;
        }
    }

    /**
     * Keeps the play icon and the time label in step with the player's state, progress and errors.
     */
    private void initPlayUtils() {
        playUtils = new MediaPlayUtils();
        playUtils.setOnStateChangedListener(new MediaPlayUtils.OnStateChangedListener() {
            @Override
            public void onStateChanged(MediaPlayUtils.State newState) {
                switch (newState) {
                    case IDLE_STATE:
                        playIcon.setImageResource(R.drawable.one_pur_pop_play);
                        // Idle means playback ended or stopped, so the label goes back to the full
                        // length.
                        playTime.setText(voiceTime + "s");
                        break;
                    case PLAYING_STATE:
                        playIcon.setImageResource(R.drawable.one_pur_pop_pause);
                        break;
                    case PLAYING_PAUSED_STATE:
                        playIcon.setImageResource(R.drawable.one_pur_pop_play);
                        break;
                }
            }

            @Override
            public void onPlayingProgress(int seconds, int current, float fraction) {
                // Counts down the remaining time, e.g. 12 - 5 shows "7s" five seconds into a
                // 12-second clip.
                playTime.setText((voiceTime - seconds) + "s");
            }

            @Override
            public void onError(MediaPlayUtils.State currentState) {
                playIcon.setImageResource(R.drawable.one_pur_pop_play);
                playTime.setText(voiceTime + "s");
                UIUtils.showToast(getString(R.string.dizc));
            }
        });
    }

    /**
     * Sends the reply for user.id, while the local chat letters below use user.userId. voiceTime
     * is sent in both modes, even for a text reply.
     */
    private void replyRedPacketMember(String messageType, String audio) {
        NetworkDataApi.getInstance().replyRedPacketMember(messageType, user.id, input.getText().toString(), audio, voiceTime, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String requestUrl, Object response) {
                if (requestUrl.equals("/v2/redPacket/replyRedPacketMember.dx") && response instanceof OneRobReplyResponse) {
                    OneRobReplyResponse redReply = (OneRobReplyResponse) response;
                    // The fragment may be detached when the response arrives. Calling getString or
                    // dismiss then would fail, so only the default handling runs.
                    if (!isAdded()) {
                        return super.onSuccess(requestUrl, response);
                    }

                    if (redReply.getCode() == 0) {
                        // A zero reward leaves the dialog open and returns true without calling
                        // the default handler.
                        if (redReply.point == 0) {
                            UIUtils.showToast(getString(R.string.huoqh));
                            return true;
                        }

                        // Stores the sent reply as an outgoing letter from the current user to the
                        // packet owner, matching the mode that was sent.
                        if (type == 1) {
                            OneChatUtils.insertTextLetter(MyApplication.getInstance().getUserView().getUserId(),
                                    user.userId, user.userIcon, user.nickName, input.getText().toString());
                        } else if (type == 3 && !StringUtil.isEmpty(voicePath)) {
                            OneChatUtils.insertVoiceLetter(MyApplication.getInstance().getUserView().getUserId(), user.userId,
                                    user.userIcon, user.nickName, voicePath, voiceTime);
                            // Clears the clip after it is stored, so a later reply does not reuse
                            // it.
                            voicePath = null;
                            voiceTime = 0;
                        }
                        // Builds the reward notice with the point count and a highlighted link
                        // text, then inserts it as a system letter that appears to come from the
                        // packet owner.
                        String sysString = getString(R.string.gongxndh) + redReply.point + getString(R.string.jifdh) + "<font color=#fc007d>" + getString(R.string.chakj) + "</font>";
                        OneChatUtils.insertOneSysLetter(user.userId, MyApplication.getInstance().getUserView().getUserId(), sysString);

                        IntentUtils.toChat(getActivity(), user.userId, user.userIcon, user.nickName, "");
                        UIUtils.showToast(getString(R.string.huifc));
                    } else {
                        UIUtils.showToast(redReply.getErrorMsg());
                    }
                    // Runs for any handled response with a non-zero reward, including error codes,
                    // so the dialog closes after the toast.
                    dismiss();
                }
                return super.onSuccess(requestUrl, response);
            }

            @Override
            public boolean onFailure(String requestUrl, HttpException bre) {
                // The dialog closes on a network failure only while it is still attached.
                if (isAdded()) {
                    dismiss();
                    UIUtils.showToast(getString(R.string.huifs));
                }
                return super.onFailure(requestUrl, bre);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any playback still running and drops the player so it is not used after
        // destruction.
        if (playUtils != null) {
            if (playUtils.isPlaying()) {
                playUtils.stopPlay();
            }
            playUtils = null;
        }
    }

    /**
     * Entry point. It puts the user under the "user" key that init reads and shows the dialog on
     * the activity's framework FragmentManager with an empty tag.
     */
    public static void show(Activity activity, OneRobPacketUser user) {
        OneRobPacketDialog dialog = new OneRobPacketDialog();
        Bundle bundle = new Bundle();
        bundle.putParcelable("user", user);
        dialog.setArguments(bundle);
        dialog.show(activity.getFragmentManager(), "");
    }
}
