/*
 * Picks one advert at random and opens it from the topmost activity, according to its subType.
 * Type 1 opens the in-app advert page by guid, 2 the WeChat number page, 3 a detail page for
 * linkUrl, 4 linkUrl in an outside viewer, and 5 the game page with linkUrl. Any other subType
 * opens nothing.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.dalmerel.common.utils.CollectionUtils;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.one.game.OneGameActivity;
import com.midenix.pelrorel.one.wxnumber.OneWxNumberActivity;
import com.midenix.pelrorel.util.IntentUtils;

import java.util.List;
import java.util.Random;

/**
 * Shows one advert picked at random, opened the same way a tap on a banner opens it.
 */
public class OneAdvertiseUtils {

    /**
     * A single shared generator serves every call.
     */
    private static final Random RANDOM = new Random();

    public static void handleAdvertise(List<OneAdvertiseBean> advList) {
        // Returns at once when the list has no data.
        if (!CollectionUtils.hasData(advList)) {
            return;
        }
        Context context = MyApplication.getInstance().getTopActivityNew();
        // With no activity in front, there is nothing to start from, so nothing is opened.
        if (context == null) {
            return;
        }
        // nextInt(size) gives an index from 0 to size - 1. With 3 adverts, each of 0, 1 and 2 can
        // be picked.
        OneAdvertiseBean bean = advList.get(RANDOM.nextInt(advList.size()));
        // A failure to start the screen, such as no app able to view the link for type 4, is
        // printed and swallowed.
        try {
            if (bean.subType == 1) {
                Intent intent = new Intent(context, OneAdvertiseActivity.class);
                intent.putExtra("guid", bean.guid);
                context.startActivity(intent);
            } else if (bean.subType == 2) {
                context.startActivity(new Intent(context, OneWxNumberActivity.class));
            } else if (bean.subType == 3) {
                IntentUtils.startDetailActivity(context, bean.linkUrl);
            } else if (bean.subType == 4) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(bean.linkUrl)));
            } else if (bean.subType == 5) {
                Intent intent = new Intent(context, OneGameActivity.class);
                intent.putExtra("url", bean.linkUrl);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
