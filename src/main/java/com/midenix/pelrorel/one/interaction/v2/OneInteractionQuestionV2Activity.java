/*
 * Shows one interaction's image and question, and a bottom sheet grid of users who picked the same
 * answer. On start the presenter checks the database for an earlier choice and answers through
 * queryBack, which fills the question view. When an answer is chosen, onSelect saves it and then
 * runs onShowPeople. onShowPeople titles the sheet, opens it by giving it a 230dp peek height and
 * requests the users. The sheet is hidden by setting its peek height to 0, either when it
 * collapses or on back press.
 */
package com.midenix.pelrorel.one.interaction.v2;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.interaction.OneInteraction;
import com.midenix.pelrorel.one.interaction.OneInteractionQaView;
import com.midenix.pelrorel.one.interaction.OneInteractionQuestionPresenter;
import com.midenix.pelrorel.one.interaction.OneInteractionQuestionView;
import com.midenix.pelrorel.one.interaction.TheSameAnsUser;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.ArrayList;

public class OneInteractionQuestionV2Activity extends MvpBaseActivity<OneInteractionQuestionPresenter> implements OneInteractionQuestionView, OneInteractionQaView.OneInteractionQaListener {

    /**
     * Taken from the "interaction" intent extra; initView dereferences it at once, so the activity
     * cannot start without it.
     */
    private OneInteraction interaction;
    private OneInteractionQaView qaView;

    private BottomSheetBehavior mBottomSheetBehavior;

    private TextView resultTitle;
    private ProgressBar progressBar;

    private OneInteractionResultAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_interaction_question_v2_activity);
        initView();
        initBottomSheet();
    }

    @Override
    protected OneInteractionQuestionPresenter createPresenter() {
        return new OneInteractionQuestionPresenter();
    }

    private void initView() {
        interaction = getIntent().getParcelableExtra("interaction");
        ImageView imageView = (ImageView) findViewById(R.id.image);
        ImageLoader.load(imageView, interaction.imgUrl, R.drawable.one_space_photo_default_bg, R.drawable.one_space_photo_default_bg);
        qaView = (OneInteractionQaView) findViewById(R.id.qaview);
        qaView.setListener(this);
        // The stored selection comes back through queryBack, which passes it to qaView.
        mBasePresenter.queryTheInteractionFromDb(interaction);
    }

    private void initBottomSheet() {
        resultTitle = (TextView) findViewById(R.id.title);
        progressBar = (ProgressBar) findViewById(R.id.progress);


        // With 7dp on both sides of every cell, neighbouring avatars end up 14dp apart, and each
        // row gets 14dp below it.
        final int margin7Dp = UIUtils.dip2px(7);
        final int margin14Dp = UIUtils.dip2px(14);

        // Four avatars per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setAutoMeasureEnabled(true);

        adapter = new OneInteractionResultAdapter();
        final RecyclerView bsRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        bsRecyclerView.setLayoutManager(gridLayoutManager);
        bsRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(margin7Dp, 0, margin7Dp, margin14Dp);
            }
        });
        bsRecyclerView.setAdapter(adapter);

        // The sheet is the recycler view's grandparent, so the layout must keep that nesting.
        // BottomSheetBehavior.from throws if that view has no bottom sheet behavior.
        FrameLayout bottomSheet = (FrameLayout) bsRecyclerView.getParent().getParent();
        mBottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    LogUtil.i(TAG, "newState == " + newState);
                    // On collapse the peek height drops to 0, so the sheet hides fully instead of
                    // resting at its 230dp peek.
                    if (newState == BottomSheetBehavior.STATE_COLLAPSED) {

                        mBottomSheetBehavior.setPeekHeight(0);
                    }
                }

                @Override
                public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                    LogUtil.i(TAG, "slideOffset == " + slideOffset);
                }
            });
        }
    }

    public void onBack(View view) {
        finish();
    }

    @Override
    public void onSelect(int iId, int ansId, String ansName, int parentId) {
        UmsUitl.onClick("interaction_ans");
        mBasePresenter.saveSelectAns(iId, ansId, parentId);
        onShowPeople(iId, ansId, ansName, parentId);
    }

    @Override
    public void onShowPeople(int iId, int ansId, String ansName, int parentId) {
        resultTitle.setText(ansName);
        showBSDialog();
        getData(iId, ansId, parentId);
        UmsUitl.onClick("interaction_show_user");
    }

    @Override
    public void queryBack(boolean selected) {
        // selected is the presenter's result from the database check started in initView.
        qaView.setData(interaction, selected);
    }

    @Override
    public void getTheSameAnsUserSuccess(ArrayList<TheSameAnsUser> userList) {
        progressBar.setVisibility(View.GONE);
        // addData replaces the grid, so users from a previously viewed answer are not kept.
        adapter.addData(userList);
    }

    @Override
    public void getTheSameAnsUserFail() {
        progressBar.setVisibility(View.GONE);
    }


    @Override
    public void onBackPressed() {
        // Back first hides a sheet that is showing, meaning its peek height is non-zero, and
        // finishes only when the sheet is already hidden. While the sheet is settling, back
        // finishes the activity.
        if (mBottomSheetBehavior.getState() != BottomSheetBehavior.STATE_SETTLING
                && mBottomSheetBehavior.getPeekHeight() != 0) {

            mBottomSheetBehavior.setPeekHeight(0);
        } else {

            finish();
        }
    }

    private void showBSDialog() {
        progressBar.setVisibility(View.VISIBLE);
        // The 230dp peek is converted to pixels, for example 460px at a density of 2.
        final int height = UIUtils.dip2px(230);
        mBottomSheetBehavior.setPeekHeight(height);
    }

    /**
     * The fourth argument receives the parentId from onShowPeople, and nothing is requested when
     * either id is -1.
     */
    private void getData(int qId, int aId, int questionPosition) {
        if (qId != -1 && aId != -1) {
            mBasePresenter.getSameAnsPeople(0, qId, aId, questionPosition);
        }
    }
}
