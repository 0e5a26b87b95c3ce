/*
 * Static helpers build and show the app's dialogs and popups. Most helpers create a dialog, pass
 * its strings through constructor arguments or a Bundle, attach a listener, and show it on a
 * FragmentManager; the support-library variants return the fragment so callers can dismiss it. The
 * popup helpers inflate a layout, set labels and colours from a RelationShipStatusResponse, and
 * send clicks to MoreListener or OnReportListener. The evaluate helpers first fetch a label list
 * over the network and open the dialog only from the success callback. Two pieces of static state
 * are shared across calls: one popup field and the last progress fragment.
 */
package com.midenix.pelrorel.util;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.NetWorkCallBackImpl;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.response.RelationShipStatusResponse;
import com.midenix.pelrorel.net.NetworkDataApi;
import com.midenix.pelrorel.one.conversation.OneEvaluateBean;
import com.midenix.pelrorel.one.conversation.OneEvaluateDialog;
import com.midenix.pelrorel.one.conversation.OneLabelListResponse;
import com.midenix.pelrorel.one.game.OneGameEvaluateDialog;
import com.midenix.pelrorel.one.secret.OneSecretDialog;
import com.midenix.pelrorel.one.util.LanguageUtil;
import com.midenix.pelrorel.one.util.OneAndTitleDialog;
import com.midenix.pelrorel.one.util.OneApkUpdateDialog;
import com.midenix.pelrorel.one.util.OneCountryDialog;
import com.midenix.pelrorel.one.util.OneTwoAndTitleDialog;
import com.midenix.pelrorel.one.util.Utils;
import com.midenix.pelrorel.one.util.view.OneSingleBtnDialog;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.view.custome.CommonDialogListener;
import com.midenix.pelrorel.view.custome.GetRedBagDialogFragment;
import com.midenix.pelrorel.view.custome.ImageTwoButtonDialog;
import com.midenix.pelrorel.view.custome.MyDialogFragment;
import com.midenix.pelrorel.view.custome.MyDialogListener;
import com.midenix.pelrorel.view.custome.OneButtonAndContentDialogFragment;
import com.midenix.pelrorel.view.custome.PTDialogFragment;
import com.midenix.pelrorel.view.custome.PermissionDialog;
import com.midenix.pelrorel.view.custome.ProgressDialogFragment;
import com.midenix.pelrorel.view.custome.RedbagRushDialogFragment;
import com.midenix.pelrorel.view.custome.RedbagStateDialogFragment;
import com.midenix.pelrorel.view.custome.SignFinishDialog;
import com.midenix.pelrorel.view.custome.TwoButtonDialogNew;
import com.midenix.pelrorel.view.custome.UploadUserIconDialogFragment;
import com.midenix.pelrorel.view.custome.UserIconCheckingDialogFragment;

public class DialogUtils {
    /**
     * Shared only by getPopubMore, whose click listeners read this field when the click happens. A
     * later getPopubMore call replaces it, and the earlier popup's listeners then dismiss the
     * newer window. showDetailReportDialog and showPlayMoreContent declare their own local
     * popupWindow, which hides this field.
     */
    static PopupWindow popupWindow;
    /**
     * Read and cleared only by closeProgressDialog, which acts only when the dialog is both
     * non-null and showing.
     */
    private static ProgressDialog mProgressDialog;
    /**
     * Holds the fragment from the most recent showProgressFragment call, and each call overwrites
     * it. closeProgressFragment can therefore close only the latest one; an earlier fragment stays
     * open unless the caller kept the returned reference.
     */
    private static ProgressDialogFragment mDialogFragment;

    /**
     * The dialog is built on the given context and shown at once; no handle is returned, so the
     * caller cannot dismiss it afterwards.
     */
    public static void showPermissionDialog(Context mContext) {
        new PermissionDialog(mContext).show();
    }

    /**
     * Takes the platform android.app.FragmentManager, not the support one. The dialog receives its
     * text through the "content" and "btnText" argument keys, and it is shown with an empty tag.
     */
    public static void showSingleButtonFragment(String contentStr, String rightStr, FragmentManager fragmentManager) {
        OneSingleBtnDialog oneAndTitleDialog = new OneSingleBtnDialog();
        Bundle b = new Bundle();
        b.putString("content", contentStr);
        b.putString("btnText", rightStr);
        oneAndTitleDialog.setArguments(b);
        oneAndTitleDialog.show(fragmentManager, "");
    }

    public static DialogFragment showUploadUserIconDialogFragment(String title, String content, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        // The listener is attached before show(), so it is already in place when the fragment is
        // committed.
        UploadUserIconDialogFragment checkingDialogFragment = new UploadUserIconDialogFragment(title, content);
        checkingDialogFragment.setListener(myDialogListener);
        checkingDialogFragment.show(fragmentManager);
        return checkingDialogFragment;
    }

    public static DialogFragment showUserIconCheckingDialogFragment(String title, String content, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        UserIconCheckingDialogFragment checkingDialogFragment = new UserIconCheckingDialogFragment(title, content);
        checkingDialogFragment.setListener(myDialogListener);
        checkingDialogFragment.show(fragmentManager);
        return checkingDialogFragment;
    }

    public static DialogFragment showGetRedBagDialogFragment(String bgUrl, String title, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager, boolean is) {
        // setApprove is applied after show(), on the same instance that was just handed to the
        // fragment manager.
        GetRedBagDialogFragment redBagDialogFragment = new GetRedBagDialogFragment(bgUrl, title);
        redBagDialogFragment.setListener(myDialogListener);
        redBagDialogFragment.show(fragmentManager);
        redBagDialogFragment.setApprove(is);
        return redBagDialogFragment;
    }

    /**
     * Builds the exit question from R.string.query plus a language-specific question mark. When
     * the language is "ar", the Arabic question mark replaces "?". For "hi" the app name is left
     * out, giving query + symbol; every other language gets query + app_new_name + symbol. Both
     * branches run the same confirm actions, and cancel does nothing.
     */
    public static void showHomeExitDialog(android.support.v4.app.FragmentManager fragmentManager, Activity activity) {
        String symbol = "?";
        // Two separate checks are used, not else-if, because the symbol and the app-name choice
        // depend on different languages.
        if (Utils.checkLanguage("ar")) {
            symbol = "؟";
        }
        if (Utils.checkLanguage("hi")) {
            showPTDialogFragment(activity.getString(R.string.query) + symbol, new MyDialogListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    // Order on confirm: StategyUtils.exitApp first, then finish the activity, then
                    // mark the application as no longer in the main stack. isClearCache is called
                    // only when the confirming fragment really is a PTDialogFragment.
                    StategyUtils.exitApp();
                    activity.finish();
                    MyApplication.getInstance().setInMainStack(false);
                    if (dialogFragment instanceof PTDialogFragment) {
                        ((PTDialogFragment) dialogFragment).isClearCache();
                    }
                }

                @Override
                public void onCancel() {
                }
            }, fragmentManager);
        } else {
            showPTDialogFragment(activity.getString(R.string.query) + activity.getResources().getString(R.string.app_new_name) + symbol, new MyDialogListener() {
                @Override
                public void onConfirm(DialogFragment dialogFragment) {
                    StategyUtils.exitApp();
                    activity.finish();
                    MyApplication.getInstance().setInMainStack(false);
                    if (dialogFragment instanceof PTDialogFragment) {
                        ((PTDialogFragment) dialogFragment).isClearCache();
                    }
                }

                @Override
                public void onCancel() {

                }
            }, fragmentManager);
        }


    }

    public static DialogFragment showTwoBtnDialogFragmentNew(String title, String content, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        TwoButtonDialogNew tbdn = new TwoButtonDialogNew(title, content);
        tbdn.setListener(myDialogListener);
        tbdn.show(fragmentManager);
        return tbdn;

    }

    /**
     * Only confirm is forwarded to the caller; the wrapper's onCancel is empty, so the caller's
     * onCancel is never reached through this helper. The listener is not null-checked, so a
     * confirm with a null listener throws a NullPointerException.
     */
    public static DialogFragment showPTDialogFragment(String content, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        PTDialogFragment dialog = new PTDialogFragment(content);
        dialog.setonMyDialogBtnListener(new MyDialogListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                myDialogListener.onConfirm(dialogFragment);
            }
        });
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * This single-content overload also drops cancel; use the five-argument overload when onCancel
     * must reach the caller.
     */
    public static DialogFragment showDialogFragment(String content, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        MyDialogFragment dialog = new MyDialogFragment(content);
        dialog.setonMyDialogBtnListener(new MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                myDialogListener.onConfirm(dialogFragment);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Forwards both confirm and cancel. The cancel and confirm strings go to the MyDialogFragment
     * constructor in that order.
     */
    public static DialogFragment showDialogFragment(String content, String cancel, String confirm, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        MyDialogFragment dialog = new MyDialogFragment(content, cancel, confirm);
        dialog.setonMyDialogBtnListener(new MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                myDialogListener.onConfirm(dialogFragment);
            }

            @Override
            public void onCancel() {
                myDialogListener.onCancel();
            }
        });
        dialog.show(fragmentManager);
        return dialog;
    }

    public static DialogFragment showImageTwoButtonDialog(String content, int resId, CommonDialogListener listener, android.support.v4.app.FragmentManager fragmentManager) {
        // Here the listener goes straight into the constructor rather than through a wrapper, so
        // the dialog itself decides which callbacks fire.
        ImageTwoButtonDialog dialog = new ImageTwoButtonDialog(content, resId, listener);
        dialog.show(fragmentManager);
        return dialog;
    }

    public static DialogFragment showImageTwoButtonDialog(String content, int resId, String cancel, CommonDialogListener listener, android.support.v4.app.FragmentManager fragmentManager) {
        // The string passed as cancel is handed to setBtnConfirmText, so it becomes the confirm
        // button's label.
        ImageTwoButtonDialog dialog = new ImageTwoButtonDialog(content, resId, listener);
        dialog.setBtnConfirmText(cancel);
        dialog.show(fragmentManager);
        return dialog;
    }

    public static DialogFragment showSignFinishDialog(String reward, android.support.v4.app.FragmentManager fragmentManager) {
        SignFinishDialog dialog = new SignFinishDialog(reward);
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Uses the platform FragmentManager, and the listener is attached only after show(). The
     * return value is always null, so callers must not keep or dismiss the result.
     */
    public static DialogFragment showOneChoiceDialogFragment(String title, String content, String rightStr, MyDialogListener
            listener, FragmentManager fragmentManager) {
        OneAndTitleDialog oneAndTitleDialog = new OneAndTitleDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("rightText", rightStr);
        oneAndTitleDialog.setArguments(b);
        oneAndTitleDialog.show(fragmentManager, "");
        oneAndTitleDialog.setListener(listener);
        return null;
    }

    /**
     * Unlike showOneChoiceDialogFragment, the listener is set before show(), and the manager is
     * taken from the activity. The four strings travel under the keys "title", "content",
     * "leftText" and "rightText".
     */
    public static void showTwoBtnAndTitleDialog(Activity activity, String title, String content, String leftStr, String rightStr,
                                                OneTwoAndTitleDialog.OnDialogListener listener) {
        OneTwoAndTitleDialog oneTwoAndTitleDialog = new OneTwoAndTitleDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("leftText", leftStr);
        b.putString("rightText", rightStr);
        oneTwoAndTitleDialog.setArguments(b);
        oneTwoAndTitleDialog.setListener(listener);
        oneTwoAndTitleDialog.show(activity.getFragmentManager(), "");
    }

    /**
     * 版本升级弹窗
     *
     * @param activity
     * @param title
     * @param content
     * @param leftStr
     * @param rightStr
     * @param force
     * @param listener
     */
    public static void showApkUpdateDialog(Activity activity, String title, String content, String leftStr, String rightStr,int force,
                                           OneApkUpdateDialog.OnDialogListener listener) {
        // Uses the same argument keys as showTwoBtnAndTitleDialog, plus an int under "force" that
        // the update dialog reads itself.
        OneApkUpdateDialog apkUpdateDialog = new OneApkUpdateDialog();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putString("content", content);
        b.putString("leftText", leftStr);
        b.putString("rightText", rightStr);
        b.putInt("force",force);
        apkUpdateDialog.setArguments(b);
        apkUpdateDialog.setListener(listener);
        apkUpdateDialog.show(activity.getFragmentManager(), "");
    }

    /**
     * The only wrapper in this class that null-checks the caller's listener. Passing null is
     * allowed, and both buttons then simply do nothing beyond the dialog's own handling.
     */
    public static DialogFragment showOneButtonContentDialog(String content, final MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        OneButtonAndContentDialogFragment dialog = new OneButtonAndContentDialogFragment(content);
        dialog.setonMyDialogBtnListener(new MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                if (null != myDialogListener) {
                    myDialogListener.onConfirm(dialogFragment);
                }
            }

            @Override
            public void onCancel() {
                if (null != myDialogListener) {
                    myDialogListener.onCancel();
                }
            }
        });
        dialog.show(fragmentManager);
        return dialog;
    }

    public static DialogFragment showRedbagRushDialogFragment(String headIcon, MessageBean messageBean, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager) {
        // headIcon and messageBean go to the constructor. Both callbacks are forwarded without a
        // null check, so a listener is required.
        RedbagRushDialogFragment dialog = new RedbagRushDialogFragment(headIcon, messageBean);
        dialog.setonMyDialogBtnListener(new MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                myDialogListener.onConfirm(dialogFragment);
            }

            @Override
            public void onCancel() {
                myDialogListener.onCancel();
            }
        });
        dialog.show(fragmentManager);
        return dialog;
    }

    public static DialogFragment showRedbagStateDialogFragment(String headIcon, MessageBean messageBean, MyDialogListener myDialogListener, android.support.v4.app.FragmentManager fragmentManager,
                                                               int flag) {
        // Same forwarding as the rush dialog; flag is passed through to the fragment's constructor
        // untouched.
        RedbagStateDialogFragment dialog = new RedbagStateDialogFragment(headIcon, messageBean, flag);
        dialog.setonMyDialogBtnListener(new MyDialogListener() {
            @Override
            public void onConfirm(DialogFragment dialogFragment) {
                myDialogListener.onConfirm(dialogFragment);
            }

            @Override
            public void onCancel() {
                myDialogListener.onCancel();
            }
        });
        dialog.show(fragmentManager);
        return dialog;
    }

    /**
     * Shows nothing at all when responseBean is null, because the window is built only inside the
     * null check. getIsBlackList() == 0 selects pingb, otherwise quxiaop. getIsReport() == 0
     * selects jub in #242424, otherwise yijb in #dcdcdc.
     */
    public static void showDetailReportDialog(View v, MoreListener moreListener, final RelationShipStatusResponse responseBean) {
        View popupView = UIUtils.inflate(R.layout.one_detail_report_layout, null);
        TextView pingbText = (TextView) popupView.findViewById(R.id.detail_report);
        TextView jubText = (TextView) popupView.findViewById(R.id.detail_cancel);
        if (null != responseBean) {
            pingbText.setText(responseBean.getIsBlackList() == 0 ? MyApplication.getInstance().getString(R.string.pingb) : MyApplication.getInstance().getString(R.string.quxiaop));
            jubText.setText(responseBean.getIsReport() == 0 ? MyApplication.getInstance().getString(R.string.jub) : MyApplication.getInstance().getString(R.string.yijb));
            jubText.setTextColor(Color.parseColor(responseBean.getIsReport() == 0 ? "#242424" : "#dcdcdc"));
            // The window is 108 x 114 dp and focusable; the final true in the constructor makes it
            // take focus.
            final PopupWindow popupWindow = new PopupWindow(popupView, UIUtils.dip2px(108), UIUtils.dip2px(114), true);
            // The background is ColorDrawable(0), which is fully transparent, so only the inflated
            // layout is visible.
            popupWindow.setBackgroundDrawable(new ColorDrawable(0));
            popupWindow.setOutsideTouchable(true);
            // Any language code containing "ar" anchors the window to the left edge, and every
            // other code anchors it to the right. In both cases it sits 8 dp in from that edge and
            // 55 dp down from the top.
            if (LanguageUtil.getLanguageCode().contains("ar")) {
                popupWindow.showAtLocation(v, Gravity.LEFT | Gravity.TOP, UIUtils.dip2px(8), UIUtils.dip2px(55));
            } else {
                popupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, UIUtils.dip2px(8), UIUtils.dip2px(55));
            }
            // The listener is optional; the popup is dismissed whether or not one was given.
            pingbText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (moreListener != null) {
                        moreListener.pullBlack();
                    }
                    popupWindow.dismiss();
                }
            });
            jubText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The report state is read from responseBean at click time. When it is 1, the
                    // popup closes without calling clickReport.
                    if (responseBean.getIsReport() == 1) {
                        popupWindow.dismiss();
                        return;
                    }
                    if (moreListener != null) {
                        moreListener.clickReport();
                    }
                    popupWindow.dismiss();
                }
            });


        }

    }
    /**
     * Shows a full-screen focusable popup whose inner bubble is moved vertically to match the
     * anchor view's screen position. Any touch on the popup dismisses it. Empty or null content
     * leaves the layout's own text in place.
     */
    public static PopupWindow showPlayMoreContent(View v, String content) {
        View popupView = LayoutInflater.from(v.getContext()).inflate(R.layout.one_play_content_show, null, false);

        final PopupWindow popupWindow;
        TextView textView = (TextView) popupView.findViewById(R.id.play_pop_text);
        LinearLayout linearLayout = (LinearLayout) popupView.findViewById(R.id.play_pop_layout);
        if (!StringUtils.isEmpty(content)) {
            textView.setText(content);
        }
        // After both calls the array holds screen coordinates, because getLocationOnScreen
        // overwrites what getLocationInWindow wrote.
        int[] array = new int[2];
        v.getLocationInWindow(array);
        // 获取指定View的坐标
        v.getLocationOnScreen(array);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // The drawable is used only for its intrinsic height, which the lower branch subtracts.
        Drawable drawable = UIUtils.getDrawable(R.drawable.one_popup_text);

        // Anchors less than 130 dp from the top get the bubble just at or below them, using the
        // rotated background. For example, at 3 px per dp with y = 200 px, topMargin = 200 - 9 =
        // 191. Otherwise the bubble sits above the anchor: with y = 600 px and a drawable height
        // of 150 px, topMargin = 600 - 150 - 69 = 381.
        if (array[1] < UIUtils.dip2px(130)) {
            layoutParams.topMargin = array[1] - UIUtils.dip2px(3);
            int textMargin = UIUtils.dip2px(18);
            LinearLayout.LayoutParams textParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
            textParams.topMargin = UIUtils.dip2px(9);
            textParams.leftMargin = UIUtils.dip2px(13);
            textView.setLayoutParams(textParams);
            linearLayout.setBackgroundResource(R.drawable.one_popup_rotate_play);
        } else {
            layoutParams.topMargin = array[1] - drawable.getIntrinsicHeight() - UIUtils.dip2px(23);
        }
        linearLayout.setLayoutParams(layoutParams);

        // MATCH_PARENT in both directions makes the popup cover the screen. The bubble's position
        // therefore comes only from the margins set above.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // The listener returns true, so it consumes the touch, and it dismisses on the first event
        // of any kind, including the down event.
        popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popupWindow.dismiss();
                return true;
            }
        });
        //弹窗的背景图片
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //实现窗口点击区域外窗口消失
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        // Offsets are 0 because vertical placement is already encoded in the bubble's topMargin.
        popupWindow.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0);
        return popupWindow;

    }

    /**
     * Defaults isAuto to false, so this overload never closes by itself.
     */
    public static DialogFragment showProgressFragment(String title, android.support.v4.app.FragmentManager fragmentManager) {
       return showProgressFragment(title,fragmentManager,false);
    }

    /**
     * Replaces mDialogFragment before showing, and makes the dialog cancelable after show().
     */
    public static DialogFragment showProgressFragment(String title, android.support.v4.app.FragmentManager fragmentManager,boolean isAuto) {
        mDialogFragment = new ProgressDialogFragment(title);
        mDialogFragment.show(fragmentManager);
        mDialogFragment.setCancelable(true);
        if (isAuto){
            // The auto-close fires after 10000 ms (10 seconds). It closes the static field's
            // fragment only if it is still the one shown by this call.
            final ProgressDialogFragment shownFragment = mDialogFragment;
            // If the fragment was already closed through closeProgressFragment, the field is null.
            // The identity check then fails and the delayed task does nothing.
            UIUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mDialogFragment == shownFragment) {
                        closeProgressFragment();
                    }
                }
            },10000);
        }
        return mDialogFragment;
    }



    /**
     * A dialog that exists but is not showing is neither cancelled nor cleared.
     */
    public static void closeProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    /**
     * The field is cleared only together with the cancel. If Showing() reports false, the
     * reference stays and a later call may still cancel it.
     */
    public static void closeProgressFragment() {
        if (mDialogFragment != null && mDialogFragment.Showing()) {
            mDialogFragment.cancel();
            mDialogFragment = null;
        }
    }

    /**
     * Builds but does not show the popup; the caller decides where to display it. When
     * responseBean is null, both labels keep the layout's default text. moreListener is called
     * without a null check, so it must be non-null.
     */
    public static PopupWindow getPopubMore(final MoreListener moreListener, RelationShipStatusResponse responseBean) {
        View popupView = UIUtils.inflate(R.layout.p_herspace_more);
        TextView pMoreBlack = (TextView) popupView.findViewById(R.id.p_more_black);
        final TextView pMoreReport = (TextView) popupView.findViewById(R.id.p_more_report);
        LogInPresenter.getUserDatas();
        if (null != responseBean) {

            if (responseBean.getIsBlackList() == 1) {
                pMoreBlack.setText(R.string.quxiaop);
            } else {
                pMoreBlack.setText(R.string.pingb);
            }

            // A report value of 1 gives yijb in colour C4, and any other value gives jub in colour
            // C1. The click handler below relies on this label.
            if (responseBean.getIsReport() == 1) {
                pMoreReport.setText(R.string.yijb);
                pMoreReport.setTextColor(UIUtils.getColor(R.color.C4));
            } else {
                pMoreReport.setText(R.string.jub);
                pMoreReport.setTextColor(UIUtils.getColor(R.color.C1));
            }
        }
        // Assigns the shared static field, so the two click handlers below dismiss whatever the
        // field holds at click time.
        popupWindow = new PopupWindow(popupView, UIUtils.dip2px(108), UIUtils.dip2px(114), true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupView.findViewById(R.id.p_more_black).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreListener.pullBlack();
                popupWindow.dismiss();
            }
        });
        popupView.findViewById(R.id.p_more_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // already reported: just close
                if (MyApplication.getInstance().getString(R.string.yijb).equals(pMoreReport.getText().toString())) {
                    popupWindow.dismiss();
                    return;
                }
                moreListener.clickReport();
                popupWindow.dismiss();
            }
        });
        return popupWindow;
    }

    /**
     * Builds but does not show a full-screen report chooser. The six option views map in order to
     * report types 1 through 6, and every click dismisses the window.
     */
    public static PopupWindow getPopubReport(OnReportListener onReportListener) {
        View popupView = UIUtils.inflate(R.layout.p_herspace_report);
        // This local window is captured by both listeners below, so each listener dismisses
        // exactly this instance.
        PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.p_more_report1:
                        onReportListener.onReport(1);
                        break;
                    case R.id.p_more_report2:
                        onReportListener.onReport(2);
                        break;
                    case R.id.p_more_report3:
                        onReportListener.onReport(3);
                        break;
                    case R.id.p_more_report4:
                        onReportListener.onReport(4);
                        break;
                    case R.id.p_more_report5:
                        onReportListener.onReport(5);
                        break;
                    case R.id.p_more_report6:
                        onReportListener.onReport(6);
                        break;
                }

                // Runs after every click, including a view whose id matches none of the cases,
                // which closes the window without a callback.
                popupWindow.dismiss();
            }
        };

        popupView.findViewById(R.id.p_more_report1).setOnClickListener(listener);
        popupView.findViewById(R.id.p_more_report2).setOnClickListener(listener);
        popupView.findViewById(R.id.p_more_report3).setOnClickListener(listener);
        popupView.findViewById(R.id.p_more_report4).setOnClickListener(listener);
        popupView.findViewById(R.id.p_more_report5).setOnClickListener(listener);
        popupView.findViewById(R.id.p_more_report6).setOnClickListener(listener);
        // A click that reaches the root view itself closes the chooser without reporting anything.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    public static void showCustomToast(String text) {
        UIUtils.showToast(text);
    }

    /**
     * from is stored under OneSecretDialog.SECRET_FROM, and the dialog is shown on the activity's
     * platform fragment manager.
     */
    public static void showSecretDialog(Activity activity, int from) {
        OneSecretDialog secretDialog = new OneSecretDialog();
        Bundle b = new Bundle();
        b.putInt(OneSecretDialog.SECRET_FROM, from);
        secretDialog.setArguments(b);
        secretDialog.show(activity.getFragmentManager(), "");
    }

    public static void showToast(String text, long duration) {
        UIUtils.showToast(text, 0);
    }

    /**
     * Requests the label list with type 1 and copies viewList and consumeCoin into the caller's
     * bean, which is changed in place. It then opens OneEvaluateDialog with "type" 1 and the bean.
     * Only onSuccess is overridden, so no dialog appears when the request fails.
     */
    public static void showEvaluateDialog(String tag, final OneEvaluateBean evaluateBean) {
        NetworkDataApi.getInstance().getLabelList(tag, evaluateBean.fromId, evaluateBean.userId, 1, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object data) {
                OneLabelListResponse response = (OneLabelListResponse) data;
                evaluateBean.lableLists = response.viewList;
                evaluateBean.count = response.consumeCoin;
                Bundle b = new Bundle();
                b.putInt("type", 1);
                b.putParcelable("evaluate", evaluateBean);
                OneEvaluateDialog evaluateDialog = new OneEvaluateDialog();
                evaluateDialog.setArguments(b);
                // The current activity is looked up when the response arrives, not when the
                // request was made, so the dialog attaches to whichever activity is in front at
                // that moment.
                evaluateDialog.show(MyApplication.getInstance().getCurrentActivity().getFragmentManager(), "");
                // Returns the base class's result, so whatever the base class does on success
                // still runs.
                return super.onSuccess(url, data);
            }
        });
    }

    /**
     * Same flow as showEvaluateDialog, with 3 both as the request's type and as the dialog's
     * "type" argument.
     */
    public static void showVideoEvaluateDialog(String tag, final OneEvaluateBean evaluateBean) {
        NetworkDataApi.getInstance().getLabelList(tag, evaluateBean.fromId, evaluateBean.userId, 3, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object data) {
                OneLabelListResponse response = (OneLabelListResponse) data;
                evaluateBean.lableLists = response.viewList;
                evaluateBean.count = response.consumeCoin;
                Bundle b = new Bundle();
                b.putInt("type", 3);
                b.putParcelable("evaluate", evaluateBean);
                OneEvaluateDialog evaluateDialog = new OneEvaluateDialog();
                evaluateDialog.setArguments(b);
                evaluateDialog.show(MyApplication.getInstance().getCurrentActivity().getFragmentManager(), "");
                return super.onSuccess(url, data);
            }
        });
    }

    /**
     * Builds a fresh bean from the arguments, requests with type 2, and opens
     * OneGameEvaluateDialog. That dialog's arguments carry only "evaluate" and no "type" key.
     */
    public static void showGameEvaluateDialog(String tag, String nickName, String userIcon, String userId, String fromId) {
        final OneEvaluateBean evaluateBean = new OneEvaluateBean();
        evaluateBean.nickName = nickName;
        evaluateBean.userIcon = userIcon;
        evaluateBean.userId = userId;
        evaluateBean.fromId = fromId;
        NetworkDataApi.getInstance().getLabelList(tag, evaluateBean.fromId, evaluateBean.userId, 2, new NetWorkCallBackImpl() {
            @Override
            public boolean onSuccess(String url, Object data) {
                OneLabelListResponse response = (OneLabelListResponse) data;
                evaluateBean.lableLists = response.viewList;
                evaluateBean.count = response.consumeCoin;
                Bundle b = new Bundle();
                b.putParcelable("evaluate", evaluateBean);
                OneGameEvaluateDialog evaluateDialog = new OneGameEvaluateDialog();
                evaluateDialog.setArguments(b);
                evaluateDialog.show(MyApplication.getInstance().getCurrentActivity().getFragmentManager(), "");
                return super.onSuccess(url, data);
            }
        });
    }

    /**
     * Passes an empty Bundle and attaches the listener after show(). Like
     * showOneChoiceDialogFragment, it always returns null.
     */
    public static DialogFragment showOneCountryDialogFragment(MyDialogListener listener, FragmentManager fragmentManager) {
        OneCountryDialog countryDialog = new OneCountryDialog();
        countryDialog.setArguments(new Bundle());
        countryDialog.show(fragmentManager, "");
        countryDialog.setListener(listener);
        return null;
    }

    /**
     * getPopubReport calls this with a value from 1 to 6, matching the option that was clicked.
     */
    public interface OnReportListener {
        void onReport(int type);
    }

    /**
     * Both getPopubMore and showDetailReportDialog send their two menu actions, block-list and
     * report, to clickReport and pullBlack.
     */
    public interface MoreListener {
        void clickReport();

        void pullBlack();

        void cancelAttend();
    }

    private static int times = 1;

    public static void showRedbagHistoreyDialog(String money, String icon,String nickname,Activity activity) {
    }
}
