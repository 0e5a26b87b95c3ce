/*
 * Hosts the six bottom tabs of the main screen and switches between their fragments. onCreate and
 * onNewIntent both pass the intent to handleIntent, which maps it to a tab index and calls
 * setSelect. setSelect hides the other visible fragments, adds the chosen one under a fixed tag on
 * first use or shows it, and then recolours the labels. The fragments array and currentTab are the
 * shared state that onActivityResult, setWishIndex and getCurrentTab read.
 */
package com.midenix.pelrorel.one.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.model.response.BaseResponse;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.data.UserParamProvider;
import com.midenix.pelrorel.model.response.FirstPublishDateResponse;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.chat.OneMessageFragment;
import com.midenix.pelrorel.one.city.OneNearFragment;
import com.midenix.pelrorel.one.feedback.FeedBackUtil;
import com.midenix.pelrorel.one.interaction.OneInteractionFragment;
import com.midenix.pelrorel.one.myspace.OneMySpaceFragment;
import com.midenix.pelrorel.one.online.OneAllOnlineFragment;
import com.midenix.pelrorel.one.online.OneFemaleFramgment;
import com.midenix.pelrorel.one.payment.PayUtil;
import com.midenix.pelrorel.one.play.OneAllPlayFragment;
import com.midenix.pelrorel.one.recommend.OneMainFragment;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneInterestedPeopleActivity;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneRecommendUser;
import com.midenix.pelrorel.one.signinlogin.wayofmf.OneWayOfMakeFriendsActivity;
import com.midenix.pelrorel.one.wish.OneWishFragment;
import com.midenix.pelrorel.one.wxnumber.OneWxUtil;
import com.midenix.pelrorel.presenter.HomePresenter;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.NotiManager;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.IHomeView;
import com.midenix.pelrorel.viewModel.InterceptConfigModel;

import java.util.ArrayList;

/**
 * Home screen: six bottom tabs, each a fragment that is added on first use and then only shown or
 * hidden, so the fragments get onHiddenChanged. Tab 4 is the mailbox. Men get recommend, play,
 * wish, interaction; women get the red-packet/online-men pager, the online list, wish and the
 * same-city/game pager.
 */
public class OneHomeActivity extends OneBaseActivity implements IHomeView, View.OnClickListener {

    public static final String KEY_TAB = "KEY_TAB";
    public static final String KEY_POSITION = "KEY_POSITION";
    public static final String KEY_FROM = "key_from";

    /**
     * These values are indexes into TAB_IDS, tabs and fragments, and they are what callers put
     * under KEY_TAB.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SECOND = 1;
    public static final int TAB_WISH = 2;
    public static final int TAB_FOURTH = 3;
    public static final int TAB_MESSAGE = 4;
    public static final int TAB_ME = 5;
    /**
     * Tab value sent by IntentUtils.startNewTab2 from the new-message banner; it opens the mailbox.
     */
    private static final int TAB_NEW_MESSAGE = 6;

    /**
     * Array order defines the tab index, and its length of 6 sizes both arrays below and bounds
     * every index check.
     */
    private static final int[] TAB_IDS = {R.id.home_tab_0, R.id.home_tab_1, R.id.home_tab_2,
            R.id.home_tab_3, R.id.home_tab_4, R.id.home_tab_5};

    /**
     * Opaque ARGB colours set in setSelect: the chosen label gets the first, every other label the
     * second.
     */
    private static final int COLOR_TAB_SELECTED = 0xFFE91E63;
    private static final int COLOR_TAB_NORMAL = 0xFF757575;

    /**
     * A slot stays null until its tab is first selected or a restored fragment is found by tag;
     * nothing here sets it back to null.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private final TextView[] tabs = new TextView[TAB_IDS.length];
    /**
     * -1 means no tab is shown yet, so the first setSelect call goes through even for TAB_HOME.
     */
    private int currentTab = -1;
    private HomePresenter homePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_home_activity);
        MyApplication.getInstance().setInMainStack(true);
        // Fragments restored by the system after a process kill are reused instead of added twice.
        FragmentManager fm = getSupportFragmentManager();
        // Index i ties TAB_IDS[i], tabs[i] and fragments[i] together, so the layout must contain
        // all six ids.
        for (int i = 0; i < TAB_IDS.length; i++) {
            fragments[i] = fm.findFragmentByTag(tagOf(i));
            tabs[i] = (TextView) findViewById(TAB_IDS[i]);
            tabs[i].setOnClickListener(this);
        }
        // Gender is read here for the labels and again in createFragment, so labels and fragments
        // match while isMan returns the same value.
        boolean man = ToolsUtil.isMan();
        tabs[TAB_HOME].setText(R.string.home_tab_discover);
        tabs[TAB_SECOND].setText(man ? R.string.home_tab_play : R.string.home_tab_online);
        tabs[TAB_WISH].setText(R.string.home_tab_wish);
        tabs[TAB_FOURTH].setText(man ? R.string.home_tab_interaction : R.string.home_tab_near);
        tabs[TAB_MESSAGE].setText(R.string.home_tab_message);
        tabs[TAB_ME].setText(R.string.home_tab_me);

        // The first tab is selected before the presenter and the loaders below start.
        handleIntent(getIntent());

        homePresenter = new HomePresenter(this);
        homePresenter.handleFirstLogin();
        homePresenter.handleSecondLogin();
        UserParamProvider.initData();
        new InterceptConfigModel(this).loadConfig(false);
        FeedBackUtil.showFeedBack(getSupportFragmentManager());
        OneWxUtil.wxIdRecmmondTask(this);
        PayUtil.getPopUpStatus(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that created
        // the activity.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Picks the tab from KEY_TAB (a notification opens the mailbox) and, after the interest
     * screen, passes the recommended people on to the greeting screen.
     */
    private void handleIntent(Intent intent) {
        // Without KEY_TAB the current tab is kept, or home on the first intent. A later intent
        // with no extras therefore yields currentTab, which setSelect ignores as unchanged.
        int tab = intent.getIntExtra(KEY_TAB, currentTab < 0 ? TAB_HOME : currentTab);
        // A notification extra overrides any tab value, so KEY_TAB 5 together with NOTI_TYPE still
        // opens tab 4.
        if (tab == TAB_NEW_MESSAGE || intent.hasExtra(NotiManager.NOTI_TYPE)) {
            tab = TAB_MESSAGE;
        }
        // Any other out-of-range value, such as 7 or -2, falls back to home instead of being
        // dropped by setSelect's own check.
        if (tab < 0 || tab >= TAB_IDS.length) {
            tab = TAB_HOME;
        }
        setSelect(tab);

        ArrayList<OneRecommendUser> people = intent.getParcelableArrayListExtra(OneWayOfMakeFriendsActivity.KEY_PEOPLE);
        if (people != null && !people.isEmpty()) {
            // The extra is removed so a later pass over this same intent object finds no people
            // and starts nothing.
            intent.removeExtra(OneWayOfMakeFriendsActivity.KEY_PEOPLE);
            Intent greet = new Intent(this, OneInterestedPeopleActivity.class);
            greet.putParcelableArrayListExtra(OneWayOfMakeFriendsActivity.KEY_PEOPLE, people);
            startActivity(greet);
        }
    }

    /**
     * The tag must stay the same across restores, because onCreate finds restored fragments only
     * by this name.
     */
    private static String tagOf(int index) {
        return "home_tab_" + index;
    }

    /**
     * The fragments for slots 0, 1 and 3 depend on gender, while 2 and 4 do not. Any other index,
     * which setSelect only ever passes as 5, gets the my-space fragment.
     */
    private Fragment createFragment(int index) {
        boolean man = ToolsUtil.isMan();
        switch (index) {
            case TAB_HOME:
                return man ? new OneMainFragment() : new OneFemaleFramgment();
            case TAB_SECOND:
                return man ? new OneAllPlayFragment() : new OneAllOnlineFragment();
            case TAB_WISH:
                return new OneWishFragment();
            case TAB_FOURTH:
                return man ? new OneInteractionFragment() : new OneNearFragment();
            case TAB_MESSAGE:
                return new OneMessageFragment();
            default:
                return new OneMySpaceFragment();
        }
    }

    public void setSelect(int index) {
        // Tapping the tab already shown does nothing, so its fragment is neither rebuilt nor
        // re-shown.
        if (index < 0 || index >= TAB_IDS.length || index == currentTab) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Every other visible fragment is hidden, not only the one at currentTab, so no two tabs
        // show at once.
        for (int i = 0; i < fragments.length; i++) {
            if (i != index && fragments[i] != null && !fragments[i].isHidden()) {
                transaction.hide(fragments[i]);
            }
        }
        if (fragments[index] == null) {
            fragments[index] = createFragment(index);
            transaction.add(R.id.home_content, fragments[index], tagOf(index));
        } else {
            transaction.show(fragments[index]);
        }
        // This commit still goes through after state has been saved, for example from a click or
        // onNewIntent, but the change may be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // The transaction runs now, so the fragment is added or shown before setSelect returns and
        // before setWishIndex reads the slot.
        fm.executePendingTransactions();
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == index);
            tabs[i].setTextColor(i == index ? COLOR_TAB_SELECTED : COLOR_TAB_NORMAL);
        }
        // currentTab is set last, so the early return above compares against the tab actually
        // shown.
        currentTab = index;
    }

    /**
     * Opens the wish tab on its page pos (1 or 2, see OneWishFragment.setIndex).
     */
    public void setWishIndex(final int pos) {
        setSelect(TAB_WISH);
        // The slot is read after setSelect has filled it; the posted runnable keeps this instance
        // even if the slot changes later.
        final Fragment wish = fragments[TAB_WISH];
        if (wish instanceof OneWishFragment) {
            // The pager exists only once the fragment's view is created, so the page is set after
            // the transaction has run.
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    ((OneWishFragment) wish).setIndex(pos);
                }
            });
        }
    }

    /**
     * Returns -1 before any tab has been selected.
     */
    public int getCurrentTab() {
        return currentTab;
    }

    @Override
    public void onClick(View v) {
        // A click on a view whose id is not one of the six tabs has no effect.
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == v.getId()) {
                setSelect(i);
                return;
            }
        }
    }

    /**
     * Results of pages the tab fragments started through this activity go to the shown fragment.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The support library routes request codes with any of the upper 16 bits set to the
        // fragment that started them. Only codes that fit in 16 bits are forwarded to the shown
        // tab here: 1 is forwarded, while 0x10001 is not.
        if ((requestCode & 0xffff0000) == 0 && currentTab >= 0 && fragments[currentTab] != null) {
            fragments[currentTab].onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; the exit dialog handles it.
        DialogUtils.showHomeExitDialog(getSupportFragmentManager(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This cancel pairs with the showFeedBack call made in onCreate.
        FeedBackUtil.cancelFeedBackTask();
    }

    public void refreshUnreadCount() {
    }

    @Override
    public void loadFirstPublishDate(FirstPublishDateResponse firstPublishDateResponse) {
    }

    @Override
    public void pinResponse(BaseResponse response) {
    }
}
