/*
 * Static helpers that bind wish-wall comment rows and decide what each tap does from the current
 * user's gender, VIP status and the comment's reveal state. The adapter calls initItemView for
 * each row. It picks icons, blur and click handlers from the comment's isShow, isLike and
 * mediaType fields, and sends taps on unrevealed rows through goToMedia to peep or to a notice
 * dialog. Revealed rows get their like button from clickSpot, whose network success changes the
 * shared comment object and refreshes the whole adapter. The static peepCount is written by the
 * adapter whenever it receives data.
 */
package com.midenix.pelrorel.one.wish;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.data.UserProvider;
import com.midenix.pelrorel.model.bean.ImageBean;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.conversation.OneConversationJudgeDialog;
import com.midenix.pelrorel.one.online.VoicePlayView;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.ToolsUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 许愿逻辑工具类
 *
 */

public class OneWishUtils {

    /**
     * Written by OneWishWallAdapter's constructor and addWishList with the peep value passed to
     * them.
     */
    public static int peepCount;

    /**
     * 根据身份，等级 偷看权限检测
     */
    public static void peep(Activity mContext, final RecyclerView.Adapter adapter, final OneWishCommentList commentList) {
        // Only non-VIP users get the judge dialog, with type 6; for VIP users the call shows
        // nothing.
        if (!ToolsUtil.isVip()) {
            OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 6);
            dialog.setArguments(bundle);
            dialog.show(mContext.getFragmentManager(), "");
        }
    }

    /**
     * 根据点赞状态，设置点击的事件
     */
    public static void clickSpot(final Activity mContext, final RecyclerView.Adapter adapter, final View clickView, final OneWishCommentList commentList) {
        //p1 男 显示按钮
        if (ToolsUtil.isMan()) {
            // The listener is attached on every bind, replacing any listener left from a recycled
            // row.
            clickView.setVisibility(View.VISIBLE);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isLike 1 means not yet liked; after a successful like the value is 2, so
                    // further taps send no request.
                    if (commentList.isLike == 1) {
                        NetworkDataApi.getInstance().addLike(commentList.wishCommentId, new NetWorkCallBackImpl() {
                            @Override
                            public boolean onSuccess(String url, Object result) {
                                OneWishLikeResponse likeResponse = (OneWishLikeResponse) result;
                                if (likeResponse.isSuccessful()) {
                                    // A positive point value from the server is shown in the like
                                    // dialog; zero or less shows nothing but the like is still
                                    // recorded.
                                    if (likeResponse.point > 0) {
                                        OneWishLikeDialog.showDialog(1, likeResponse.point, mContext.getFragmentManager());
                                    }
                                    // Changing the shared comment object and refreshing the whole
                                    // adapter makes the next bind draw the pressed icon and the
                                    // new count, e.g. likeCount 4 then shows as 5.
                                    commentList.isLike = 2;
                                    commentList.likeCount++;
                                    adapter.notifyDataSetChanged();
                                }
                                return super.onSuccess(url, result);
                            }

                            @Override
                            public boolean onFailure(String url, HttpException error) {
                                return super.onFailure(url, error);
                            }
                        });
                    }
                }
            });
        } else {
            // Non-male users never see the like button on revealed rows.
            clickView.setVisibility(View.GONE);
        }
    }

    /**
     * 根据男女和控制点赞，图片模糊
     */
    public static void initItemView(final Activity mContext, final RecyclerView.Adapter adapter, ImageView pic, VoicePlayView playView, TextView spot, ImageView see, final OneWishCommentList commentList) {
        //p1 自己回复的展示
        String uid = UserProvider.getInstance().getUserView().getUserId();
        // The wish creator and the replier always see the item revealed; writing isShow = 2 into
        // the model keeps it revealed on later binds too.
        if (uid.equals(commentList.createWishUserId) || uid.equals(commentList.replyUserId)) {
            commentList.isShow = 2;
        }

        //p1 揭晓状态控制
        see.setVisibility(commentList.isShow == 1 ? View.INVISIBLE : View.VISIBLE);
        // isLike 1 draws the normal icon and any other value the pressed one; setBounds is needed
        // because setCompoundDrawables uses the drawable's bounds as given.
        if (commentList.isLike == 1) {
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_wish_ico_praise_nor);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spot.setCompoundDrawables(null, drawable, null, null);
        } else {
            Drawable drawable = UIUtils.getDrawable(R.drawable.one_wish_ico_praise_pre);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            spot.setCompoundDrawables(null, drawable, null, null);
        }
        // Concatenating with an empty string turns the int into text, e.g. 0 shows as "0";
        // setText(int) would instead look up a string resource.
        spot.setText("" + commentList.likeCount);

        //p1 图片或者声音
        if (commentList.mediaType == 2) {
            //p2 图片
            pic.setVisibility(View.VISIBLE);
            playView.setVisibility(View.GONE);
            // Unrevealed images load blurred, with the same placeholder for loading and error;
            // revealed images load sharp and open in the image browser on tap.
            if (commentList.isShow == 1) {
                ImageLoader.load(commentList.url, pic, R.drawable.one_portrait_rect_default, R.drawable.one_portrait_rect_default, ImageLoader.FormDisplay.BITMPA_BLUR);
            } else {
                ImageLoader.load(pic, commentList.url, R.drawable.one_portrait_rect_default);
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageBean> imageBeans = new ArrayList<>();
                        ImageBean bean = new ImageBean();
                        bean.setBigPhotoUrl(commentList.url);
                        imageBeans.add(bean);
                        ToolsUtil.startBrowseActivity(imageBeans, "none");
                    }
                });
            }
        } else if (commentList.mediaType == 3) {
            //p2 声音
            pic.setVisibility(View.GONE);
            playView.setVisibility(View.VISIBLE);
            //p3 设置播放地址
            playView.setUrl(commentList.url);
            //p3 显示声音长度
            playView.setTime(commentList.audioTime);
        }

        //p1 未揭晓 / 已揭晓的点击处理
        if (commentList.isShow == 1) {
            // On unrevealed rows, taps on the image, the voice view and the like button all go to
            // goToMedia, so none of them opens, plays or likes directly.
            if (commentList.mediaType == 2) {
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //p3 偷看判断
                        goToMedia(mContext, adapter, commentList);
                    }
                });
            } else if (commentList.mediaType == 3) {
                // Set to true here and to false for revealed rows, so a recycled view always gets
                // the value for its current row.
                playView.setClicked(true);
                playView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //p3 偷看判断
                        goToMedia(mContext, adapter, commentList);
                    }
                });
            }

            spot.setClickable(true);
            spot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //p3 偷看判断
                    goToMedia(mContext, adapter, commentList);
                }
            });
            //p3 点赞按钮显示
            if (ToolsUtil.isMan()) {
                // Only men see the button on unrevealed rows, matching what clickSpot does for
                // revealed ones.
                spot.setVisibility(View.VISIBLE);
            } else {
                spot.setVisibility(View.GONE);
            }
        } else if (commentList.isShow == 2) {
            // Revealed rows hand the like button to clickSpot, which also sets its visibility.
            if (commentList.mediaType == 2) {
                pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ArrayList<ImageBean> imageBeans = new ArrayList<>();
                        ImageBean bean = new ImageBean();
                        bean.setBigPhotoUrl(commentList.url);
                        imageBeans.add(bean);
                        ToolsUtil.startBrowseActivity(imageBeans, "none");
                    }
                });
            } else if (commentList.mediaType == 3) {
                playView.setClicked(false);
            }
            //p3 点赞按钮显示
            clickSpot(mContext, adapter, spot, commentList);
        }
    }

    /**
     * Men go through peep, which prompts only non-VIP users; everyone else gets a one-button
     * notice unless ToolsUtil.isServer() is true.
     */
    private static void goToMedia(Activity mContext, RecyclerView.Adapter adapter, OneWishCommentList commentList) {
        //p3 偷看判断
        if (ToolsUtil.isMan()) {
            peep(mContext, adapter, commentList);
        } else {
            if (!ToolsUtil.isServer()) {
                //弹出提示对话框
                DialogUtils.showSingleButtonFragment(mContext.getString(R.string.wancs), mContext.getString(R.string.zhidl), mContext.getFragmentManager());
            }
        }
    }

    /**
     * 显示发布按钮
     */
    public static void showPublishListener(int showBtn) {
        //p1 男生显示
        if (ToolsUtil.isMan()) {
            // showBtn 0 posts OneWishPublishAndTip(true, 1) and any other value posts (false, 1);
            // nothing is posted for non-male users.
            if (showBtn == 0) {
                EventBus.getDefault().post(new OneWishPublishAndTip(true, 1));
            } else {
                EventBus.getDefault().post(new OneWishPublishAndTip(false, 1));
            }
        }
    }

    /**
     * 去许愿
     */
    public static void goToPublishWish(Activity mContext) {
        // 非男性、VIP 或 IS_SHOW_ALIPAY 不为 0 时不做任何操作
        if (!ToolsUtil.isMan() || ToolsUtil.isVip() || Constants.IS_SHOW_ALIPAY != 0) {
            return;
        }

        // 跳转验证对话框
        OneConversationJudgeDialog dialog = new OneConversationJudgeDialog();
        Bundle bundle = new Bundle();
        // Same judge dialog as peep, but with type 1.
        bundle.putInt("type", 1);
        dialog.setArguments(bundle);
        dialog.show(mContext.getFragmentManager(), "");
    }
}
