/*
 * Shows the same gift-or-hi confirmation as SendoneGiftDialog, but for a recipient given as a
 * UserView and with the heart-gift layout, reading the recipient id from userView each time a
 * request is sent. onCreate inflates the layout, creates a SayHiPresenter with type 0 whatever
 * type was passed in, fills the views, and wires the buttons. The OK button calls sayHiNew for a
 * null gift or sayHiNewWithGift otherwise, and closes this dialog together with the holder's
 * dialogs only when that call returns true.
 */
package com.midenix.pelrorel.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.model.bean.Gift;
import com.midenix.pelrorel.model.bean.UserView;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.signinlogin.OneUploadAvatarPresenter;
import com.midenix.pelrorel.presenter.SayHiPresenter;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.view.holder.SayHiHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendoneHeartGiftDialog extends Dialog {
    private Button inviteOk,ivClose;
    private ImageView giftPicIv ;
    private TextView giftNameTv, giftPriceTv,messageText,whoGiftTv;
    private OneBaseActivity activity;
    private Gift chosedGift;//尝试送出礼物
    private SayHiPresenter sayHiPresenter;
    private SayHiHolder sayHiHolder;
    private OneUploadAvatarPresenter mPresenter;
    private UserView userView;//对方信息
    private boolean isGril;//自己是否为女生
    private int type;//发打招呼的界面来源
    private Context context;
    private EditText edit;



    public SendoneHeartGiftDialog(OneBaseActivity activity, Gift chosedGift, SayHiHolder sayHiHolder, UserView userView, int type) {
        super(activity, R.style.NobackDialog);
        this.activity = activity;
        this.chosedGift=chosedGift;
        this.sayHiHolder = sayHiHolder;
        this.userView = userView;
        this.type=type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.send_one_heart_gift, null);
        setContentView(view);
        //判断自己是否为女生
        if(MyApplication.getInstance().getUser_2().getSex()==1){
            isGril=true;
        }
        // The presenter gets 0 as its type here; sayHiNewWithGift switches it to 2 just before
        // sending a gift, so plain greetings go out under 0.
        sayHiPresenter=new SayHiPresenter(sayHiHolder,activity,isGril,0);
        initView(view);
        loadData();

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        inviteOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(chosedGift==null){
                    if(sayHiNew()){
                        closeAll();
                    }
                }else{
                    if(sayHiNewWithGift()){
                        closeAll();
                    }
                }

            }
        });

    }

    /**
     * 关闭自己和打招呼弹窗
     */
    private void closeAll() {
        dismiss();
        sayHiHolder.closeAll();
    }

    private void initView(View view) {
        whoGiftTv =(TextView) view.findViewById(R.id.who_gift);
        ivClose = (Button) view.findViewById(R.id.cencle);
        inviteOk = (Button) view.findViewById(R.id.ok);
        giftNameTv = (TextView) view.findViewById(R.id.gift_name);
        giftPriceTv = (TextView) view.findViewById(R.id.gift_price);
        giftPicIv = (ImageView) view.findViewById(R.id.gift_img);
        edit = (EditText) view.findViewById(R.id.edit);
        edit.setCursorVisible(false);//设置输入框中的光标不可见
    }

    private void loadData() {
        //没有礼物就是 hi
        if(chosedGift==null){
            giftNameTv.setText("hi");
            giftPriceTv.setText(UIUtils.getString(R.string.mianf));
            giftPicIv.setImageResource(R.drawable.present_01hi);
            // In greeting mode the message box is GONE, so it takes no layout space; sayHiNew
            // never reads it.
            edit.setVisibility(View.GONE);
        }else{
            giftNameTv.setText(chosedGift.getGiftName());
            // No price line is set for any gift type here, unlike the type 5 handling in
            // SendoneGiftDialog.
            ImageLoader.loadCircle(giftPicIv, chosedGift.getGiftImg(),R.drawable.present_default,true);//默认图片
            edit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /***
     * 打招呼
     */
    public boolean sayHiNew() {
        //男生每日打招呼次数限制
        String dateNew;
        // Same daily limit as SendoneGiftDialog: the sayHiTime count only applies when sayHiDate
        // matches today's yyyy-MM-dd and the user's sex is not 1; vipLevel 0 stops at 9, any other
        // level at 19. Example: date matches, vipLevel 2, sayHiTime "19" returns false and the
        // dialog stays; "18" is sent.
        Date date= new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
        dateNew=sdf.format(date);   //格式化当前时间
        String string=SharePreferenceUtil.getString("sayHiDate","");//上次打招呼的日期
        if(dateNew.equals(string)&&MyApplication.getInstance().getUserView().getSex()!=1){//如果和 string(存着的上次用的日期)一样且为男
            String sayHiTime=SharePreferenceUtil.getString("sayHiTime","");
            if(MyApplication.getInstance().getUserView().getVipLevel()==0){
                if(!sayHiTime.equals("")&&Integer.parseInt(sayHiTime)>=9){//非VIP每日上限
                    return false;
                }
                DialogUtils.showProgressFragment("", activity.getSupportFragmentManager());
                // userView must be non-null and its userId decimal text, otherwise parseLong
                // throws NumberFormatException.
                sayHiPresenter.sayHi(Long.parseLong(userView.getUserId()), 0);
                return true;
            }else{
                if(!sayHiTime.equals("")&&Integer.parseInt(sayHiTime)>=19){//VIP每日上限
                    return false;
                }
                DialogUtils.showProgressFragment("", activity.getSupportFragmentManager());
                sayHiPresenter.sayHi(Long.parseLong(userView.getUserId()), 0);
                return true;
            }

        }else{//不是同一天或为女生
            DialogUtils.showProgressFragment("", activity.getSupportFragmentManager());
            sayHiPresenter.sayHi(Long.parseLong(userView.getUserId()), 0);
            return true;
        }
    }



    /**
     * 送礼物打招呼，余额不足时提示充值
     */
    public boolean sayHiNewWithGift() {
        String content=edit.getText().toString();
        // There is no exemption for price 0 here; a free gift still passes whenever beibi is not
        // negative. Example: price 50 with beibi 49 calls showGoToPay and returns false.
        if(sayHiHolder.beibi<chosedGift.getPrice().intValue()){
            sayHiHolder.showGoToPay();
            return false;
        }
        DialogUtils.showProgressFragment("",activity.getSupportFragmentManager());
        // Set before the gift request so the presenter handles it under type 2 instead of the 0 it
        // was built with.
        sayHiPresenter.setType(2);
        // The guid is parsed as an int via its string form; text that is not an integer throws
        // NumberFormatException.
        sayHiPresenter.sayHiWithGift(Long.parseLong(userView.getUserId()), Integer.parseInt(""+chosedGift.getGuid()),content);
        return true;
    }

}
