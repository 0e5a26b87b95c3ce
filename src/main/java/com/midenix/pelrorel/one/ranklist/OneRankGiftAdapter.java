/*
 * Binds the gift leaderboard, whose layout depends on index. When index is 1, a header row is
 * placed before the users, so the item count is one more than the list size and each row reads the
 * user one position earlier. In that case the header shows only the current-period panel, with no
 * user. For any other index, the first user fills the header row beside the gift image and name
 * from giftView, and the remaining users fill numbered rows. Portrait clicks open a profile only
 * under the single rule in goDetailActivity.
 */
package com.midenix.pelrorel.one.ranklist;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.IntentUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.List;

/**
 * describe: 礼物排行适配器
 */

public class OneRankGiftAdapter extends RecyclerView.Adapter {

    private Context mContext;

    private List<OneRankUser> users;
    /**
     * Selects the layout: 1 adds the user-less header row and shifts data by one, while any other
     * value puts users[0] in the header.
     */
    private int index;
    /**
     * Gift image and name for the header; when null, those views are left unchanged.
     */
    private OneRankGiftView giftView;

    public OneRankGiftAdapter(Context mContext, List<OneRankUser> users, OneRankGiftView giftView, int index) {
        this.mContext = mContext;
        this.giftView = giftView;
        this.users = users;
        this.index = index;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MyHeadHolder(LayoutInflater.from(mContext).inflate(R.layout.one_rank_gift_head_holder, parent, false));
        } else {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_rank_holder, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // With index 1 the header holds no user, so null is passed and MyHeadHolder.bind
            // returns before reading it.
            if (index == 1) {
                ((MyHeadHolder) holder).bind(null);
            } else {
                ((MyHeadHolder) holder).bind(users.get(position));
            }
        } else if (position > 0) {
            // Worked example: with index 1, position 1 binds users[0] with 0, shown as rank 01.
            // With any other index, position 1 binds users[1] with 1, shown as rank 02.
            if (index == 1) {   //首行为表头，数据下标偏移一位
                ((MyHolder) holder).bind(users.get(position - 1), (position - 1));
            } else {
                ((MyHolder) holder).bind(users.get(position), position);
            }
        }
    }

    @Override
    public int getItemCount() {

        if (index == 1) {
            // A null list still yields 1, the header row alone; with 3 users the count is 4.
            return users != null ? users.size() + 1 : 1;
        }
        // For other index values the header uses a list entry, so the count equals the list size
        // and an empty list shows nothing.
        return users.size();
    }

    private void setOnlineState(View stateView, int status) {
        // 1 is online, 2 busy and 3 offline; other values leave whatever background a recycled
        // view already has.
        switch (status) {
            case 1:
                stateView.setBackgroundResource(R.drawable.one_rank_online);
                break;
            case 2:
                stateView.setBackgroundResource(R.drawable.one_rank_busy);
                break;
            case 3:
                stateView.setBackgroundResource(R.drawable.one_rank_offline);
                break;
            default:
                break;
        }
    }

    public void goDetailActivity(OneRankUser oneRankUser) {
        // Opens the profile only for a user who is not the viewer, has sex 1, and when
        // ToolsUtil.isMan() holds; otherwise the click does nothing.
        if (!MyApplication.getInstance().getUserView().getUserId().equals(oneRankUser.userId) && oneRankUser.sex == 1 && ToolsUtil.isMan()) {
            IntentUtils.startDetailActivity(mContext, oneRankUser.userId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 builds the header layout; types 2 and 0 both inflate the plain row.
        if (position == 0) {
            return 1;
        } else if (position == 1) {
            return 2;
        } else {
            return 0;
        }
    }

    public class MyHolder extends RecyclerView.ViewHolder {

        private ImageView portrait;
        private TextView nick;
        private ImageView sex;
        private ImageView grade;
        private TextView level;
        private TextView count;
        private View state;
        private ImageView portraitLayout;
        private RelativeLayout mainLayout;

        public MyHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.rank_portrait);
            nick = (TextView) itemView.findViewById(R.id.rank_nick);
            sex = (ImageView) itemView.findViewById(R.id.rank_sex);
            grade = (ImageView) itemView.findViewById(R.id.rank_grade);
            state = itemView.findViewById(R.id.rank_state);
            level = (TextView) itemView.findViewById(R.id.rank_level);
            count = (TextView) itemView.findViewById(R.id.rank_count);
            portraitLayout = (ImageView) itemView.findViewById(R.id.wangg_iv);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }

        public void bind(final OneRankUser user, int position) {
            ImageLoader.loadCircle(portrait, user.userIcon, user.sex == 0 ? R.drawable.one_portrait_male_circle : R.drawable.one_portrait_female_circle, true);
            nick.setText(user.nickName);
            sex.setImageResource(user.sex == 1 ? R.drawable.one_recom_icon_female_1 : R.drawable.one_recom_icon_male_1);
            sex.setBackgroundResource(user.sex == 1 ? R.drawable.one_recommend_female_layout : R.drawable.one_recommend_male_layout);

            if (user.sex == 0) {
                grade.setImageResource(user.vipLevel > 0 ? R.drawable.one_crown : R.drawable.one_crown_non);
            } else {
                Utils.setUserLevelIcon(grade, user.level);
            }
            // The grade image is set, but the view is always hidden in this list.
            grade.setVisibility(View.GONE);
            setOnlineState(state, user.online);

            setUserLevel(level, position + 1);

            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailActivity(user);
                }
            });
            // Plain coin count; no icon is attached to the text in this list.
            count.setText("" + user.coin);
        }

        private void setUserLevel(TextView level, int position) {
            // Ranks below 10 are zero padded, so rank 1 shows as 01 and rank 12 as 12.
            if (position < 10) {
                level.setText("0" + position);
            } else {
                level.setText(position + "");
            }

            // Rank 1 appears only with index 1, at position 1 under the user-less header, and gets
            // the top-rounded background; the crown view is not touched for it.
            if (position == 1) {
                mainLayout.setBackgroundResource(R.drawable.pp_round_white_bg_top_20new);
            } else if (position == 2) {
                // With index 1, rank 2 sits below rank 1 and gets white. Otherwise rank 2 is the
                // first row under the user's header, so it takes the rounded top.
                if (index == 1) {
                    mainLayout.setBackgroundResource(R.color.white);
                } else {
                    mainLayout.setBackgroundResource(R.drawable.pp_round_white_bg_top_20new);
                }
                portraitLayout.setImageResource(R.drawable.rank_crown_sec);
                portraitLayout.setVisibility(View.VISIBLE);
            } else if (position == 3) {
                portraitLayout.setImageResource(R.drawable.rank_crown_third);
                portraitLayout.setVisibility(View.VISIBLE);
                mainLayout.setBackgroundResource(R.color.white);
            } else {
                // Lower ranks keep the crown slot INVISIBLE, not GONE, so its space is kept and
                // the rows align.
                mainLayout.setBackgroundResource(R.color.white);
                portraitLayout.setImageResource(R.drawable.rank_crown_third);
                portraitLayout.setVisibility(View.INVISIBLE);
            }
            level.setCompoundDrawables(null, null, null, null);
        }
    }

    public class MyHeadHolder extends RecyclerView.ViewHolder {

        private ImageView portrait;
        private TextView nick;
        private ImageView sex;
        private LinearLayout giftCurrent;
        private TextView giftCurrentTv;
        private LinearLayout giftLast;
        private ImageView giftNum;
        private RelativeLayout rightLayout;
        private View state;
        private TextView giftCount;
        private TextView giftName;
        private ImageView giftImage;
        private ImageView giftBg;

        public MyHeadHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.rank_head_portrait);
            nick = (TextView) itemView.findViewById(R.id.rank_head_nick);
            sex = (ImageView) itemView.findViewById(R.id.rank_head_sex);
            state = itemView.findViewById(R.id.rank_head_state);
            giftImage = (ImageView) itemView.findViewById(R.id.rank_gift_head_image);
            giftName = (TextView) itemView.findViewById(R.id.rank_gift_head_name);
            giftCount = (TextView) itemView.findViewById(R.id.rank_gift_head_count);
            giftCurrent = (LinearLayout) itemView.findViewById(R.id.rank_gift_current);
            giftCurrentTv = (TextView) itemView.findViewById(R.id.rank_gift_current_tv);
            giftLast = (LinearLayout) itemView.findViewById(R.id.rank_gift_last);
            giftBg = (ImageView) itemView.findViewById(R.id.rank_gift_bg);
            giftNum = (ImageView) itemView.findViewById(R.id.rank_gift_num);
            rightLayout = (RelativeLayout) itemView.findViewById(R.id.rank_gift_layout_3);
        }

        public void bind(final OneRankUser user) {

            // When giftView is null the gift image and name are left unchanged. The shown name is
            // the R.string.de text followed by the gift name.
            if (giftView != null) {
                ImageLoader.load(giftImage, giftView.giftImg);
                giftName.setText(UIUtils.getString(R.string.de) + giftView.giftName);
            }

            // The same params object is read and set back unchanged in both branches.
            RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams) rightLayout.getLayoutParams();
            // Index 1 shows only the current-period panels and hides the count and gift name. It
            // then returns before reading any user field, which is what lets onBindViewHolder pass
            // null.
            if (index == 1) {
                giftCurrent.setVisibility(View.VISIBLE);
                giftCurrentTv.setVisibility(View.VISIBLE);
                giftLast.setVisibility(View.GONE);
                giftBg.setImageResource(R.drawable.rank_namelist);
                giftCount.setVisibility(View.GONE);
                rightLayout.setLayoutParams(layoutParams3);
                giftName.setVisibility(View.GONE);

                return;
            } else {
                // Other indexes show the last-period panel with the count and gift name before
                // filling in the top user's details.
                giftCurrent.setVisibility(View.GONE);
                giftCurrentTv.setVisibility(View.GONE);
                giftLast.setVisibility(View.VISIBLE);
                giftCount.setVisibility(View.VISIBLE);
                giftBg.setImageResource(R.drawable.rank_namelist);
                giftName.setVisibility(View.VISIBLE);
                rightLayout.setLayoutParams(layoutParams3);
            }
            // Returns with the panels shown but the user fields left as they were.
            if (user == null) {
                return;
            }
            // From here the header shows users[0]: its coin total, its avatar with the same sex
            // placeholders as the rows, its badge and online state, and the portrait click rule.
            giftCount.setText("" + user.coin);
            ImageLoader.loadCircle(portrait, user.userIcon, user.sex == 0 ? R.drawable.one_portrait_male_circle : R.drawable.one_portrait_female_circle, true);
            nick.setText(user.nickName);
            sex.setImageResource(user.sex == 1 ? R.drawable.one_recom_icon_female_1 : R.drawable.one_recom_icon_male_1);
            sex.setBackgroundResource(user.sex == 1 ? R.drawable.one_recommend_female_layout : R.drawable.one_recommend_male_layout);
            setOnlineState(state, user.online);
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailActivity(user);
                }
            });

        }
    }
}
