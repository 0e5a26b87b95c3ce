/*
 * Shows a full-screen gift-picker popup for greeting another user, pages the gift list eight gifts
 * to a grid, and sends each tap either to a send dialog or to a top-up prompt; sayHiNew separately
 * caps plain greetings per day through SayHiPresenter. initView builds the layout and the popup
 * once, and showPopWin must come after it because it uses binding and popupWindow. Each showPopWin
 * resets the presenter, the target user and the balance, then loads gifts asynchronously. The
 * gifts list, chosedGift and beibi are shared by the grid callbacks, the EventBus handlers and the
 * send dialogs, which all receive this holder.
 */
package com.midenix.pelrorel.view.holder;

import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.ui.holder.BaseHolder;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.adapter.gift.GiftGridAdapter;
import com.midenix.pelrorel.adapter.gift.GiftViewPagerAdapter;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.data.GiftListProvider;
import com.midenix.pelrorel.databinding.ItemSayHiBinding;
import com.midenix.pelrorel.event.AlipaySignEvent;
import com.midenix.pelrorel.event.BeibiRefreshEvent;
import com.midenix.pelrorel.model.bean.Gift;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.presenter.SayHiPresenter;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.util.TimeUtil;
import com.midenix.pelrorel.util.ToolsUtil;
import com.midenix.pelrorel.view.custome.FreePayBeibiLackDialog;
import com.midenix.pelrorel.view.custome.RegisterSucessDialog;
import com.midenix.pelrorel.view.widget.CustomeGridView;
import com.midenix.pelrorel.view.widget.GiftDescDialog;
import com.midenix.pelrorel.view.widget.SendoneGiftDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SayHiHolder extends BaseHolder<UserView> {
    ItemSayHiBinding binding;
    private PopupWindow popupWindow;
    //8个为一页
    private int mPageSize = 8;
    private List<View> mViewPagerList;
    private ImageView[] mIvPoints;
    private int mTotalPage;
    private List<Gift> gifts;

    private boolean isNomalGiftChosed;// 常规礼物选中标志 false 为否，未选中
    private Gift chosedGift;

    private SayHiPresenter sayHiPresenter;
    private String mPid;

    private boolean isChat;//true为聊天，false 为主页

    private boolean hasSendedClover;// 发送过四叶草
    private Drawable backgroundDrawable;

    private int sayHiTag;
    private int type;
    private PopupWindow mPopubMore;

    /**
     * Host screen used to inflate grids, to show dialogs through its fragment manager and to
     * anchor the popup on its content view.
     */
    private OneBaseActivity activity;

    /**
     * Only the grid-tap paths pass isGiftPhoto and dymamicId on to SendoneGiftDialog; the
     * single-count type 1 path and the payment-sign event use the shorter constructor without
     * them.
     */
    private boolean isGiftPhoto ;
    private String dymamicId ;
    public SayHiHolder(OneBaseActivity activity, boolean isChat) {
        this.activity = activity;
        this.isChat = isChat;
    }
    public SayHiHolder(OneBaseActivity activity, boolean isChat, boolean isGiftPhoto, String dymamicId) {
        this.activity = activity;
        this.isChat = isChat;
        this.isGiftPhoto = isGiftPhoto ;
        this.dymamicId = dymamicId ;
    }

    @Override
    protected View initView() {
        binding = (ItemSayHiBinding) inflate(R.layout.item_say_hi);

        // isGirl is only ever set to true here and nothing in this class resets it, so once a
        // sex-1 user builds the view it stays true for the holder's life.
        if (MyApplication.getInstance().getUserView().getSex() == 1) {
            isGirl = true;
        }

        // Girls get the description entry; boys get a reminder image chosen by VIP status, and
        // only non-VIP boys see the VIP upsell row.
        if (isGirl) {
            binding.retuDesc.setVisibility(View.VISIBLE);
            binding.retuImgBoy.setVisibility(View.GONE);
            binding.vipLayout.setVisibility(View.GONE);
        } else {
            binding.retuDesc.setVisibility(View.GONE);
            binding.retuImgBoy.setVisibility(View.VISIBLE);
            if (ToolsUtil.isVip()) {
                binding.retuImgBoy.setImageResource(R.drawable.gift_remind_word_bg2);
                binding.vipLayout.setVisibility(View.GONE);
            } else {
                binding.retuImgBoy.setImageResource(R.drawable.gift_remind_word_bg1);
                binding.vipLayout.setVisibility(View.VISIBLE);
            }
        }

        binding.vipBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayVip();
            }
        });

        // Registered here and again on each showPopWin, and unregistered in the dismiss listener.
        EventBus.getDefault().register(this);

        binding.retuDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RegisterSucessDialog.getInstance().show(activity.getSupportFragmentManager(), "");
            }
        });

        binding.sayHiMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAll();
            }
        });

        // Setting a listener makes the send panel clickable, so taps on it are consumed there
        // instead of passing on to views behind it.
        binding.sendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        binding.retuDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new GiftDescDialog(activity).show();
            }
        });

        binding.send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startPayH5();
            }
        });


        // The popup wraps the inflated root at full width and height and is focusable, so it takes
        // input while shown.
        popupWindow = new PopupWindow(binding.getRoot(), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, true);


        // Dismissing unregisters from EventBus and drops the page dots, so the next showPopWin
        // re-registers and rebuilds one dot per page without duplicates.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                EventBus.getDefault().unregister(SayHiHolder.this);
                binding.dotLayout.removeAllViews();
            }
        });
        return binding.getRoot();
    }

    boolean isGirl;// true 为女生
    long heartGiftId;

    /**
     * A non-zero id makes the next gift load preselect the gift whose guid matches; zero means the
     * first gift is preselected instead.
     */
    public void setHeartGift(long id) {
        this.heartGiftId = id;
    }

    public void showPopWin(final SayHiInterface sayHiInterface, final String userId, final int type) {
        try {

            // With no logged-in base info the method returns silently and no popup is shown.
            if (LogInPresenter.getUserDatas() == null || LogInPresenter.getUserDatas().getBaseInfo() == null) {
                return;
            }

            this.type = type;

            // A fresh presenter is built on every opening so it carries the current type and
            // isGirl value.
            sayHiPresenter = new SayHiPresenter(SayHiHolder.this, activity, isGirl, type);
            sayHiTag = 0;
            // beibi is a snapshot taken at opening; afterwards only BeibiRefreshEvent updates it
            // while the popup is showing.
            beibi = LogInPresenter.getBeibi();
            binding.money.setText("" + beibi);
            setSayHiInterface(sayHiInterface);
            this.userId = userId;
            // EventBus rejects a second register of the same subscriber, and initView has already
            // registered once, so the check avoids registering twice on the first opening.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            popupWindow.showAtLocation((View) activity.findViewById(android.R.id.content), Gravity.BOTTOM, 0, 0);

            // The clover flag is read from shared preferences on every opening.
            hasSendedClover = SharePreferenceUtil.getBoolean("hasSendedClover", false);
            if (hasSendedClover) {
                loadCloverUi();
            }

            GiftListProvider.getInstance().getGiftListNew(new GiftListProvider.CallBack() {
                @Override
                public void onCallback(List<Gift> request) {
                    // A null or empty result leaves the previous pages, selection and dots as they
                    // were.
                    if (CollectionUtils.hasData(request)) {
                        gifts = request;
                        cleanGiftChose();
                        // If no gift's guid matches heartGiftId, no gift is marked as chosen and
                        // chosedGift keeps whatever value it had before.
                        if (heartGiftId != 0) {
                            for (Gift gift : gifts) {
                                if (heartGiftId == gift.getGuid()) {
                                    gift.setChosed(true);
                                    chosedGift = gift;
                                } else {
                                    gift.setChosed(false);
                                }
                            }
                        } else if (isChat) {
                            gifts.get(0).setChosed(true);
                            chosedGift = gifts.get(0);
                        } else {
                            gifts.get(0).setChosed(true);
                            chosedGift = gifts.get(0);
                        }

                        // Example: 17 gifts give ceil(17 / 8.0) = 3 pages; 8 gifts give exactly 1
                        // page.
                        mTotalPage = (int) Math.ceil(gifts.size() * 1.0 / mPageSize);
                        //初始化viewpager
                        mViewPagerList = new ArrayList<>();
                        for (int i = 0; i < mTotalPage; i++) {
                            final CustomeGridView gridView = (CustomeGridView) LayoutInflater.from(activity).inflate(R.layout.item_gift_gridview, binding.viewpager, false);
                            // A single page holding exactly three gifts switches the grid to three
                            // columns.
                            if (mTotalPage == 1 && gifts.size() == 3) {
                                gridView.setNumColumns(3);
                            }
                            // Each page adapter receives the whole shared gifts list together with
                            // its page index and the page size.
                            gridView.setAdapter(new GiftGridAdapter(activity, gifts, i, mPageSize, new GiftGridAdapter.RootClickListener() {
                                @Override
                                public void onRootClick(Gift gift) {
                                    // A type 1 gift with a count of 0 ignores the tap.
                                    if (gift.type == 1 && gift.getCount() == 0) {
                                        return;
                                    }

                                    // A type 1 gift with a count of 1 opens the send dialog
                                    // straight away, without changing the current selection.
                                    if (gift.type == 1 && gift.getCount() == 1) {
                                        sendoneGiftDialog = new SendoneGiftDialog(activity, gift, SayHiHolder.this, userId, type);
                                        sendoneGiftDialog.show();
                                        return;
                                    }

                                    // 类型5的礼物需要会员且有剩余数量
                                    if (gift.type == 5 && (!ToolsUtil.isVip() || gift.getCount() == 0)) {
                                        return;
                                    }

                                    // Selection lives on the shared Gift objects, so every page's
                                    // adapter is refreshed to clear the old highlight wherever it
                                    // was.
                                    cleanGiftChose();
                                    gift.setChosed(true);
                                    chosedGift = gift;
                                    for (View page : mViewPagerList) {
                                        ((GiftGridAdapter) ((CustomeGridView) page).getAdapter()).notifyDataSetChanged();
                                    }

                                    // 倍币不足
                                    if (beibi < chosedGift.getPrice()) {
                                        // Example: with beibi 10 and a price of 30, a VIP still
                                        // gets the send dialog for a type 5 gift, while any other
                                        // gift opens the top-up prompt instead.
                                        if (ToolsUtil.isVip() && chosedGift.getType() == 5) {
                                            if(isGiftPhoto){
                                                sendoneGiftDialog = new SendoneGiftDialog(activity, chosedGift, SayHiHolder.this, userId, type, isGiftPhoto, dymamicId);
                                            }else{
                                                sendoneGiftDialog = new SendoneGiftDialog(activity, chosedGift, SayHiHolder.this, userId, type);
                                            }
                                            sendoneGiftDialog.show();
                                        } else {
                                            showGoToPay();
                                        }
                                        return;
                                    }

                                    // Balance covers the price, so the send dialog opens with the
                                    // chosen gift.
                                    if(isGiftPhoto){
                                        sendoneGiftDialog = new SendoneGiftDialog(activity, chosedGift, SayHiHolder.this, userId, type, isGiftPhoto, dymamicId);
                                    }else{
                                        sendoneGiftDialog = new SendoneGiftDialog(activity, chosedGift, SayHiHolder.this, userId, type);
                                    }
                                    sendoneGiftDialog.show();


                                }
                            }));
                            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Object itemAtPosition = gridView.getItemAtPosition(position);
                                    if (itemAtPosition != null && itemAtPosition instanceof Gift) {

                                    }
                                }

                            });
                            mViewPagerList.add(gridView);
                            binding.viewpager.setAdapter(new GiftViewPagerAdapter(mViewPagerList));

                            //默认viewpager的高度
                            if (i == 0) {
                                // The first grid's layout height becomes the pager's minimum
                                // height.
                                int height = gridView.getLayoutParams().height;
                                binding.viewpager.setMinimumHeight(height);
                            }
                        }
                        // Page dots appear only when there is more than one page; the first dot
                        // starts selected.
                        if (mTotalPage > 1) {
                            binding.dotLayout.setVisibility(View.VISIBLE);
                            mIvPoints = new ImageView[mTotalPage];
                            for (int i = 0; i < mIvPoints.length; i++) {
                                mIvPoints[i] = new ImageView(activity);
                                if (i == 0) {
                                    mIvPoints[i].setImageResource(R.drawable.gift_circle_select);
                                } else {
                                    mIvPoints[i].setImageResource(R.drawable.gift_circle_unselect);
                                }
                                mIvPoints[i].setPadding(8, 8, 8, 8);
                                binding.dotLayout.addView(mIvPoints[i]);
                            }
                            // Only the dot whose index equals the selected page shows the selected
                            // drawable.
                            binding.viewpager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                                @Override
                                public void onPageSelected(int position) {
                                    for (int i = 0; i < mTotalPage; i++) {
                                        if (i == position) {
                                            mIvPoints[i].setImageResource(R.drawable.gift_circle_select);
                                        } else {
                                            mIvPoints[i].setImageResource(R.drawable.gift_circle_unselect);
                                        }
                                    }
                                }
                            });
                        } else {
                            binding.dotLayout.setVisibility(View.GONE);
                        }
                    }
                }

                @Nullable
                @Override
                public String tag() {
                    return TAG;
                }

                @Nullable
                @Override
                public int type() {
                    // In chat the type is 2 for girls and 1 for boys; on the profile page it is 4
                    // for girls and 1 for boys.
                    if (isChat) {
                        return isGirl ? 2 : 1;
                    } else {
                        return isGirl ? 4 : 1;
                    }
                }

                @Override
                public void setPid(String pid) {
                    mPid = pid;
                }

            });
        } catch (Exception e) {

        }
    }


    @Override
    public void refreshView() {
        binding.sayHiMain.setVisibility(View.VISIBLE);
    }

    /**
     * Dismissing fires the dismiss listener, which unregisters from EventBus and clears the dots.
     */
    public void closeAll() {
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Result callbacks kept by setSayHiInterface, which both showPopWin and sayHiNew call.
     */
    public interface SayHiInterface {
        void onSayHiEndSuccess();

        void onSayHiEndFailure();

    }

    public void setIsChat(boolean isChat) {
        this.isChat = isChat;
    }

    public void setSayHiInterface(SayHiInterface sayHiInterface) {
        this.sayHiInterface = sayHiInterface;
    }

    public SayHiInterface sayHiInterface;


    /**
     * Both branches show the same low-balance dialog and differ only in the visibility flag and
     * the per-user key suffix passed to TimeUtil.anotherDay; when neither branch matches, nothing
     * is shown.
     */
    public void showGoToPay() {
        if (ToolsUtil.isZeroShowAlipaySign() && ToolsUtil.isAlipaySign()
                && TimeUtil.anotherDay(MyApplication.getInstance().getUserView().getUserId() + "FLAG_ALIPAY_FOR_BEIBI_ZERO")) {
            FreePayBeibiLackDialog inputGuide = FreePayBeibiLackDialog.newInstance();
            inputGuide.setBtnCancleText(activity.getString(R.string.qitc));
            inputGuide.setBtnConfirmText(activity.getString(R.string.lijz));
            inputGuide.setUserId(userId);
            inputGuide.show(activity.getSupportFragmentManager());
        } else if (ToolsUtil.isShowAlipaySign() && ToolsUtil.isAlipaySign()
                && TimeUtil.anotherDay(MyApplication.getInstance().getUserView().getUserId() + "FLAG_ALIPAY_FOR_BEIBI")) {
            FreePayBeibiLackDialog inputGuide = FreePayBeibiLackDialog.newInstance();
            inputGuide.setBtnCancleText(activity.getString(R.string.qitc));
            inputGuide.setBtnConfirmText(activity.getString(R.string.lijz));
            inputGuide.setUserId(userId);
            inputGuide.show(activity.getSupportFragmentManager());
        }
    }


    /**
     * Balance changes arriving over EventBus are forwarded to refreshBeiBiUI.
     */
    @Subscribe
    public void onEventMainThread(BeibiRefreshEvent event) {
        refreshBeiBiUI(event);
    }

    /**
     * A payment-sign result closes the picker and, when it carries a gift, reopens the send dialog
     * for it, using the gift's own type as the dialog type.
     */
    @Subscribe
    public void onEventAlipaySign(AlipaySignEvent event) {
        closeAll();
        if (event.getGift() != null) {
            sendoneGiftDialog = new SendoneGiftDialog(activity, event.getGift(), SayHiHolder.this, userId, event.getGift().type);
            sendoneGiftDialog.show();
        }
    }


    private void refreshBeiBiUI(BeibiRefreshEvent event) {
        // Events that arrive while the popup is hidden are dropped; the next showPopWin reloads
        // the balance from LogInPresenter.
        if (popupWindow != null && popupWindow.isShowing()) {
            beibi = event.getCurrentBeibi();
            binding.money.setText("" + beibi);

        }
    }

    public int beibi;

    /**
     * Requires gifts to be loaded already, because the loop reads the list directly; chosedGift
     * itself is not cleared here.
     */
    public void cleanGiftChose() {
        for (Gift gift : gifts) {
            gift.setChosed(false);
        }
        isNomalGiftChosed = false;
    }


    /**
     * Returns false when the daily cap blocks the greeting and true once sayHi has been requested;
     * this method only reads the stored date and count and never writes them.
     */
    public boolean sayHiNew(String userUid, int type, SayHiInterface sayHiInterface) {

        sayHiPresenter = new SayHiPresenter(SayHiHolder.this, activity, isGirl, 0);
        setSayHiInterface(sayHiInterface);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dataStr = sdf.format(date);
        // The cap applies only when the stored date equals today's yyyy-MM-dd and the user's sex
        // is not 1.
        if (dataStr.equals(SharePreferenceUtil.getString("sayHiDate", "")) && MyApplication.getInstance().getUserView().getSex() != 1) {
            String count = SharePreferenceUtil.getString("sayHiTime", "");
            if (MyApplication.getInstance().getUserView().getVipLevel() == 0) {
                // Example: a stored count of "9" blocks a non-VIP user, whose limit is below 9,
                // but still lets a VIP through, since VIPs are capped below 19.
                if (count.equals("") || Integer.parseInt(count) < 9) {
                    sayHiPresenter.sayHi(Long.parseLong(userUid), type);
                } else {
                    return false;
                }
            } else {
                if (count.equals("") || Integer.parseInt(count) < 19) {
                    sayHiPresenter.sayHi(Long.parseLong(userUid), type);
                } else {
                    return false;
                }
            }
        } else {
            // On the first greeting of a new day, or for sex-1 users, the greeting goes through
            // with no count check.
            sayHiPresenter.sayHi(Long.parseLong(userUid), type);
        }
        return true;
    }

    private void clearHiBg() {

    }

    private void loadCloverUi() {

    }


    private void startPayVip() {
        H5PayUtil.startPay(activity, 1);
    }

    String userId;
    SendoneGiftDialog sendoneGiftDialog;


    public void startPayH5() {
        H5PayUtil.startPay(activity, 2);
    }

    public void hideSimpleSayHi() {

    }
}
