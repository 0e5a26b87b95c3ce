/*
 * Checks per-user rules kept in preferences, plus two small helpers. The rules covered are the
 * gift flag that GiftStateManager sets and clears, the daily group-send allowance in Utils, and
 * the per-user daily login counter and first-login time. The helpers are a tab strip laid out with
 * no tabs, and URL detection. Before each test, logIn saves user id "100", and the group-send date
 * key written below ends with that id.
 */
package com.midenix.pelrorel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.view.widget.IndicatorTab;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Per-user counters and flags that the chat and home screens decide on. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Before
    public void logIn() {
        // This runs before every test, so preference keys built from the current user id always
        // find "100".
        UserPreference.saveUserId("100");
    }

    @Test
    public void aReceivedGiftWaitsUntilTheUserWritesBack() {
        // Only the second message code sets the flag for user "7". Calling update with false
        // clears it again.
        GiftStateManager.checkGiftMessage("7", "60101");
        assertFalse(GiftStateManager.hasGift("7"));
        GiftStateManager.checkGiftMessage("7", "60401");
        assertTrue(GiftStateManager.hasGift("7"));
        GiftStateManager.update("7", false);
        assertFalse(GiftStateManager.hasGift("7"));
    }

    @Test
    public void groupSendsAreCountedPerDay() {
        // A fresh day starts at the full allowance, and each save takes one away.
        assertEquals(Utils.SEND_ALL_MSG_TIMES, Utils.getSendAllMsgCount());
        Utils.saveSendAllMsgCount();
        assertEquals(Utils.SEND_ALL_MSG_TIMES - 1, Utils.getSendAllMsgCount());
        // Overwriting the stored day with an old date makes the next read treat it as a new day
        // and give back the full allowance.
        SharePreferenceUtil.saveString("send_all_msg_date100", "2000-01-01");
        assertEquals(Utils.SEND_ALL_MSG_TIMES, Utils.getSendAllMsgCount());
    }

    @Test
    public void loginsAreCountedPerUserAndDay() {
        assertEquals(0, SharePreferenceUtil.getLoginCountByDay("7"));
        SharePreferenceUtil.saveLoginCountByDay("7");
        SharePreferenceUtil.saveLoginCountByDay("7");
        assertEquals(2, SharePreferenceUtil.getLoginCountByDay("7"));
        // Counts are kept per user id, so two logins for "7" leave "8" at zero.
        assertEquals(0, SharePreferenceUtil.getLoginCountByDay("8"));
        // Zero means no first-login time was stored. After saving, any positive value passes.
        assertEquals(0, SharePreferenceUtil.getLastFirstLoginTime("7"));
        SharePreferenceUtil.saveLastFirstLoginTime("7");
        assertTrue(SharePreferenceUtil.getLastFirstLoginTime("7") > 0);
    }

    /** A tab strip laid out before its pager is set, or set with a pager of no pages, has no tabs to share the width among. */
    @Test
    public void tabStripWithoutTabsIsLaidOut() {
        IndicatorTab tabs = new IndicatorTab(RuntimeEnvironment.getApplication(), null);
        // The width is exactly 1080 px and the height is unspecified. The strip must still take
        // the full width with no tabs to divide it.
        int width = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        tabs.measure(width, View.MeasureSpec.UNSPECIFIED);
        assertEquals(1080, tabs.getMeasuredWidth());
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return false;
            }
        });
        // A pager whose adapter has zero pages must add no tab views, and measuring again must not
        // fail.
        tabs.setupWithViewPager(pager);
        tabs.measure(width, View.MeasureSpec.UNSPECIFIED);
        assertEquals(0, tabs.getChildCount());
    }

    @Test
    public void onlyWebAddressesAreUrls() {
        // Only the https address counts as a URL; a file path and null both give false.
        assertTrue(StringUtil.isUrl("https://x.example/a.jpg"));
        assertFalse(StringUtil.isUrl("/sdcard/a.jpg"));
        assertFalse(StringUtil.isUrl(null));
    }
}
