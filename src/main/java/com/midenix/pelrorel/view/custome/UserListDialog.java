/*
 * Shows a dialog that lets the user pick one account from a short list, or shows a notice when
 * there is none, and reports the outcome through a callback. setData and setListener must both be
 * called before the view is created, because initView reads the list only once and the confirm
 * button's click handler is attached only if a listener is already present. When there are users,
 * one row view is built per user for at most two of them, and the first row starts checked. The
 * shared selectUser field always points at the checked row, and the confirm button passes that
 * row's user to the listener.
 */
package com.midenix.pelrorel.view.custome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.User;
import com.midenix.pelrorel.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class UserListDialog extends DialogFragment {

    private Button btnConfirm;

    private TextView tvNotify;

    private LinearLayout llUsers;

    /**
     * Read only in initView; null and empty lists both lead to the no-user layout.
     */
    private List<User> datas;

    /**
     * Shared by every row's click handler and the confirm handler, so at most one row is checked
     * at a time.
     */
    private UserCheckViewHolder selectUser;

    public UserListDialog(){
    }

    public static UserListDialog newInstance() {
        UserListDialog frag = new UserListDialog();
        return frag;
    }

    @Override
    public void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only removes the title bar.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // window itself.
        final View view = inflater.inflate(R.layout.dialog_user_list, container, false);
        initView(view);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//背景透明
        return view;
    }

    private void initView( View view) {
        tvNotify = (TextView)view.findViewById(R.id.tv_notify);
        llUsers = (LinearLayout)view.findViewById(R.id.ll_users);
        btnConfirm = (Button)view.findViewById(R.id.btn_confirm);
        // The list is checked only here, so calling setData after the view exists does not change
        // what is shown.
        if(datas!=null&&datas.size()>0){
            hasUserData(datas);
        }else{
            hasNoDate();
        }
    }

    /**
     * Hides the list and pushes the notice and button down (72dp and 43dp) to fill the empty
     * space. Confirming reports a null user with isSearch false.
     */
    private void hasNoDate(){
        llUsers.setVisibility(View.GONE);
        LinearLayout.LayoutParams tvNotifyLayoutParams = (LinearLayout.LayoutParams) tvNotify.getLayoutParams();
        tvNotifyLayoutParams.topMargin = UIUtils.dip2px(72);
        tvNotify.setLayoutParams(tvNotifyLayoutParams);

        LinearLayout.LayoutParams btnConfirmLayoutParams = (LinearLayout.LayoutParams) btnConfirm.getLayoutParams();
        btnConfirmLayoutParams.topMargin = UIUtils.dip2px(43);
        btnConfirm.setLayoutParams(btnConfirmLayoutParams);
        if(listener != null){
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.getUserClick(null, UserListDialog.this, false);
                }
            });
        }
    }

    private void hasUserData(List<User> users){
        // Guards against a call made before initView has found the list container.
        if(llUsers==null)
            return;
        llUsers.setVisibility(View.VISIBLE);
        // This reverses a copy of the list given to setData, so the last user passed in is
        // shown first and the caller's list keeps its order.
        users = new ArrayList<User>(users);
        Collections.reverse(users);
        // At most two rows are shown; for users A, B, C the reversed copy is C, B, A, so the rows
        // are C then B.
        int number = Math.min(users.size(), 2);
        List<UserCheckViewHolder> userCheckViewHolderList = new ArrayList<UserCheckViewHolder>();
        for(int i = 0; i< number; i++){
            UserCheckViewHolder userCheckViewHolder = new UserCheckViewHolder(users.get(i), getActivity());
            llUsers.addView(userCheckViewHolder.getRootView());
            userCheckViewHolderList.add(userCheckViewHolder);
        }
        // Index 0 exists because initView calls this only with a non-empty list, so number is at
        // least 1.
        selectUser = userCheckViewHolderList.get(0);
        selectUser.check();
        // Adds a closing divider below the last row, after the rows in the list container.
        llUsers.addView(getDividerView(llUsers));
        if(listener != null){
            btnConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reports the checked row's user at click time, so it reflects the latest row
                    // tap, with isSearch true.
                    if(selectUser != null ){
                        listener.getUserClick(selectUser.getUser(), UserListDialog.this, true);
                    }else {
                        listener.getUserClick(null, UserListDialog.this, true);
                    }

                }
            });
        }
    }

    /**
     * Shows the dialog under the tag "dialog". If show throws IllegalStateException, it instead
     * removes any fragment already tagged "dialog" and adds this one with commitAllowingStateLoss,
     * logging the exception.
     */
    public void show(FragmentManager fm) {
        try {
            show(fm, "dialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
            final FragmentTransaction ft = fm.beginTransaction();
            final Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.add(this, "dialog");
            ft.commitAllowingStateLoss();
            LogUtil.e("MyDialogFragment", "", e);
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismissAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            super.dismiss();
        }
    }

    /**
     * user can be null; isSearch is true when the list layout was shown and false for the no-user
     * layout.
     */
    public interface GetUserClickListener{
        public void getUserClick(User user, DialogFragment dialogFragment, boolean isSearch);
    }

    private GetUserClickListener listener;

    /**
     * Must be called before the view is created; the button is wired only if this field is
     * non-null at that time.
     */
    public void setListener(GetUserClickListener listener){
        this.listener = listener;
    }

    public void setData(List<User> datas){
        this.datas = datas;
    }

    /**
     * 获取分隔线
     */
    private View getDividerView(ViewGroup parentViewGroup){
        ViewGroup.LayoutParams layoutParams ;
        if(parentViewGroup instanceof RelativeLayout){
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        }else  if(parentViewGroup instanceof LinearLayout){
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        }else{
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        }

        View dividerView = new View(getActivity());
        dividerView.setBackgroundColor(UIUtils.getColor(R.color.C11));
        dividerView.setLayoutParams(layoutParams);
        return dividerView;
    }

    /**
     * Builds one selectable row in code and tracks its own checked state. As an inner class, it
     * updates the dialog's selectUser directly when tapped.
     */
    private class UserCheckViewHolder{
        private Context context;

        private RelativeLayout rootView;

        private TextView tvName;

        private ImageView ivCheck;

        private User user;

        /**
         * Lets a tap on the row that is already checked be ignored.
         */
        private boolean isCheck = false;

        public UserCheckViewHolder(User user, Context context){
            this.user = user;
            this.context = context;
            initHolderView();
        }

        private void initHolderView(){
            // Each row is 53dp high and full width, with the name on the left and the check icon
            // on the right, both centred vertically.
            rootView = new RelativeLayout(context);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(53));
            rootView.setLayoutParams(layoutParams);

            RelativeLayout.LayoutParams tvNameLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            tvNameLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            tvNameLayoutParam.setMargins(UIUtils.dip2px(29), 0, 0, 0);
            tvName  = new TextView(context);
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvName.setTextColor(UIUtils.getColor(R.color.C3));
            tvName.setText(user.getNickname());
            rootView.addView(tvName, tvNameLayoutParam);

            RelativeLayout.LayoutParams ivCheckLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ivCheckLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
            ivCheckLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ivCheckLayoutParam.setMargins(0,0, UIUtils.dip2px(20), 0);
            ivCheck = new ImageView(context);
            // Hidden until check() runs, so only the selected row shows the icon.
            ivCheck.setVisibility(View.GONE);
            ivCheck.setImageResource(R.drawable.reg_ico_check);
            rootView.addView(ivCheck, ivCheckLayoutParam);
            rootView.addView(getDividerView(rootView));

            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears the previous row before checking this one, so two rows are never
                    // highlighted together.
                    if(!isCheck){
                        if(selectUser != null ){
                            selectUser.unCheck();
                        }
                        check();
                        selectUser = UserCheckViewHolder.this;
                    }
                }
            });
        }



        /**
         * Highlights the row with a tinted background, a different name colour and the visible
         * check icon.
         */
        public void check(){
            rootView.setBackgroundColor(UIUtils.getColor(R.color.C13_20));
            tvName.setTextColor(UIUtils.getColor(R.color.C14));
            ivCheck.setVisibility(View.VISIBLE);
            isCheck = true;
        }

        /**
         * Restores the look set in initHolderView: a white background, name colour C3 and a hidden
         * icon.
         */
        public void unCheck(){
            rootView.setBackgroundColor(UIUtils.getColor(R.color.white));
            tvName.setTextColor(UIUtils.getColor(R.color.C3));
            ivCheck.setVisibility(View.GONE);
            isCheck = false;
        }

        public View getRootView(){
            return rootView;
        }

        public User getUser(){
            return user;
        }

    }
}
