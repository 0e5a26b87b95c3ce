/*
 * Shows the users who picked the same answer to a question, from the question id, answer id and
 * title passed in the intent. initView reads these and sets up the list, and getData then asks the
 * presenter for users. The presenter answers through getTheSameAnsUserSuccess or
 * getTheSameAnsUserFail, which stop the spinner and fill the adapter. At the same time
 * getChatRelative loads the message inbox on a background thread and gathers its user ids into
 * sayHiUsers. Each row passes that list to OneCityAdapter.setChatStyle when it is bound.
 */
package com.midenix.pelrorel.one.interaction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.TimeStamper;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.one.city.OneCityAdapter;
import com.midenix.pelrorel.one.city.OneSayHiDao;
import com.midenix.pelrorel.util.ChatUtils;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OneInteractionSameAnsPeopleActivity extends MvpBaseActivity<OneInteractionSameAnsPresenter> implements OneInteractionSameAnsView, SwipeRefreshLayout.OnRefreshListener {

    /**
     * Read from intent extras in initView and set to -1 when an extra is absent, in which case
     * getData sends no request.
     */
    private int qId, aId;
    private SwipeRefreshLayout refreshLayout;
    private MyAdapter myAdapter;
    /**
     * User ids taken from the message inbox. This is null until the inbox result arrives, so rows
     * bound before then pass null to setChatStyle.
     */
    private List<String> sayHiUsers;

    /**
     * Intent keys: qid and aid are read as ints, and aName as the title string.
     */
    public static final String KEY_PARAM_1 = "qid";
    public static final String KEY_PARAM_2 = "aid";
    public static final String KEY_PARAM_3 = "aName";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_interaction_same_ans_people_activity);
        initView();
        // getData must run after initView, because it uses refreshLayout and the qId and aId
        // values that initView sets.
        getData();
        getChatRelative();
    }

    private void getChatRelative() {
        // just("") only starts the chain and the string is ignored; subscribeOn runs the map and
        // its database reads on the io scheduler, and observeOn delivers the list on the main
        // thread.
        Observable.just("").map(new Func1<String, List<MessageInboxBean>>() {
            @Override
            public List<MessageInboxBean> call(String s) {
                TimeStamper.star("DA");

                List<MessageInboxBean> chatInfos;
                // The branch decides which inbox query supplies the user ids.
                if (ChatUtils.zhaohuFolderHide()) {
                    chatInfos = ContactsDao.getMsgInbox();
                } else {
                    chatInfos = ContactsDao.getMsgInboxPage();
                }
                return chatInfos;
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                }).subscribe(new Action1<List<MessageInboxBean>>() {
            @Override
            public void call(List<MessageInboxBean> tContactses) {

                // Ids are appended rather than replaced, so each inbox result adds to the ids
                // already held.
                if (sayHiUsers == null) {
                    sayHiUsers = new ArrayList<>();
                }
                String loginuserid = MyApplication.getInstance().getUser_2().getUserId();
                for (int i = 0; i < tContactses.size(); i++) {
                    MessageInboxBean messageInfo = tContactses.get(i);
                    String userId = "";
                    userId = messageInfo.getUserId();
                    sayHiUsers.add(userId);
                    // Notifying the adapter rebinds the visible rows, so setChatStyle runs again
                    // with the ids gathered so far.
                    myAdapter.notifyDataSetChanged();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Inbox errors are only printed, and the list stays as it was, possibly null.
                throwable.printStackTrace();
            }
        });
    }

    @Override
    protected OneInteractionSameAnsPresenter createPresenter() {
        return new OneInteractionSameAnsPresenter();
    }

    public void onBack(View view) {
        finish();
    }

    private void initView() {
        Intent intent = getIntent();
        qId = intent.getIntExtra(KEY_PARAM_1, -1);
        aId = intent.getIntExtra(KEY_PARAM_2, -1);
        String name = intent.getStringExtra(KEY_PARAM_3);
        TextView title = (TextView) findViewById(R.id.title);
        title.setText(name == null ? "" : name);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
    }

    private void getData() {
        // The spinner is turned on before the id check, and only the presenter callbacks turn it
        // off again.
        refreshLayout.setRefreshing(true);
        if (qId != -1 && aId != -1) {
            mBasePresenter.getSameAnsPeople(0, qId, aId);
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void getTheSameAnsUserSuccess(ArrayList<TheSameAnsUser> userList) {
        refreshLayout.setRefreshing(false);
        // addData replaces the adapter's list, so a pull-to-refresh shows the new result instead
        // of adding it to the old one.
        myAdapter.addData(userList);
    }

    @Override
    public void getTheSameAnsUserFail() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * Keeps its own list, which addData clears and refills from the list it is given.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyHolder> {

        ArrayList<TheSameAnsUser> userList;

        public MyAdapter() {
            super();
            userList = new ArrayList<>();
        }

        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Context context = parent.getContext();
            return new MyHolder(LayoutInflater.from(context).inflate(R.layout.one_interaction_same_ans_item, parent, false));
        }

        @Override
        public void onBindViewHolder(MyHolder holder, int position) {
            // Any exception while binding is printed, leaving that row partly bound rather than
            // crashing the list.
            try {
                final TheSameAnsUser user = userList.get(position);
                // The placeholder avatar is the male circle when sex is 0, and the female circle
                // for any other value.
                ImageLoader.loadCircle(holder.icon, user.userIcon, user.sex == 0 ? R.drawable.one_portrait_male_circle
                        : R.drawable.one_portrait_female_circle, false);
                holder.nickname.setText(user.nickName);
                if (user.sex == 1) {
                    holder.sex.setBackgroundResource(R.drawable.one_recom_icon_female);
                } else {
                    holder.sex.setBackgroundResource(R.drawable.one_recom_icon_male);
                }
                // The age number is followed by the R.string.sui text, so an age of 25 shows as 25
                // followed by that string.
                holder.age.setText(user.age + getString(R.string.sui));
                holder.address.setText(user.address == null ? "" : user.address);
                // A say-hi record of 1 gives the blue R.string.qult style; any other value gives
                // the R.string.kuaisz style with opaque white text.
                if (OneSayHiDao.getSayHiById(user.userId) == 1) {
                    holder.sayHi.setBackgroundResource(R.drawable.one_city_chat_selector);
                    holder.sayHi.setTextColor(UIUtils.getColor(R.color.color_4a82fa));
                    holder.sayHi.setText(R.string.qult);
                } else {
                    holder.sayHi.setBackgroundResource(R.drawable.one_city_sayhi_selelctor);
                    holder.sayHi.setTextColor(0xffffffff);
                    holder.sayHi.setText(R.string.kuaisz);
                }

                // 进入个人中心详情
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentUtils.startDetailActivity(v.getContext(), user.userId);
                    }
                });

                // Runs on every bind with the current sayHiUsers, after the button style above has
                // been applied.
                OneCityAdapter.setChatStyle(OneInteractionSameAnsPeopleActivity.this, holder.sayHi,
                        user.userId, user.userIcon, user.nickName, sayHiUsers);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return userList.size();
        }

        /**
         * Clears first, so the call replaces the rows; an empty list leaves the view empty.
         */
        public void addData(ArrayList<TheSameAnsUser> userList) {
            this.userList.clear();
            this.userList.addAll(userList);
            notifyDataSetChanged();
        }
    }

    /**
     * Caches the row's views, and registers itself as the say-hi button's click listener.
     */
    private class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView icon;
        ImageView sex;
        TextView nickname;
        TextView address;
        TextView age;
        Button sayHi;

        public MyHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            sex = (ImageView) itemView.findViewById(R.id.sex);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            age = (TextView) itemView.findViewById(R.id.age);
            address = (TextView) itemView.findViewById(R.id.address);
            sayHi = (Button) itemView.findViewById(R.id.hi);
            sayHi.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }
}
