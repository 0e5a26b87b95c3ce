/*
 * Shows the avatars of up to six recommended users passed in by the interest-selection screen and,
 * on the hello button or back, greets them all and moves to the home screen. The user list arrives
 * as a parcelable extra under OneWayOfMakeFriendsActivity.KEY_PEOPLE, is kept in
 * oneRecommendUsers, and is handed to the presenter, which sends one group-hello request and
 * records local greet letters. The home screen is opened whether or not there was anyone to greet.
 */
package com.midenix.pelrorel.one.signinlogin.wayofmf;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.one.home.OneHomeActivity;
import com.midenix.pelrorel.util.UmsUitl;

import java.util.ArrayList;

public class OneInterestedPeopleActivity extends MvpBaseActivity<
        OneInterestedPeoplePresenter> implements OneInterestedPeopleView, View.OnClickListener {

    /**
     * Six fixed avatar slots, filled in list order by loadImg; iv1 shows the first user and iv6
     * the sixth.
     */
    ImageView iv1;
    ImageView iv2;
    ImageView iv3;
    ImageView iv4;
    ImageView iv5;
    ImageView iv6;

    /**
     * Read from the intent in initView; may be null if the extra is absent, which the null checks
     * in loadImg and sayHello allow for.
     */
    private ArrayList<OneRecommendUser> oneRecommendUsers;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_interested_people_activity);
        initView();
    }

    @Override
    protected OneInterestedPeoplePresenter createPresenter() {
        return new OneInterestedPeoplePresenter();
    }

    private void initView() {
        // Must run before loadImg and before any click, since both read this list.
        oneRecommendUsers = getIntent().getParcelableArrayListExtra(OneWayOfMakeFriendsActivity.KEY_PEOPLE);
        findViewById(R.id.btn_say_hello).setOnClickListener(this);

        iv1 = (ImageView) findViewById(R.id.iv1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        iv4 = (ImageView) findViewById(R.id.iv4);
        iv5 = (ImageView) findViewById(R.id.iv5);
        iv6 = (ImageView) findViewById(R.id.iv6);
        loadImg();
    }

    /**
     * Loads images only when at least six users are present, for example 4 users leave all six
     * slots empty, while 8 users fill the slots with the first six and ignore the rest.
     */
    private void loadImg() {
        if (null != oneRecommendUsers && oneRecommendUsers.size() >= 6) {
            ImageLoader.loadCircle(iv1, oneRecommendUsers.get(0).userIcon);
            ImageLoader.loadCircle(iv2, oneRecommendUsers.get(1).userIcon);
            ImageLoader.loadCircle(iv3, oneRecommendUsers.get(2).userIcon);
            ImageLoader.loadCircle(iv4, oneRecommendUsers.get(3).userIcon);
            ImageLoader.loadCircle(iv5, oneRecommendUsers.get(4).userIcon);
            ImageLoader.loadCircle(iv6, oneRecommendUsers.get(5).userIcon);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_say_hello) {
            sayHello();
        }
    }

    /**
     * Logs the click event, then sends the greeting only if the list has entries, and in every
     * case goes on to the home screen.
     */
    private void sayHello() {
        UmsUitl.onClick("recommend_next");
        if (CollectionUtils.hasData(oneRecommendUsers)) {
            mBasePresenter.sayGroupHello(oneRecommendUsers);
        }
        intoHomePage();
    }

    /**
     * finish() removes this screen so that going back from home does not return here.
     */
    private void intoHomePage() {
        startActivity(new Intent(this, OneHomeActivity.class));
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        sayHello();
    }

    private class MyInterestPeopleAdapter extends RecyclerView.Adapter<MyInterestPeopleHolder> {
        @Override
        public MyInterestPeopleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = UIUtils.inflate(R.layout.one_interested_people_item);
            MyInterestPeopleHolder holder = new MyInterestPeopleHolder(inflate);
            return holder;
        }

        @Override
        public void onBindViewHolder(MyInterestPeopleHolder holder, int position) {
            OneRecommendUser oneRecommendUser = oneRecommendUsers.get(position);
            ImageLoader.loadCircle(holder.icon, oneRecommendUser.userIcon);
        }

        @Override
        public int getItemCount() {
            return oneRecommendUsers == null ? 0 : oneRecommendUsers.size();
        }
    }

    private class MyInterestPeopleHolder extends RecyclerView.ViewHolder {

        ImageView icon;

        public MyInterestPeopleHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }


}
