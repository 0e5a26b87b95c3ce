/*
 * Shows one user's profile at a time, stepping through a list of OneDetailBean passed in the
 * Intent, or showing a single user id, with a next button. onCreate starts a background read of
 * the local message inbox that fills sayHiUsers, then asks the presenter for the user's info,
 * photos and relationship status. The presenter answers through the OneDetailView callbacks, which
 * fill OneDetailTopView and an OneInfoFragment. Because userView and sayHiUsers can arrive in
 * either order, whichever arrives second binds the say-hi button. An EventBus subscription,
 * registered in onCreate and unregistered in onDestroy, switches the conversation button between
 * voice and video.
 */
package com.midenix.pelrorel.one.detail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.TimeStamper;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.basemvp.MvpBaseActivity;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.model.bean.MessageInboxBean;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.model.response.CommonResponse;
import com.midenix.pelrorel.model.response.OneGetUserPhotosResponse;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.one.conversation.OneConversationUtil;
import com.midenix.pelrorel.one.replugin.video.OneVideoChatUtils;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.util.Constants;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.midenix.pelrorel.view.custome.TabIndictor;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class OneDetailActivity extends MvpBaseActivity<OneDetailPresenter>
        implements View.OnClickListener, OneDetailView {

    /**
     * Only handed to mScrollView.setTarget in initView.
     */
    private TabIndictor mTabCopy;

    private OneDetailTopView detailTopView;
    //待浏览的用户列表
    private ArrayList<OneDetailBean> ids;
    private OneDetailScrollView mScrollView;
    private String userId;
    //当前用户在 ids 中的索引
    private int index;
    private ImageView quit;
    private ImageView more;
    private LinearLayout bottomLayout;
    private ImageView conversation;
    private ImageView next;
    private TextView sayHi;
    private RelativeLayout navigatorLayout;
    private LinearLayout pagerLayout;
    /**
     * Latest relationship status from the presenter. It stays null until setRelationShip runs, so
     * the blacklist handler does nothing before then.
     */
    private RelationShipStatusResponse ship;

    /**
     * Ids from the local message inbox, excluding the signed-in user's own id. It is null until
     * getData's subscriber runs, and the same list is published as Constants.sayHiUsers.
     */
    private List<String> sayHiUsers;

    /**
     * Set by identityVideo. When true the conversation button opens a video chat; when false (type
     * 1, or no event yet) it opens a text conversation.
     */
    private boolean videoIdentity;
    /**
     * Profile currently on screen, stored at the end of setUserView. The conversation, report and
     * say-hi paths read it, so they depend on user info having arrived.
     */
    private UserView userView;
    /**
     * Read from the "isOnline" extra, and 0 when that extra is absent.
     */
    private int online;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_detail_activity);
        // getData only schedules work here. Its result is delivered on the main thread after
        // onCreate returns, by which time initView has already assigned sayHi.
        getData();
        initView();
        Intent intent = getIntent();
        userId = intent.getStringExtra("userData");
        ids = intent.getExtras().getParcelableArrayList("userIds");
        online = intent.getIntExtra("isOnline", 0);

            {
                // A non-empty userIds list wins over the single userData id. Browsing starts at
                // index 0, and next is hidden when only one user is listed. Otherwise a non-empty
                // userData id is shown alone with next hidden. If both are empty, no request is
                // made.
                if (CollectionUtils.hasData(ids)) {
                    index = 0;
                    userId = ids.get(index).id;
                    initUserView(ids.get(index).id);
                    if (ids.size() == 1) {
                        next.setVisibility(View.GONE);
                    }
                } else if (!StringUtils.isEmpty(userId)) {
                    next.setVisibility(View.GONE);
                    initUserView(userId);
                }
            }
        // Registered only after initView, so identityVideo always finds conversation assigned.
        EventBus.getDefault().register(this);
    }

    /**
     * Fires three independent presenter requests, whose results return through setUserView,
     * setPhotos and setRelationShip in any order. The id must parse as a long for getPhotos, or
     * Long.valueOf throws NumberFormatException.
     */
    private void initUserView(String id) {
        mBasePresenter.getUserInfo(UIUtils.getScreenWidth(), UIUtils.dip2px(415),
                UIUtils.getScreenWidth(), UIUtils.getScreenHeight(), id, false, 15, null);
        mBasePresenter.getPhotos(Long.valueOf(id));
        mBasePresenter.getRelationShipStatus(id);

    }

    private void getData() {
        // The emitted value only triggers the map and is ignored. ContactsDao is read on an io
        // thread, and the ids are collected on the main thread.
        Observable.just("").map(new Func1<String, List<MessageInboxBean>>() {
            @Override public List<MessageInboxBean> call(String s) {
                TimeStamper.star("DA");
                return ContactsDao.getMsgInbox();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Action1<Throwable>() {
                    @Override public void call(Throwable throwable) {

                    }
                })
                .subscribe(new Action1<List<MessageInboxBean>>() {
                    @Override public void call(List<MessageInboxBean> messageInboxBeen) {
                        // Ids are appended one per inbox entry, so a user appearing in several
                        // entries is added more than once.
                        if (sayHiUsers == null) {
                            sayHiUsers = new ArrayList<String>();
                        }
                        String userId = MyApplication.getInstance().getUserView().getUserId();
                        for (int i = 0; i < messageInboxBeen.size(); i++) {
                            MessageInboxBean bean = messageInboxBeen.get(i);
                            // With an empty signed-in id nothing is collected, but the list is
                            // still non-null, so setUserView will still bind the button.
                            if (!StringUtils.isEmpty(userId)) {
                                if (!userId.equals(bean.getUserId())){
                                    sayHiUsers.add(bean.getUserId());
                                }
                            }
                        }
                        Constants.sayHiUsers = sayHiUsers;
                        // Covers the case where user info arrived first, because setUserView
                        // skipped binding while sayHiUsers was still null.
                        if (OneDetailActivity.this.userView != null) {
                            OneDetailUtils.bindSayHi(OneDetailActivity.this, sayHi,
                                    OneDetailActivity.this.userView.getUserId(),
                                    OneDetailActivity.this.userView.getUserIcon(),
                                    OneDetailActivity.this.userView.getNickName(),
                                    OneDetailActivity.this.sayHiUsers,
                                    OneDetailActivity.this.userView.getSex());
                        }
                    }
                });
    }

    /**
     * Type 1 selects the voice icon and text conversation, and type 2 selects video. Any other
     * type only makes the button visible and keeps the previous mode.
     */
    @Subscribe public void identityVideo(OneVideoIdentity event) {
        conversation.setVisibility(View.VISIBLE);
        if (event.type == 1) {
            videoIdentity = false;
            conversation.setImageResource(R.drawable.one_detail_button_voice);
        } else if (event.type == 2) {
            videoIdentity = true;
            conversation.setImageResource(R.drawable.one_detail_video);
        }
    }

    @Override protected OneDetailPresenter createPresenter() {
        return new OneDetailPresenter();
    }



    /**
     * Uses replace rather than add, so moving to the next user swaps the OneInfoFragment instead
     * of stacking another one, then sets the container height to wrap content.
     */
    private void initViewPager(UserView userView) {
        OneInfoFragment fragment = new OneInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("userView", userView);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.detail_view_pager_layout, fragment, "")
                .commit();
        RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) pagerLayout.getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        pagerLayout.setLayoutParams(layoutParams);
    }

    private void initView() {
        detailTopView = (OneDetailTopView) findViewById(R.id.detail_top_view);
        mScrollView = (OneDetailScrollView) findViewById(R.id.detail_scroll);
        quit = (ImageView) findViewById(R.id.detail_nav_quit);
        more = (ImageView) findViewById(R.id.detail_nav_more);
        bottomLayout = (LinearLayout) findViewById(R.id.detail_bottom_layout);
        // The bottom bar and say-hi button stay invisible until setUserView reveals them.
        bottomLayout.setVisibility(View.INVISIBLE);
        more.setOnClickListener(this);
        sayHi = (TextView) findViewById(R.id.one_info_say_layout);
        sayHi.setTag(0);
        sayHi.setVisibility(View.INVISIBLE);
        navigatorLayout = (RelativeLayout) findViewById(R.id.detail_nav_layout);
        quit.setOnClickListener(this);
        pagerLayout = (LinearLayout) findViewById(R.id.detail_view_pager_layout);
        mTabCopy = (TabIndictor) findViewById(R.id.detail_tab_indictor_copy);
        next = (ImageView) findViewById(R.id.one_detail_next);
        next.setOnClickListener(this);
        mScrollView.setTarget(mTabCopy);
        mScrollView.setListener(new OneDetailScrollView.OnScrollListener() {
            int maxValue = UIUtils.dip2px(200);
            int height = UIUtils.dip2px(48);

            // Over the first 200dp of scroll the nav background fades from transparent toward
            // white using alpha = scrollY * 255 / maxValue. For example, with maxValue at 600px,
            // scrollY 300 gives alpha 127. Above alpha 170, about two thirds of the way, the icons
            // turn black and the background becomes fully opaque. At or past maxValue nothing
            // changes, so the last state is kept. At scrollY 0 or below only the background is
            // reset; the icons are left as they are.
            @Override public void onScrollChanged(int scrollY) {
                if (scrollY > 0) {
                    if (scrollY < maxValue) {
                        int alpha = scrollY * 255 / maxValue;
                        navigatorLayout.setBackgroundColor(Color.argb(alpha, 0xff, 0xff, 0xff));
                        if (alpha > 170) {
                            if (Utils.checkLanguage("ar")) {
                                quit.setImageResource(R.drawable.one_detail_nav_back_black_ar);
                            } else {
                                quit.setImageResource(R.drawable.one_detail_nav_back_black);
                            }
                            more.setImageResource(R.drawable.one_detail_nav_more_black);
                            navigatorLayout.setBackgroundColor(Color.WHITE);
                        } else {
                            if (Utils.checkLanguage("ar")) {
                                quit.setImageResource(R.drawable.one_detail_nav_back_white_ar);
                            } else {
                                quit.setImageResource(R.drawable.one_detail_nav_back_white);
                            }
                            more.setImageResource(R.drawable.one_detail_nav_more_white);
                        }
                    }
                } else {
                    navigatorLayout.setBackgroundColor(Color.argb(0, 0xff, 0xff, 0xff));
                }
            }
        });
        conversation = (ImageView) findViewById(R.id.detail_conversation);
        conversation.setOnClickListener(this);
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.detail_conversation:
                // A user of the same sex as the signed-in user gets only a single-button dialog,
                // and no chat is opened.
                if (MyApplication.getInstance().getUserView().getSex() == userView.getSex()) {
                    DialogUtils.showSingleButtonFragment(getString(R.string.henbq),
                            getString(R.string.zaidd), getFragmentManager());
                } else {
                    if (videoIdentity) {
                        OneVideoChatUtils.openVideoChat(this, userView.getUserId(),
                                userView.getUserIcon(), userView.getNickName());
                    } else {
                        // Sets the global payFrom to 2 and payId to this user before opening the
                        // text conversation.
                        Constants.payFrom = 2;
                        Constants.payId = userView.getUserId();
                        OneConversationUtil.openConversation(this, userView.getUserIcon(),
                                userView.getUserId(), userView.getNickName());
                    }
                }
                break;
            case R.id.detail_nav_more:
                DialogUtils.showDetailReportDialog(more, new DialogUtils.MoreListener() {
                    @Override public void clickReport() {
                        try {
                            DialogUtils.getPopubReport(new DialogUtils.OnReportListener() {
                                @Override public void onReport(int index) {
                                    // The progress dialog shown here is closed by onReportSuccess
                                    // or onReportFail.
                                    DialogUtils.showProgressFragment(null,
                                            getSupportFragmentManager());
                                    mBasePresenter.report(index, userView.getUserId(),
                                            userView.getNickName());
                                }
                            }).showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override public void pullBlack() {
                        // Does nothing until the status has loaded. A user who is already
                        // blacklisted is removed at once with flag 0, with no confirmation.
                        // Otherwise a confirmation dialog comes first.
                        if (ship == null) return;
                        if (ship.getIsBlackList() == 1) {
                            mBasePresenter.pullBlack2(userId, 0);
                        } else {
                            DialogUtils.showPTDialogFragment(
                                    getString(R.string.quedyp), new MyDialogListener() {
                                        @Override public void onConfirm(
                                                DialogFragment dialogFragment) {
                                            dialogFragment.dismiss();
                                            // Checks ship again at confirm time, since a status
                                            // refresh may have replaced it while the dialog was
                                            // open.
                                            if (ship == null) return;
                                            DialogUtils.showProgressFragment(null,
                                                    getSupportFragmentManager());
                                            if (ship.getIsBlackList() == 1) {
                                                mBasePresenter.pullBlack2(userId, 0);
                                            } else {
                                                mBasePresenter.pullBlack2(userId, 1);
                                            }
                                        }

                                        @Override public void onCancel() {
                                        }
                                    }, getSupportFragmentManager());
                        }
                    }

                    @Override public void cancelAttend() {

                    }
                }, ship);
                break;
            case R.id.detail_nav_quit:
                onBackPressed();
                break;
            case R.id.one_detail_next:
                // Stops the current user's voice playback before switching to the next user. With
                // three ids, starting at index 0, the first press loads index 1 and the second
                // loads index 2, which equals size - 1, so next is hidden.
                detailTopView.stopVoice();
                sayHi.setTag(0);
                index++;
                if (index < ids.size()) {
                    initUserView(ids.get(index).id);
                    // userId is updated as soon as the request is sent, so blacklist and report
                    // calls target the new user even before its info arrives.
                    userId = ids.get(index).id;
                }
                if (index == ids.size() - 1) {
                    next.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override public void setUserView(UserView user) {
        // Null responses are ignored. Say-hi is bound here only if the inbox ids are already
        // loaded; otherwise getData's subscriber binds it. userView is stored last.
        if (user == null) return;
        detailTopView.setUserView(user);
        initViewPager(user);
        showContent();
        sayHi.setVisibility(View.VISIBLE);
        bottomLayout.setVisibility(View.VISIBLE);
        if (sayHiUsers != null) {
            OneDetailUtils.bindSayHi(this, sayHi, user.getUserId(), user.getUserIcon(),
                    user.getNickName(), sayHiUsers, user.getSex());
        }
        userView = user;
    }

    private void showContent() {

    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On return from request code 17, rebinds say-hi and fetches secret photos for the current
        // userId. Both steps are skipped if no profile has loaded.
        if (requestCode == 17) {
            if (userView != null) {
                OneDetailUtils.bindSayHi(this, sayHi, userView.getUserId(), userView.getUserIcon(),
                        userView.getNickName(), sayHiUsers, userView.getSex());
                mBasePresenter.getSecretPhotos(Long.valueOf(userId));
            }
        }
    }

    @Override public void setPhotos(OneGetUserPhotosResponse response) {
        detailTopView.setPhotos(response);
    }

    @Override public void setSecretPhotos(OneGetUserPhotosResponse response) {
        detailTopView.setSecretPhotos(response);
    }

    @Override public void setRelationShip(RelationShipStatusResponse status) {
        // Every report and blacklist result handler requests the status again, and this callback
        // replaces ship, so the next blacklist action sees the updated flag.
        ship = status;
        detailTopView.setAttentionCount(ship);
    }

    @Override public void onPullblackFail() {
        // ship still holds the status from before the action. A flag of 1 picks the message for
        // the pullBlack2(userId, 0) request, and any other value picks the one for
        // pullBlack2(userId, 1).
        if (ship.getIsBlackList() == 1) {
            UIUtils.showToastSafe(getString(R.string.quxp));
        } else {
            UIUtils.showToastSafe(getString(R.string.pingbs));
        }
        mBasePresenter.getRelationShipStatus(userId);
    }

    @Override public void onPullblackSuccess() {
        if (ship.getIsBlackList() == 1) {
            UIUtils.showToastSafe(getString(R.string.quxpb));
        } else {
            UIUtils.showToastSafe(getString(R.string.pingbc));
        }
        mBasePresenter.getRelationShipStatus(userId);
    }

    @Override public void onReportSuccess() {
        DialogUtils.closeProgressFragment();
        UIUtils.showToastSafe(getString(R.string.jubc));
        mBasePresenter.getRelationShipStatus(userId);
    }

    @Override public void onReportFail(CommonResponse response) {
        DialogUtils.closeProgressFragment();
        mBasePresenter.getRelationShipStatus(userId);
        // Prefers the server's error text when it is non-empty, and falls back to a fixed string
        // otherwise.
        if (response != null && !StringUtils.isEmpty(response.getErrorMsg())) {
            UIUtils.showToastSafe(response.getErrorMsg());
        } else {
            UIUtils.showToastSafe(getString(R.string.jubs));
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops voice playback, clears the Constants.sayHiUsers list published in getData, and
        // unregisters to match the register call in onCreate.
        detailTopView.stopVoice();
        Constants.sayHiUsers = null;
        EventBus.getDefault().unregister(this);
    }
}
