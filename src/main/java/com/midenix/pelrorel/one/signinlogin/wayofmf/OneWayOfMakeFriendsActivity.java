/*
 * Lists the available interests in a two-column grid of check boxes and enables Next once at least
 * one is checked. onCreate builds the adapter, which also creates the empty oneInterests list,
 * before asking the presenter for interests, which then arrive through showInterests or
 * getInterestFailure. Next, or back, opens the home screen, passing the first interest's
 * recommended users under KEY_PEOPLE, and then saves the selection. A failed fetch skips straight
 * to the home screen.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.ArrayList;

public class OneWayOfMakeFriendsActivity extends MvpBaseActivity<
        OneWayMakeFriendsPresenter> implements OneWayOfMakeFriendsView, View.OnClickListener {

    /**
     * Extra key for the recommended-user list; OneInterestedPeopleActivity reads it with the same
     * key.
     */
    public static final String KEY_PEOPLE = "people";

    private Button mNextBtn;
    /**
     * Created in the MyInterestAdapter constructor and shared by the adapter, the holders' click
     * handlers, checkBtn and fillSelectData.
     */
    private ArrayList<OneInterests> oneInterests;
    private MyInterestAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.one_way_of_make_friends_activity);

        mNextBtn = (Button) findViewById(R.id.btn_next);
        mNextBtn.setOnClickListener(this);
        // Starts disabled until checkBtn finds a checked interest.
        mNextBtn.setEnabled(false);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Must be created before getAllInterests, since its constructor sets up the list that
        // showInterests appends to.
        adapter = new MyInterestAdapter();
        recyclerView.setAdapter(adapter);


        mBasePresenter.getAllInterests();
    }

    @Override
    protected OneWayMakeFriendsPresenter createPresenter() {
        return new OneWayMakeFriendsPresenter();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_next) {
            next();
        }
    }

    /**
     * The save request is sent after finish(); finish() only schedules the close, so the call
     * still runs.
     */
    private void next() {
        UmsUitl.onClick("interest_next");
        Intent intent = new Intent(this, OneHomeActivity.class);
        // Only the recommended users of the first interest are passed on, whichever interests are
        // checked.
        if (CollectionUtils.hasData(oneInterests)) {
            intent.putParcelableArrayListExtra(KEY_PEOPLE, oneInterests.get(0).recommendUserList);
        }
        startActivity(intent);
        finish();

        mBasePresenter.saveSelectInterest(fillSelectData());
    }

    /**
     * Stops at the first checked interest; if none is checked, or the list is empty, the button is
     * disabled.
     */
    private void checkBtn() {
        for (OneInterests interests : oneInterests) {
            if (interests.isChecked) {
                mNextBtn.setEnabled(true);
                return;
            }
        }
        mNextBtn.setEnabled(false);
    }

    /**
     * The array has one slot per interest and unchecked slots keep 0, for example with ids 5, 7, 9
     * and only 7 checked the result is {0, 7, 0}.
     */
    public int[] fillSelectData() {
        int[] interestIds = new int[oneInterests.size()];
        for (int i = 0; i < oneInterests.size(); i++) {
            if (oneInterests.get(i).isChecked) {
                interestIds[i] = oneInterests.get(i).id;
            }
        }
        return interestIds;
    }

    @Override
    public void showInterests(ArrayList<OneInterests> oneInterestList) {
        // Appends rather than replaces, so a second delivery would add a duplicate set of rows.
        oneInterests.addAll(oneInterestList);
        // Pre-checks the first interest so Next starts enabled; the presenter only calls this with
        // a non-empty list.
        oneInterests.get(0).isChecked = true;
        adapter.notifyDataSetChanged();

        checkBtn();
    }

    @Override
    public void getInterestFailure() {
        intoGreet();
    }

    private void intoGreet() {
        Intent intent = new Intent(this, OneHomeActivity.class);
        startActivity(intent);
        finish();
    }

    private class MyInterestAdapter extends RecyclerView.Adapter<MyInterestHolder> {

        public MyInterestAdapter() {
            oneInterests = new ArrayList<>();
        }


        @Override
        public MyInterestHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = UIUtils.inflate(R.layout.one_select_interests_item);
            MyInterestHolder holder = new MyInterestHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyInterestHolder holder, int position) {
            // Rebinds the check state from the model each time, so recycled rows show the right
            // value.
            OneInterests oneInterests1 = oneInterests.get(position);
            holder.radioButton.setChecked(oneInterests1.isChecked);
            holder.radioButton.setText(oneInterests1.name);
        }

        @Override
        public int getItemCount() {
            return oneInterests == null ? 0 : oneInterests.size();
        }
    }

    private class MyInterestHolder extends RecyclerView.ViewHolder {
        CheckBox radioButton;

        public MyInterestHolder(View itemView) {
            super(itemView);
            radioButton = (CheckBox) itemView.findViewById(R.id.radio_btn);
            // Flips the model flag at the clicked row, redraws that row and re-checks whether Next
            // should be enabled.
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = oneInterests.get(getAdapterPosition()).isChecked;
                    oneInterests.get(getAdapterPosition()).isChecked = !isChecked;
                    adapter.notifyItemChanged(getAdapterPosition());
                    checkBtn();
                }
            });

        }
    }

    @Override
    public void onBackPressed() {
        next();
        super.onBackPressed();
    }
}
