/*
 * Binds one ranked user list to rows for the three leaderboard types, with the first user in a
 * larger head row and every later user in a numbered row. getItemViewType maps position 0 to view
 * type 1, and onCreateViewHolder builds a head holder only for that type, so onBindViewHolder can
 * cast by position alone. Both holders fill the avatar, nickname, sex badge, online state and coin
 * count. They hand portrait clicks to goDetailActivity, whose access rule depends on the type, and
 * the type chosen at construction also picks the count icon and whether the grade icon can show.
 */
package com.midenix.pelrorel.one.ranklist;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
 * 排行榜适配器，三个类型公用一个
 */

public class OneRankAdapter extends RecyclerView.Adapter {

    private Context mContext;

    /**
     * Shown in list order; index 0 is the head row and the item count equals the list size, so an
     * empty list shows no rows.
     */
    private List<OneRankUser> users;
    /**
     * Leaderboard type 1, 2 or 3 given by the caller. Type 1 hides the grade icon in every row.
     * Types 2 and 3 use the diamond count icon and allow the certified-viewer branch of
     * goDetailActivity.
     */
    private int type;

    public OneRankAdapter(Context mContext, List<OneRankUser> users, int type) {
        this.mContext = mContext;
        this.users = users;
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new MyHeadHolder(LayoutInflater.from(mContext).inflate(R.layout.one_rank_head_holder, parent, false));
        } else {
            return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.one_rank_holder, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast matches getItemViewType: position 0 always gets a MyHeadHolder, and every other
        // position gets a MyHolder.
        if (position == 0) {
            ((MyHeadHolder) holder).bind(users.get(position));
        } else if (position > 0) {
            ((MyHolder) holder).bind(users.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * 在线状态显示：
     * 1 在线，2 忙碌，3 离线，其他值不处理。
     *
     * @param stateView 状态视图
     * @param status    状态
     */
    private void setOnlineState(View stateView, int status) {
        // A status other than 1 to 3 sets nothing, so a recycled row keeps the background it had
        // for its previous user.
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

    /**
     * 跳转个人详情页
     */
    public void goDetailActivity(OneRankUser oneRankUser) {
        // The first rule opens the page for anyone other than the viewer who has sex 1, and only
        // when ToolsUtil.isMan() holds. Failing that, types 2 and 3 still open the page when the
        // viewer's own id passes Utils.containCertUser, without the self or sex checks. Otherwise
        // a click does nothing.
        if (!MyApplication.getInstance().getUserView().getUserId().equals(oneRankUser.userId) && oneRankUser.sex == 1 && ToolsUtil.isMan()) {
            IntentUtils.startDetailActivity(mContext, oneRankUser.userId);
        } else if ((type == 2 || type == 3) && Utils.containCertUser(MyApplication.getInstance().getUserView().getUserId())) {
            //认证用户可查看类型 2、3 榜单中的用户
            IntentUtils.startDetailActivity(mContext, oneRankUser.userId);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 1 gets its own type 2, but onCreateViewHolder only tests for 1, so types 2 and
        // 0 both inflate the plain row layout.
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
        private TextView count;
        private View state;
        private TextView level;
        private ImageView portraitLayout;
        private RelativeLayout mainLayout;

        public MyHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.rank_portrait);
            nick = (TextView) itemView.findViewById(R.id.rank_nick);
            sex = (ImageView) itemView.findViewById(R.id.rank_sex);
            grade = (ImageView) itemView.findViewById(R.id.rank_grade);
            count = (TextView) itemView.findViewById(R.id.rank_count);
            state = itemView.findViewById(R.id.rank_state);
            level = (TextView) itemView.findViewById(R.id.rank_level);
            portraitLayout = (ImageView) itemView.findViewById(R.id.wangg_iv);
            mainLayout = (RelativeLayout) itemView.findViewById(R.id.main_layout);
        }

        public void bind(final OneRankUser user, int position) {
            // The placeholder avatar is male only for sex 0, while the sex badge is female only
            // for sex 1, so any other value gets the female placeholder with a male badge.
            ImageLoader.loadCircle(portrait, user.userIcon, user.sex == 0 ? R.drawable.one_portrait_male_circle : R.drawable.one_portrait_female_circle, true);
            nick.setText(user.nickName);
            sex.setImageResource(user.sex == 1 ? R.drawable.one_recom_icon_female_1 : R.drawable.one_recom_icon_male_1);
            sex.setBackgroundResource(user.sex == 1 ? R.drawable.one_recommend_female_layout : R.drawable.one_recommend_male_layout);

            // For sex 0 the grade shows a crown, filled when vipLevel is above 0; other sexes get
            // an icon from Utils.setUserLevelIcon.
            if (user.sex == 0) {
                grade.setImageResource(user.vipLevel > 0 ? R.drawable.one_crown : R.drawable.one_crown_non);
            } else {
                Utils.setUserLevelIcon(grade, user.level);
            }
            // Net effect: the grade icon is visible only when the type is not 1 and the user has
            // sex 0.
            if (type == 1) {
                grade.setVisibility(View.GONE);
            } else if (user.sex == 0) {
                grade.setVisibility(View.VISIBLE);
            } else {
                grade.setVisibility(View.GONE);
            }
            count.setText(user.coin + "");
            setOnlineState(state, user.online);

            // The adapter position becomes the shown rank: position 1 is rank 2, because position
            // 0 is the head row.
            setUserLevel(level, portraitLayout, position + 1);

            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailActivity(user);
                }
            });

            // Diamond icon for types 2 and 3, points icon otherwise; the 4 dp of padding is
            // converted to pixels before it is set.
            if (type == 2 || type == 3) {
                Drawable drawable = UIUtils.getDrawable(R.drawable.diamond_small);
                count.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                count.setCompoundDrawablePadding(UIUtils.dip2px(4));
            } else {
                Drawable drawable = UIUtils.getDrawable(R.drawable.rank_integral);
                count.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                count.setCompoundDrawablePadding(UIUtils.dip2px(4));
            }

        }

        private void setUserLevel(TextView level, ImageView crown, int position) {
            // Ranks below 10 get a leading zero: rank 2 shows as 02, rank 10 as 10.
            if (position < 10) {
                level.setText("0" + position);
            } else {
                level.setText(position + "");
            }
            // Rank 2 is the first plain row under the head, so it takes the second-place crown and
            // the top-rounded background; rank 3 gets the third-place crown on white.
            if (position == 2) {
                crown.setImageResource(R.drawable.rank_crown_sec);
                crown.setVisibility(View.VISIBLE);
                mainLayout.setBackgroundResource(R.drawable.pp_round_white_bg_top_20new);
            } else if (position == 3) {
                crown.setImageResource(R.drawable.rank_crown_third);
                crown.setVisibility(View.VISIBLE);
                mainLayout.setBackgroundResource(R.color.white);
            } else {
                // Lower ranks keep an image but make it INVISIBLE rather than GONE, so the crown
                // slot still takes space and the row lines up with ranks 2 and 3. The white
                // background also resets a row recycled from rank 2.
                crown.setImageResource(R.drawable.rank_crown_third);
                crown.setVisibility(View.INVISIBLE);
                mainLayout.setBackgroundResource(R.color.white);
            }
            // Clears any compound drawables on the rank text on each bind.
            level.setCompoundDrawables(null, null, null, null);
        }
    }

    public class MyHeadHolder extends RecyclerView.ViewHolder {

        private ImageView portrait;
        private TextView nick;
        private ImageView sex;
        private ImageView grade;
        private TextView count;
        private View state;

        public MyHeadHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.rank_head_portrait);
            nick = (TextView) itemView.findViewById(R.id.rank_head_nick);
            sex = (ImageView) itemView.findViewById(R.id.rank_head_sex);
            grade = (ImageView) itemView.findViewById(R.id.rank_head_grade);
            count = (TextView) itemView.findViewById(R.id.rank_head_count);
            state = itemView.findViewById(R.id.rank_head_state);
        }

        public void bind(final OneRankUser user) {
            // Same avatar, badge, grade and count rules as MyHolder.bind, but with no rank number,
            // crown or background change.
            ImageLoader.loadCircle(portrait, user.userIcon, user.sex == 0 ? R.drawable.one_portrait_male_circle : R.drawable.one_portrait_female_circle, true);
            nick.setText(user.nickName);
            sex.setImageResource(user.sex == 1 ? R.drawable.one_recom_icon_female_1 : R.drawable.one_recom_icon_male_1);
            sex.setBackgroundResource(user.sex == 1 ? R.drawable.one_recommend_female_layout : R.drawable.one_recommend_male_layout);
            if (user.sex == 0) {
                grade.setImageResource(user.vipLevel > 0 ? R.drawable.one_crown : R.drawable.one_crown_non);
            } else {
                Utils.setUserLevelIcon(grade, user.level);
            }
            if (type == 1) {
                grade.setVisibility(View.GONE);
            } else if (user.sex == 0) {
                grade.setVisibility(View.VISIBLE);
            } else {
                grade.setVisibility(View.GONE);
            }
            count.setText(user.coin + "");
            setOnlineState(state, user.online);
            portrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goDetailActivity(user);
                }
            });

            if (type == 2 || type == 3) {
                Drawable drawable = UIUtils.getDrawable(R.drawable.diamond_small);
                count.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                count.setCompoundDrawablePadding(UIUtils.dip2px(4));
            } else {
                Drawable drawable = UIUtils.getDrawable(R.drawable.rank_integral);
                count.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                count.setCompoundDrawablePadding(UIUtils.dip2px(4));
            }
        }
    }
}
