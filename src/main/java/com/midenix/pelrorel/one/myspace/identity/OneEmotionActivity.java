/*
 * Collects a certification request made of an intro text, a recorded voice clip and up to three
 * images, then submits them through OneEmotionPresenter. authType 1 or 2 selects both the title
 * and intro strings and the type value (201 or 202) used for fetching and committing. Media is
 * uploaded as soon as it is recorded or picked, and the presenter hands the resulting beans back
 * through setMedias. When IDENTITY_TYPE is 1, an existing certificate is fetched and prefills the
 * form through setCertificate. checkCommitState runs after every change to text, voice, images or
 * the protocol box, and enables commit only when all of them are present.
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
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.one.util.view.OneTitleView;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

public class OneEmotionActivity extends MvpBaseActivity<OneEmotionPresenter> implements View.OnClickListener, OneEmotionView
{
    private OneTitleView titleView;
    private EditText input;
    private OneVoicePlayView voicePlay;
    private TextView voiceRecord;
    private Button commit;
    private LinearLayout recordLayout,voiceLayout;
    private CheckBox protocol;
    private RecyclerView mRecyclerView;
    /**
     * Index 0 holds a placeholder bean of type -100, which renders as the add-picture tile. Images
     * follow it, so the image count is the size minus one.
     */
    private List<OneMediaBean> picList;
    private MyAdapter mAdapter;
    /**
     * Audio bean from an upload or from a loaded certificate. Its id is sent on commit, and commit
     * sends nothing while it is null.
     */
    private OneMediaBean voice;
    private int voiceTime;

    private TextView authIntro;
    private TextView skillIntro1;
    private TextView skillIntro2;

    /**
     * Intent extra keys that initData reads.
     */
    public static String IDENTITY_TYPE = "IDENTITY_TYPE";
    public static String AUTH_TYPE = "AUTH_TYPE";
    private int authType;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_emotion_activity);
        initView();
        initData();
    }

    private void initData()
    {
        // When the extras are absent, type defaults to -1 and authType to 0. In that case nothing
        // is fetched and the title and intro texts keep their layout values.
        int type = getIntent().getIntExtra(IDENTITY_TYPE, -1);
        authType = getIntent().getIntExtra(AUTH_TYPE, 0);
        picList = new ArrayList<>();
        OneMediaBean bean = new OneMediaBean();
        bean.type = -100;
        picList.add(bean);

        // authType 1 fetches with 201 and authType 2 with 202, the same values that commit sends
        // for that authType.
        if (type == 1){
            //已有认证，查看
            if (authType == 1) {
                mBasePresenter.getCertificate(201);
            }else if (authType == 2) {
                mBasePresenter.getCertificate(202);
            }
        }

        if (authType == 1){
            titleView.setTitle(UIUtils.getString(R.string.xiansp));
            authIntro.setText(UIUtils.getString(R.string.one_emotion));
            skillIntro1.setText(UIUtils.getString(R.string.one_emotion_intro_1));
            skillIntro2.setText(UIUtils.getString(R.string.one_emotion_intro_2));
        }else if (authType == 2){
            titleView.setTitle(UIUtils.getString(R.string.dongxz));
            authIntro.setText(UIUtils.getString(R.string.one_game));
            skillIntro1.setText(UIUtils.getString(R.string.one_game_intro_1));
            skillIntro2.setText(UIUtils.getString(R.string.one_game_intro_2));
        }
        mAdapter = new MyAdapter(picList, this);
        // For Arabic the horizontal list is reversed, so items start from the right.
        if (Utils.checkLanguage("ar")) {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, true));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        }
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 16dp right-hand gap to every item only when more than one tile is shown,
                // so a lone add tile gets no spacing.
                if(parent.getAdapter().getItemCount()>1)
                outRect.set(0, 0,  UIUtils.dip2px(16), 0);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected OneEmotionPresenter createPresenter()
    {
        return new OneEmotionPresenter();

    }

    private void initView()
    {
        titleView = (OneTitleView) findViewById(R.id.emotion_title);
        input = (EditText) findViewById(R.id.emoticon_introduce);
        voicePlay = (OneVoicePlayView) findViewById(R.id.emotion_voice_play);
        voiceRecord = (TextView) findViewById(R.id.emotion_record);
        commit = (Button) findViewById(R.id.emotion_commit);
        recordLayout = (LinearLayout) findViewById(R.id.emotion_voice_record);
        voiceLayout = (LinearLayout) findViewById(R.id.emotion_voice_layout);
        protocol = (CheckBox) findViewById(R.id.emotion_protocol);
        mRecyclerView = (RecyclerView) findViewById(R.id.emotion_pic_recycler);
        authIntro = (TextView)findViewById(R.id.auth_setting_show);
        skillIntro1 = (TextView)findViewById(R.id.emotion_skill_intro_1);
        skillIntro2 = (TextView)findViewById(R.id.emotion_skill_intro_2);
        voiceRecord.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        commit.setOnClickListener(this);
        // Stays disabled until checkCommitState finds every condition met.
        commit.setEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        input.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after){}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                checkCommitState();
            }

            @Override
            public void afterTextChanged(Editable editable){}
        });
        protocol.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b)
            {
                checkCommitState();
            }
        });
        findViewById(R.id.emotion_protocol_text).setOnClickListener(this);
        // Starts in the no-voice state: the record prompt is visible and the player is hidden.
        setVoiceState(false);
    }

    private void checkCommitState()
    {
        String inputStr = input.getText().toString();
        // All four must hold: the text is non-empty, the player has a voice URL, the protocol box
        // is checked, and at least one image follows the placeholder (size > 1).
        if (inputStr.length() > 0 && !StringUtils.isEmpty(voicePlay.getUrl()) && protocol.isChecked() && picList.size() > 1)
        {
            commit.setEnabled(true);
        } else
        {
            commit.setEnabled(false);
        }
    }

    private void setVoiceState(boolean hasVoice){
        if (hasVoice){
            recordLayout.setVisibility(View.GONE);
            voiceLayout.setVisibility(View.VISIBLE);
            // Once a voice exists the record button's text changes. The early return skips the
            // no-voice visibility settings.
            voiceRecord.setText(R.string.chongl);
            return;
        }
        recordLayout.setVisibility(View.VISIBLE);
        voiceLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.emotion_protocol_text:
                startActivity(new Intent(OneEmotionActivity.this , OneServiceTalentActivity.class));
                break;
            case R.id.emotion_record:
                recordVoice();
                break;
            case R.id.emotion_voice_record:
                recordVoice();
                break;
            case R.id.emotion_commit:
                List<String> pics = new ArrayList<>();
                // Starts at 1 to skip the placeholder, collecting image ids in list order.
                for (int i = 1 ; i< picList.size() ; i++){
                    pics.add(picList.get(i).id);
                }
                // With no voice bean, or with an authType other than 1 or 2, the click sends
                // nothing.
                if (voice != null){
                    if (authType == 1) {
                        mBasePresenter.commit(201, voice.id, input.getText().toString(), pics);

                    } else if (authType == 2) {
                        mBasePresenter.commit(202, voice.id, input.getText().toString(), pics);

                    }
                }
                 break;

        }
    }

    private void recordVoice()
    {
        // The dialog reports the saved file path and its duration. The file is uploaded as
        // mediaType 3, and the resulting bean comes back through setMedias.
        OneEmotionVoiceDialog dialog = new OneEmotionVoiceDialog();
        dialog.show(getFragmentManager(), "");
        dialog.setListener(new OneEmotionVoiceDialog.OnVoiceSaveListener()
        {
            @Override
            public void onSave(String path, int time)
            {
                List<String> list = new ArrayList<>();
                list.add(path);
                mBasePresenter.uploadMedia(3,time,list);
            }
        });
    }
    /**
     * Shared by setCertificate and setMedias. It points the player at the clip, switches to the
     * has-voice layout, and re-checks the button, since the voice URL is one of its conditions.
     */
    private void showVoiceLayout(String url , int time){
        voicePlay.setUrl(url);
        voicePlay.setLayoutBg(true);
        voiceTime = time;
        setVoiceState(true);
        checkCommitState();
    }

    @Override
    public void setUploadSuccess()
    {
        // Reached when a commit succeeds; the screen closes after the success toast.
        DialogUtils.closeProgressFragment();
        UIUtils.showToast(getString(R.string.shangcc));
        OneEmotionActivity.this.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 17 is the value the add tile passes to toSelectPic. The shared selection list is then
        // uploaded as mediaType 2.
        if (requestCode == 17
                && CollectionUtils.hasData(Constants.mSelectedImage))
        {
            mBasePresenter.uploadMedia(2, 0,Constants.mSelectedImage);
        }
    }

    @Override
    public void setCertificate(OneCertificateResponse response) {
        // Loaded images are appended after the placeholder, and the voice and text are prefilled.
        if (CollectionUtils.hasData(response.data.images)){
            picList.addAll(response.data.images);
        }
        mAdapter.notifyDataSetChanged();

        // voice is overwritten even when the response has no audio, which leaves it null and
        // blocks commit.
        voice = response.data.audio;
        if (response.data.audio != null){
            showVoiceLayout(response.data.audio.path,response.data.audio.time);
        }

        if (!StringUtils.isEmpty(response.data.text)){
            input.setText(response.data.text);
        }
    }

    @Override
    public void setMedias(OneUploadMediaResponse response) {
        // mediaType 2 responses carry images, which are appended after the existing ones.
        // mediaType 3 carries the voice, and only its first bean is used.
        if (response.mediaType == 2){
            if (CollectionUtils.hasData(response.medias)){
                picList.addAll(response.medias);
            }
            mAdapter.notifyDataSetChanged();
            // Clears the shared list so the next picker launch starts empty.
            Constants.mSelectedImage.clear();
            checkCommitState();
        }else if (response.mediaType == 3){
            if (CollectionUtils.hasData(response.medias)){
                voice = response.medias.get(0);
                showVoiceLayout(response.medias.get(0).path,response.medias.get(0).time);
            }
        }
    }


    /**
     * Maps picList to at most three tiles. With up to three entries, each entry is shown as it is
     * (the placeholder plus up to two images). With four or more, the placeholder is dropped and
     * entries 1 to 3 are shown as images.
     */
    private class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
    {
        private List<OneMediaBean> picList;
        private Context mContext;

        public MyAdapter(List<OneMediaBean> picList, Context context)
        {
            this.picList = picList;
            this.mContext = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            if (viewType == -100)
            {
                View holder = LayoutInflater.from(mContext).inflate(R.layout.one_emotion_pic_upload, parent, false);
                return new MyAddHolder(holder);
            } else
            {
                View holder = LayoutInflater.from(mContext).inflate(R.layout.one_emotion_pic_show, parent, false);
                return new MyHolder(holder);
            }
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
        {
            final OneMediaBean bean;
            // Offset by one while the placeholder is hidden. For example, with size 4, positions
            // 0, 1 and 2 bind entries 1, 2 and 3.
            if (picList.size() > 3){
                bean = picList.get(position+1);
            }else{
                bean = picList.get(position);
            }


            if (getItemViewType(position) == -100)
            {
                ((MyAddHolder) holder).itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Constants.mSelectedImage.clear();
                        // Passes 4 minus the list size, e.g. 3 when only the placeholder exists
                        // and 1 when two images are present.
                        IntentUtils.toSelectPic(OneEmotionActivity.this, 4-picList.size(),
                                6553,
                                17);
                    }
                });
            } else
            {
                ImageLoader.load(((MyHolder) holder).pic, bean.path);
                ((MyHolder) holder).pic.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                    }
                });
                ((MyHolder) holder).delete.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        // Removes the same entry that was bound, using the same offset as above.
                        // The button is re-checked because the image count is one of its
                        // conditions.
                        if (picList.size() > 3)
                        {
                            picList.remove(position+1);
                        }else{
                            picList.remove(position);
                        }
                        checkCommitState();
                        MyAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position)
        {
            // With four or more entries every tile reports type 2, which onCreateViewHolder turns
            // into an image holder.
            if (picList.size() > 3){
                return 2;
            }
            return picList.get(position).type;
        }

        @Override
        public int getItemCount()
        {
            // Caps the shown tiles at three.
            if (picList.size() > 3){
                return 3;
            }
            return picList.size();
        }
    }

    /**
     * Image tile with a picture and a delete icon, whose listeners are set in onBindViewHolder.
     */
    private class MyHolder extends RecyclerView.ViewHolder
    {
        public ImageView pic;
        public ImageView delete;

        public MyHolder(View itemView)
        {
            super(itemView);
            pic = (ImageView) itemView.findViewById(R.id.emotion_pic_show);
            delete = (ImageView) itemView.findViewById(R.id.emotion_pic_delete);
        }
    }

    /**
     * The add tile needs no child views; its click listener is set on itemView in
     * onBindViewHolder.
     */
    private class MyAddHolder extends RecyclerView.ViewHolder
    {

        public MyAddHolder(View itemView)
        {
            super(itemView);
        }
    }
}
