/*
 * Shows one interaction question with its image and records the user's choice. The question
 * arrives in the Intent under OneInteractionFragment.KEY_DATA. The presenter first looks up any
 * stored answer on a background task and then calls queryBack, which hands the question and the
 * answered flag to the OneInteractionQaView. Choices made in that view come back through onSelect
 * and are saved by the presenter.
 */
package com.midenix.pelrorel.one.interaction;

import android.os.Bundle;
import android.widget.ImageView;

import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;

import java.util.ArrayList;

public class OneInteractionQuestionActivity extends MvpBaseActivity<OneInteractionQuestionPresenter> implements OneInteractionQuestionView,
        OneInteractionQaView.OneInteractionQaListener {

    private OneInteractionQaView qaView;
    private OneInteraction interaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_interaction_question_activity);
        initView();
    }

    @Override
    protected OneInteractionQuestionPresenter createPresenter() {
        return new OneInteractionQuestionPresenter();
    }

    private void initView() {
        interaction = getIntent().getParcelableExtra(OneInteractionFragment.KEY_DATA);
        ImageView actImg = (ImageView) findViewById(R.id.image);
        ImageLoader.load(actImg,interaction.imgUrl, R.drawable.one_space_photo_default_bg, R.drawable.one_space_photo_default_bg);
        qaView = (OneInteractionQaView) findViewById(R.id.qaview);
        qaView.setListener(this);
        // The view is filled only in queryBack, after this lookup has marked any stored answer on
        // the same interaction object.
        mBasePresenter.queryTheInteractionFromDb(interaction);
    }

    /**
     * 保存选择的答案
     *
     * @param qid
     * @param aid
     * @param ans
     * @param amount
     */
    @Override
    public void onSelect(int qid, int aid, String ans, int amount) {
        // The answer text is not passed on; only the ids and the count are saved.
        mBasePresenter.saveSelectAns(qid, aid, amount);
    }

    @Override
    public void onShowPeople(int qid, int aid, String ans, int amount) {

    }

    @Override
    public void queryBack(boolean answer) {
        qaView.setData(interaction, answer);
    }

    @Override
    public void getTheSameAnsUserFail() {

    }

    @Override
    public void getTheSameAnsUserSuccess(ArrayList<TheSameAnsUser> users) {

    }
}
