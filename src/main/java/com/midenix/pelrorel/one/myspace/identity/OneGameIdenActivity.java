/*
 * Collects a text introduction, one recorded voice clip and up to three pictures, and commits them
 * through the presenter under kind 202. When the IDENTITY_TYPE extra is 1, existing data is loaded
 * first. Pictures and the voice are uploaded through the presenter, and its setCertificate and
 * setMedias callbacks fill picList, voice and the voice player. picList starts with a placeholder
 * item of type -100, which the adapter draws as the add-picture button, so real pictures begin at
 * index 1. checkCommitState enables commit only when text, a voice URL, the protocol checkbox and
 * at least one picture are all present.
 */
package com.midenix.pelrorel.one.myspace.identity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.payment.OneServiceTalentActivity;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class OneGameIdenActivity extends MvpBaseActivity<OneEmotionPresenter> implements View.OnClickListener, OneEmotionView {
    /**
     * Intent extra key: a value of 1 loads existing data, and the default -1 starts empty.
     */
    public static String IDENTITY_TYPE = "IDENTITY_TYPE";
    private EditText input;
    private OneVoicePlayView voicePlay;
    private TextView voiceRecord;
    private RecyclerView mRecyclerView;
    private Button commit;
    private CheckBox protocol;
    /**
     * The same list object is handed to MyAdapter, so additions here show after
     * notifyDataSetChanged.
     */
    private List<OneMediaBean> picList;
    private MyAdapter mAdapter;
    private LinearLayout recordLayout, voiceLayout;
    private int voiceTime;
    /**
     * Voice media from loading or upload; its id is sent on commit.
     */
    private OneMediaBean voice;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_game_iden_activity);
        initView();
        initData();
    }

    private void initData() {
        int type = getIntent().getIntExtra(IDENTITY_TYPE, -1);
        picList = new ArrayList<>();
        OneMediaBean bean = new OneMediaBean();
        // Type -100 matches the add-button view type in MyAdapter.
        bean.type = -100;
        picList.add(bean);
        if (type == 1) {
            mBasePresenter.getCertificate(202);
        }
        mAdapter = new MyAdapter(picList, this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Leaves a 16 dp gap to the right of every item.
                outRect.set(0, 0, UIUtils.dip2px(16), 0);
            }
        });
    }

    @Override
    protected OneEmotionPresenter createPresenter() {
        return new OneEmotionPresenter();
    }

    private void initView() {
        input = (EditText) findViewById(R.id.emoticon_introduce);
        voicePlay = (OneVoicePlayView) findViewById(R.id.emotion_voice_play);
        voiceRecord = (TextView) findViewById(R.id.emotion_record);
        commit = (Button) findViewById(R.id.emotion_commit);
        recordLayout = (LinearLayout) findViewById(R.id.emotion_voice_record);
        voiceLayout = (LinearLayout) findViewById(R.id.emotion_voice_layout);
        protocol = (CheckBox) findViewById(R.id.emotion_protocol);
        mRecyclerView = (RecyclerView) findViewById(R.id.emotion_pic_recycler);

        voiceRecord.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        commit.setOnClickListener(this);
        commit.setEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkCommitState();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkCommitState();
            }
        });
        findViewById(R.id.emotion_protocol_text).setOnClickListener(this);
        setVoiceState(false);
    }

    private void checkCommitState() {
        // picList.size() > 1 means at least one picture besides the placeholder. The voice check
        // reads the player URL, which only showVoiceLayout sets.
        if (input.getText().toString().length() > 0 && !StringUtils.isEmpty(voicePlay.getUrl()) && protocol.isChecked() && picList.size() > 1) {
            commit.setEnabled(true);
        } else {
            commit.setEnabled(false);
        }
    }

    private void setVoiceState(boolean isSuccess) {
        if (isSuccess) {
            recordLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            // Once a clip exists, the record button is relabelled with R.string.chongl.
            voiceRecord.setText(R.string.chongl);
        } else {
            recordLayout.setVisibility(View.VISIBLE);
            voiceLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.emotion_commit:
                List<String> pics = new ArrayList<>();
                // Starts at 1 to skip the placeholder and sends only media ids.
                for (int i = 1; i < picList.size(); i++) {
                    pics.add(picList.get(i).id);
                }
                // voice is set in the same callbacks that call showVoiceLayout, which gives the
                // player the URL that commit needs to be enabled.
                mBasePresenter.commit(202, voice.id, input.getText().toString(), pics);
                break;
            case R.id.emotion_protocol_text:
                Intent intent = new Intent(this, OneServiceTalentActivity.class);
                startActivity(intent);
                break;
            case R.id.emotion_record:
                recordVoice();
                break;
            case R.id.emotion_voice_record:
                recordVoice();
                break;
        }
    }

    private void recordVoice() {
        // Builds a new dialog on each click. Its saved file is uploaded as media type 3 with its
        // length, and the result comes back through setMedias.
        OneEmotionVoiceDialog emotionVoiceDialog = new OneEmotionVoiceDialog();
        emotionVoiceDialog.show(getFragmentManager(), "");
        emotionVoiceDialog.setListener(new OneEmotionVoiceDialog.OnVoiceSaveListener() {
            @Override
            public void onSave(String url, int voiceTime) {
                List<String> paths = new ArrayList<>();
                paths.add(url);
                mBasePresenter.uploadMedia(3, voiceTime, paths);
            }
        });
    }

    private void showVoiceLayout(String url, int time) {
        voicePlay.setUrl(url);
        voicePlay.setLayoutBg(true);
        voiceTime = time;
        setVoiceState(true);
        // The commit button is rechecked because the player now has a URL.
        checkCommitState();
    }

    @Override
    public void setUploadSuccess() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToast(getString(R.string.shangcc));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 17 is the request code the add item passes to IntentUtils.toSelectPic; the chosen images
        // are read from the shared Constants.mSelectedImage and uploaded as media type 2.
        if (requestCode == 17) {
            if (CollectionUtils.hasData(Constants.mSelectedImage)) {
                mBasePresenter.uploadMedia(2, 0, Constants.mSelectedImage);
            }
        }
    }

    @Override
    public void setCertificate(OneCertificateResponse bean) {
        // Loaded images are appended after the placeholder.
        if (CollectionUtils.hasData(bean.data.images)) {
            picList.addAll(bean.data.images);
        }
        mAdapter.notifyDataSetChanged();
        if (bean.data.audio != null) {
            showVoiceLayout(bean.data.audio.path, bean.data.audio.time);
        }
        voice = bean.data.audio;
        if(!StringUtils.isEmpty(bean.data.text)){
            input.setText( bean.data.text);
        }
    }

    @Override
    public void setMedias(OneUploadMediaResponse bean) {
        // Type 2 is the picture upload started in onActivityResult; type 3 is the voice upload
        // started from the dialog.
        if (bean.mediaType == 2) {
            if (CollectionUtils.hasData(bean.medias)) {
                picList.addAll(bean.medias);
            }
            mAdapter.notifyDataSetChanged();
            // The shared selection is cleared once its upload result is added, so the next pick
            // starts empty.
            Constants.mSelectedImage.clear();
            checkCommitState();
        } else if (bean.mediaType == 3) {
            if (CollectionUtils.hasData(bean.medias)) {
                // Only the first returned media is used as the voice.
                voice = bean.medias.get(0);
                showVoiceLayout(bean.medias.get(0).path, bean.medias.get(0).time);
            }
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<OneMediaBean> picList;
        private Context mContext;

        public MyAdapter(List<OneMediaBean> picList, Context context) {
            this.picList = picList;
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case -100:
                    ImageView addIcon = new ImageView(mContext);
                    addIcon.setImageResource(R.drawable.one_inde_addpic);
                    return new MyAddHolder(addIcon);
                default:
                    return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_emotion_pic_show, parent, false));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // With three pictures the add item at index 0 is hidden
            OneMediaBean bean = picList.size() > 3 ? picList.get(position + 1) : picList.get(position);
            if (getItemViewType(position) == -100) {
                ((MyAddHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Asks for 4 - size pictures: size 1 (placeholder only) allows 3 and size
                        // 3 allows 1; code 17 routes the result to onActivityResult.
                        IntentUtils.toSelectPic(OneGameIdenActivity.this, 4 - picList.size(), 6553, 17);
                    }
                });
            } else {
                MyHolder holder2 = (MyHolder) holder;
                ImageLoader.load(holder2.pic, bean.path);
                holder2.pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                holder2.delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the same offset as the lookup above, so the entry removed is the
                        // one shown. The commit button is rechecked because the last picture may
                        // be gone.
                        if (picList.size() > 3) {
                            picList.remove(position + 1);
                        } else {
                            picList.remove(position);
                        }
                        notifyDataSetChanged();
                        checkCommitState();
                    }
                });
            }

        }

        @Override
        public int getItemViewType(int position) {
            // When full, every cell reports type 2, so the add holder is never created. Otherwise
            // the item's stored type decides: -100 gets the add icon, and any other type gets a
            // picture holder.
            if (picList.size() > 3) {
                return 2;
            } else {
                return picList.get(position).type;
            }

        }

        @Override
        public int getItemCount() {
            // Caps the list at three cells.
            return picList.size() > 3 ? 3 : picList.size();
        }
    }

    private class MyHolder extends RecyclerView.ViewHolder {

        public ImageView pic, delete;

        public MyHolder(View view) {
            super(view);
            pic = (ImageView) view.findViewById(R.id.emotion_pic_show);
            delete = (ImageView) view.findViewById(R.id.emotion_pic_delete);
        }
    }

    /**
     * Plain holder around the add-icon ImageView built in onCreateViewHolder.
     */
    private class MyAddHolder extends RecyclerView.ViewHolder {
        public MyAddHolder(View itemView) {
            super(itemView);
        }
    }
}
