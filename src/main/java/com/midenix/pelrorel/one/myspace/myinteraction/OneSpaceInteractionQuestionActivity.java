/*
 * Screen that shows a single interaction question, taken from the "interaction" intent extra, and
 * a bottom sheet listing the users who gave a chosen answer. When an answer is tapped, qaView
 * calls onShowPeople, which titles the sheet, reveals it with a spinner and asks the presenter for
 * matching users. The presenter replies through getTheSameAnsUserSuccess or getTheSameAnsUserFail.
 * The sheet's peek height doubles as its visibility state: 0 means hidden and 230 dp means shown.
 */
package com.midenix.pelrorel.one.myspace.myinteraction;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.detail.OneAnswerInteraction;
import com.midenix.pelrorel.one.interaction.TheSameAnsUser;
import com.midenix.pelrorel.one.interaction.v2.OneInteractionResultAdapter;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.ArrayList;

public class OneSpaceInteractionQuestionActivity extends MvpBaseActivity<OneSpaceInteractionPresenter> implements OneSpaceInteractionInView, OneSpaceInteractionQaView.OneInteractionQaListener {
    private OneSpaceInteractionQaView qaView;
    private BottomSheetBehavior mBottomSheetBehavior;
    private OneInteractionResultAdapter adapter;
    private ProgressBar progressBar;
    private TextView resultTitle;
    private OneAnswerInteraction interaction;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_space_interaction_question_activity);
        initView();
        initBottomSheet();
    }

    @Override
    public OneSpaceInteractionPresenter createPresenter() {
        return new OneSpaceInteractionPresenter();
    }

    private void initView(){
        interaction = getIntent().getParcelableExtra("interaction");
        qaView = findViewById(R.id.qaview);
        qaView.setListener(this);

        // Passing true re-highlights the answer that the data marks as checked.
        qaView.setData(interaction,true);
    }

    private void initBottomSheet() {
        resultTitle = findViewById(R.id.title);
        progressBar = findViewById(R.id.progress);

        // Shows four users per row, with 7 dp of spacing on each side and 14 dp below.
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setAutoMeasureEnabled(true);

        adapter = new OneInteractionResultAdapter();
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(UIUtils.dip2px(7), 0, UIUtils.dip2px(7), UIUtils.dip2px(14));
            }
        });

        recyclerView.setAdapter(adapter);

        // The sheet is the recycler view's grandparent, which must be a FrameLayout for the cast
        // to succeed. BottomSheetBehavior.from throws if that view's layout params carry no
        // BottomSheetBehavior.
        mBottomSheetBehavior = BottomSheetBehavior.from((FrameLayout) recyclerView.getParent().getParent());
        if (mBottomSheetBehavior != null) {
            mBottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(@NonNull View bottomSheet, int newState) {
                    LogUtil.i(TAG, "newState == " + newState);
                    // Dragging the sheet down to collapsed resets the peek height to 0, so the
                    // sheet hides fully instead of resting at 230 dp.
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
        this.finish();
    }

    @Override
    public void getTheSameAnsUserSuccess(ArrayList<TheSameAnsUser> userList) {
        // Both outcomes clear the spinner that showBSDialog made visible.
        progressBar.setVisibility(View.GONE);
        adapter.addData(userList);
    }

    @Override
    public void getTheSameAnsUserFail() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onSelect(int questionId, int answerId, int position) {

    }

    @Override
    public void onShowPeople(int qid, int aid, String answer, int num) {
        resultTitle.setText(answer);
        showBSDialog();
        getData(qid,aid,num);
        UmsUitl.onClick("interaction_show_user");
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity when the sheet is hidden or still moving. Otherwise the first
        // back press only hides the sheet.
        if (mBottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING || mBottomSheetBehavior.getPeekHeight() == 0) {
            this.finish();
        } else {
            mBottomSheetBehavior.setPeekHeight(0);
        }
    }

    private void showBSDialog() {
        progressBar.setVisibility(View.VISIBLE);
        // Raising the peek height from 0 to 230 dp is what reveals the sheet.
        mBottomSheetBehavior.setPeekHeight(UIUtils.dip2px(230));
    }

    private void getData(int qid, int aid, int num) {
        // A request is sent only when neither id is -1. The first argument is always passed as 0.
        if (qid != -1 && aid != -1) {
            mBasePresenter.getSameAnsPeople(0, qid, aid, num);
        }
    }
}
