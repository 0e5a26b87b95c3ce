/*
 * Feeds a RecyclerView with up to three kinds of rows: an advertisement row at the top when
 * advList has data, one row per OneUser, and a load-more footer once userList holds more than 19
 * users. getItemCount and getItemViewType apply the same rules. onBindViewHolder shifts positions
 * back by one when the ad row is present, so they index userList correctly. The setters replace
 * lists and flags without notifying, so callers must refresh the adapter themselves.
 */
package com.midenix.pelrorel.one.recommend;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.city.OneUser;
import com.midenix.pelrorel.one.detail.OneDetailBean;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseBean;
import com.midenix.pelrorel.one.recommend.advertisement.OneAdvertiseHolder;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class OneRecommendAdapter extends RecyclerView.Adapter {

    private final int ADVERTISE_HOLDER = 1;
    private final int RECOMMEND_HOLDER = 2;
    private final int RECOMMEND_LOADMORE = 3;

    /**
     * This is an index into userList, not an adapter position, and marks the row to highlight. -1
     * means none.
     */
    private int searchIndex = -1;
    private Context mContext;
    private List<OneUser> userList;
    private List<OneAdvertiseBean> advList;
    private OneRecommendFragment fragment;
    /**
     * Handed to the footer on each bind, so a change only shows after the footer is rebound.
     */
    private boolean loadComplete;


    public OneRecommendAdapter(Context context, List<OneUser> userList, OneRecommendFragment fragment) {
        mContext = context;
        this.userList = userList;
        this.fragment = fragment;
    }

    public void setUserList(List<OneUser> list) {
        this.userList = list;
    }

    public void setAdvList(List<OneAdvertiseBean> list) {
        this.advList = list;
    }

    /**
     * Returns null for an unknown type. getItemViewType only produces the three handled values.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case RECOMMEND_HOLDER: {
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.one_recommend_item_layout, parent, false);
                return new ViewHolder(rootView);
            }

            case ADVERTISE_HOLDER: {
                View rootView = LayoutInflater.from(mContext).inflate(R.layout.one_advertise_layout, parent, false);
                return new OneAdvertiseHolder(rootView);
            }

            case RECOMMEND_LOADMORE: {
                return OneLoadMoreHolder.getHolder(mContext, parent);
            }

            default: {
                return null;
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        int viewType = getItemViewType(position);
        switch (viewType) {
            case RECOMMEND_HOLDER:
                // When the ad row sits at position 0, user rows start at position 1. For example,
                // adapter position 5 binds userList.get(4).
                if (CollectionUtils.hasData(advList)) {
                    ((ViewHolder) holder).bind(position - 1);
                } else {
                    ((ViewHolder) holder).bind(position);
                }
                break;

            case ADVERTISE_HOLDER:
                ((OneAdvertiseHolder) holder).bind(mContext, advList,fragment);
                break;

            case RECOMMEND_LOADMORE:
                ((OneLoadMoreHolder) holder).setLoadComplete(loadComplete);
                break;
        }
    }

    public void setLoadComplete(boolean loadComplete) {
        this.loadComplete = loadComplete;
    }

    /**
     * The ad check runs first, so position 0 is the ad row whenever advList has data. The footer
     * goes on the last position only when userList has 20 or more users.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 && CollectionUtils.hasData(advList)) {
            return ADVERTISE_HOLDER;
        } else if (userList.size() > 19 && position == getItemCount() - 1) {
            return RECOMMEND_LOADMORE;
        } else {
            return RECOMMEND_HOLDER;
        }
    }

    /**
     * Worked counts: 20 users with ads gives 22 (ad, 20 users, footer). 20 users without ads gives
     * 21. 5 users with ads gives 6. An empty or null userList gives 0 even when ads exist.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (CollectionUtils.hasData(userList)) {
            if (CollectionUtils.hasData(advList)) {
                if (userList.size() > 19) {
                    itemCount = userList.size() + 2;
                } else {
                    itemCount = userList.size() + 1;
                }
            } else {
                if (userList.size() > 19) {
                    itemCount =  userList.size() + 1;
                } else {
                    itemCount = userList.size();
                }
            }
        }

        return itemCount;
    }

    /**
     * Takes a userList index. Rows are highlighted by comparing against the index passed to bind,
     * which excludes the ad row.
     */
    public void setSearchIndex(int index) {
        searchIndex = index;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView state;
        public ImageView picture;
        public TextView title;
        public TextView nick;
        public ImageView sex;
        public TextView age;
        public TextView address;
        public RelativeLayout linearLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            state = (TextView) itemView.findViewById(R.id.recommend_item_state);
            picture = (ImageView) itemView.findViewById(R.id.recommend_item_picture);
            title = (TextView) itemView.findViewById(R.id.recommend_item_title);
            nick = (TextView) itemView.findViewById(R.id.recommend_item_nick);
            sex = (ImageView) itemView.findViewById(R.id.recommend_item_sex);
            age = (TextView) itemView.findViewById(R.id.recommend_item_age);
            address = (TextView) itemView.findViewById(R.id.recommend_item_address);
            linearLayout = (RelativeLayout) itemView.findViewById(R.id.recommend_item_layout);
        }

        /**
         * position is a userList index, already adjusted for the ad row by onBindViewHolder. It is
         * captured as final for the click handler below.
         */
        public void bind(final int position) {

            OneUser oneUser = userList.get(position);

            // When ToolsUtil.isMan() is true, the user's activeTimeString is shown. Otherwise one
            // of two fixed strings is chosen, depending on whether isOnline equals 1.
            if (ToolsUtil.isMan()) {
                state.setText(oneUser.activeTimeString);
            } else {
                if (oneUser.isOnline == 1) {
                    state.setText(UIUtils.getString(R.string.zaix));
                } else {
                    state.setText(UIUtils.getString(R.string.lix));
                }
            }
            // The drawable left from the previous binding is cleared before loading this user's
            // icon, with the default portrait used as placeholder and error image.
            picture.setImageDrawable(null);
            ImageLoader.load(picture, oneUser.userIcon, R.drawable.one_portrait_default_big, R.drawable.one_portrait_default_big);

            String tagName;
            // The interest is picked at random on every bind, so the same user can show a
            // different tag after scrolling away and back. With no interests, a fixed string is
            // shown.
            if (oneUser == null || oneUser.interest == null || oneUser.interest.size() <= 0) {
                tagName = mContext.getString(R.string.xiansy);
            } else {
                tagName = oneUser.interest.get(new Random().nextInt(oneUser.interest.size())).name;
            }
            title.setText(tagName);

            //set nick name
            nick.setText("");

            // Under an Arabic locale nicknames are cut to 14 characters, and to 7 otherwise. For
            // example, a 10-character nickname shows its first 7 characters outside Arabic and all
            // 10 inside.
            if (Utils.checkLanguage("ar")) {
                if (!StringUtils.isEmpty(oneUser.nickName)) {
                    if (oneUser.nickName.length() > 14) {
                        nick.setText(oneUser.nickName.substring(0, 14));
                    } else {
                        nick.setText(oneUser.nickName);
                    }
                }
            } else {
                if (!StringUtils.isEmpty(oneUser.nickName)) {
                    if (oneUser.nickName.length() > 7) {
                        nick.setText(oneUser.nickName.substring(0, 7));
                    } else {
                        nick.setText(oneUser.nickName);
                    }
                }
            }

            if (searchIndex == position) {
                itemView.setBackgroundResource(R.drawable.one_search_bg);
            } else {
                itemView.setBackgroundColor(Color.WHITE);
            }

            // A sex of 1 gets the female icon, and any other value gets the male icon.
            sex.setImageResource(oneUser.sex == 1 ? R.drawable.one_recom_icon_female_1 : R.drawable.one_recom_icon_male_1);
            age.setText(oneUser.age + mContext.getString(R.string.sui));
            address.setText(oneUser.city);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On the first click after a search, the highlight is cleared and the old row
                    // is refreshed. One is added back to its index when the ad row shifts
                    // positions.
                    if (searchIndex > -1) {
                        int index = searchIndex;
                        searchIndex = -1;
                        notifyItemChanged(CollectionUtils.hasData(advList) ? index + 1 : index);
                    }
                    ArrayList<OneDetailBean> list = new ArrayList<>();
                    // Builds the detail list from the clicked user to the end, skipping users with
                    // an empty userId. For example, clicking index 3 of 10 users yields up to 7
                    // beans, starting with the clicked user.
                    for (int i = position; i < userList.size(); i++) {
                        if (!StringUtils.isEmpty(userList.get(i).userId)) {
                            OneDetailBean bean = new OneDetailBean();
                            bean.id = userList.get(i).userId;
                            bean.online = userList.get(i).isOnline;
                            list.add(bean);
                        }
                    }
                    IntentUtils.startDetailActivity(mContext, list);
                }
            });
        }
    }
}
