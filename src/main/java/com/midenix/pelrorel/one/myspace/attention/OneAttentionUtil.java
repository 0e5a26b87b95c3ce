/*
 * Static helpers that send follow and follower-count requests through NetworkDataApi and update
 * the given views from the callbacks. Each follow callback shows a success or failure toast, and
 * every callback passes its result on to the NetWorkCallBackImpl base method. Views change only on
 * success, except in getFunsCount, which also hides its badge on failure.
 */
package com.midenix.pelrorel.one.myspace.attention;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.HttpException;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.response.FollowCountsResponse;
import com.midenix.pelrorel.net.NetworkDataApi;

public class OneAttentionUtil {
    //type：1关注0'  2‘互相关注’
    public static  void attention(String followUserId, String followedUserId, final int position, final int type, final TextView attetionView){
        NetworkDataApi.getInstance().follow(followUserId, followedUserId, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object o) {
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.guanzc));
                // On success the text turns grey and the view becomes unclickable. Type 1 then
                // makes it clickable again, with the follow text and blue background. Type 2 keeps
                // it unclickable, with no text and the followed background. Any other type leaves
                // it grey and unclickable.
                attetionView.setTextColor(Color.parseColor("#9c9c9c"));
                attetionView.setClickable(false);
                if(type==1){
                    attetionView.setClickable(true);
                    attetionView.setText(R.string.jiagz);
                    attetionView.setBackgroundResource(R.drawable.pp_btn_bg_blue_10);
                }else if(type==2){
                    attetionView.setClickable(false);
                    attetionView.setText("");
                    attetionView.setBackgroundResource(R.drawable.pp_attented_bg);
                }
                return super.onSuccess(url, o);
            }

            @Override
            public boolean onFailure(String url, HttpException ex) {
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.guanzs));
                return super.onFailure(url, ex);
            }
        });
    }

    /**
     * The second follow argument is the user id from MyApplication's user view, not a
     * caller-supplied id.
     */
    public static  void attention(String followUserId, final int num, final int position, final TextView funsCount, final TextView count, final LinearLayout layout){
        NetworkDataApi.getInstance().follow(followUserId, MyApplication.getInstance().getUserView().getUserId(), new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object o) {
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.guanzc));
                funsCount.setTextColor(Color.parseColor("#9c9c9c"));
                count.setTextColor(Color.parseColor("#9c9c9c"));

                // Making the layout unclickable stops this row from sending the follow request
                // again.
                layout.setClickable(false);
                // The new count is worked out locally rather than fetched; for example, num 41
                // shows "42".
                funsCount.setText(""+(num+1));
                count.setText(UIUtils.getString(R.string.yigz));

                return super.onSuccess(url, o);
            }

            @Override
            public boolean onFailure(String url, HttpException ex) {
                UIUtils.showToast(MyApplication.getInstance().getString(R.string.guanzs));
                return super.onFailure(url, ex);
            }
        });
    }

    /**
     * The first argument to followerCount is passed as 1.
     */
    public static void getFunsCount(final TextView funsCount){
        NetworkDataApi.getInstance().followerCount(1, MyApplication.getInstance().getUserView().getUserId(), new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String requestTag, Object data) {
                // A response of any other type leaves the view as it was.
                if(data instanceof FollowCountsResponse){
                    FollowCountsResponse response=(FollowCountsResponse)data;
                    // The badge shows only for a positive count; a count of zero, like a failure,
                    // hides it.
                    if(response.followerCount>0) {
                        funsCount.setVisibility(View.VISIBLE);
                        funsCount.setBackgroundResource(R.drawable.one_space_noti_bg);
                        funsCount.setText("" + response.followerCount);
                    }else{
                        funsCount.setVisibility(View.GONE);
                    }
                }
                return super.onSuccess(requestTag, data);
            }

            @Override
            public boolean onFailure(String requestTag, HttpException ex) {
                funsCount.setVisibility(View.GONE);
                return super.onFailure(requestTag, ex);
            }
        });
    }
}
