/*
 * Shows a confirmation dialog for greeting another user, either with a plain "hi" when no gift was
 * chosen or with the chosen gift and an optional message. onCreate inflates the layout, builds a
 * SayHiPresenter from the holder, activity, own-sex flag and source type, fills the views, and
 * wires the buttons. The OK button calls sayHiNew or sayHiNewWithGift depending on whether a gift
 * is present. Each returns true only after showing a progress fragment and handing the request to
 * the presenter, and only then are this dialog and the holder's dialogs closed; a false return
 * leaves the dialog open.
 */
package com.midenix.pelrorel.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.one.signinlogin.OneUploadAvatarPresenter;
import com.midenix.pelrorel.presenter.SayHiPresenter;
import com.midenix.pelrorel.util.DialogUtils;
import com.midenix.pelrorel.util.SharePreferenceUtil;
import com.midenix.pelrorel.view.holder.SayHiHolder;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SendoneGiftDialog extends Dialog {
    private Button inviteOk,ivClose;
    private ImageView giftPicIv ;
    private TextView giftNameTv, giftPriceTv,messageText;
    private OneBaseActivity activity;
    private Gift chosedGift;//尝试送出礼物
    private SayHiPresenter sayHiPresenter;
    private SayHiHolder sayHiHolder;
    private OneUploadAvatarPresenter mPresenter;
    private String userId;//对方的userId
    private String dynamicId;
    private boolean isGril;//自己是否为女生
    private int type;//发打招呼的界面来源
    private Context context;
    private EditText edit;
    private boolean isGiftPhoto;

    /**
     * With this constructor isGiftPhoto stays false and dynamicId null, so a gift is always sent
     * through sayHiWithGift.
     */
    public SendoneGiftDialog(OneBaseActivity activity, Gift chosedGift,
                             SayHiHolder sayHiHolder, String userId, int type) {
        super(activity, R.style.NobackDialog);
        this.activity = activity;
        this.chosedGift=chosedGift;
        this.sayHiHolder = sayHiHolder;
        this.userId = userId;
        this.type=type;
    }

    /**
     * When isGiftPhoto is true, the gift goes to sendGiftForPhoto with dynamicId attached instead
     * of sayHiWithGift.
     */
    public SendoneGiftDialog(OneBaseActivity activity, Gift chosedGift, SayHiHolder sayHiHolder, String userId, int type, boolean isGiftPhoto, String dynamicId) {
        super(activity, R.style.NobackDialog);
        this.activity = activity;
        this.chosedGift=chosedGift;
        this.sayHiHolder = sayHiHolder;
        this.userId = userId;
        this.type=type;
        this.isGiftPhoto=isGiftPhoto;
        this.dynamicId=dynamicId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.send_one_gift, null);
        setContentView(view);
        //判断自己是否为女生
        if(MyApplication.getInstance().getUser_2().getSex()==1){
            isGril=true;
        }
        // Built after isGril is decided so the presenter gets the flag computed from getUser_2()'s
        // sex, and before the listeners so a click always finds a presenter.
        sayHiPresenter=new SayHiPresenter(sayHiHolder,activity,isGril,type);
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
                // A null gift means a plain greeting; both branches close everything only on a
                // true return, so a blocked greeting or a short balance keeps this dialog visible.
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
        // Dismisses this dialog first, then asks the holder to close the dialogs it manages.
        dismiss();
        sayHiHolder.closeAll();
    }

    private void initView(View view) {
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
            // In greeting mode the message box is INVISIBLE, so it keeps its layout space;
            // sayHiNew never reads it.
            edit.setVisibility(View.INVISIBLE);
        }else{
            giftNameTv.setText(chosedGift.getGiftName());
            // Only type 5 gifts get a price line here; for other types giftPriceTv keeps what the
            // layout provides.
            if(chosedGift.getType()==5){
                SpannableString color = new SpannableString(getContext().getString(R.string.yongy)
                        + chosedGift.getCount()+getContext().getString(R.string.ge));
                // The span starts at index 2 and, being end-exclusive, stops before the last
                // character; for a five-character string it colors indices 2 and 3 and leaves the
                // rest in the default color.
                color.setSpan(new ForegroundColorSpan(Color.parseColor("#ff6138")), 2, color.length()-1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//第二个参数为从第几个字符开始加载特殊颜色属性，第三个参数为加载到第几个位置(注意)
                giftPriceTv.setText(color);
            }
            ImageLoader.loadCircle(giftPicIv, chosedGift.getGiftImg());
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
        // The stored sayHiTime count only applies when the stored sayHiDate equals today's
        // yyyy-MM-dd string and the user's sex is not 1. Example: date matches, vipLevel 0,
        // sayHiTime "9" returns false without sending, while "8" or "" sends; with any other
        // stored date the count is ignored.
        Date date= new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");//设置时间格式
        dateNew=sdf.format(date);   //格式化当前时间
        String string=SharePreferenceUtil.getString("sayHiDate","");//上次打招呼的日期
        if(dateNew.equals(string)&&MyApplication.getInstance().getUserView().getSex()!=1){//如果和 string(存着的上次用的日期)一样且为男
            String sayHiTime=SharePreferenceUtil.getString("sayHiTime","");
            if(MyApplication.getInstance().getUserView().getVipLevel()==0){
                // An empty count passes; a non-numeric value makes parseInt throw
                // NumberFormatException.
                if(!sayHiTime.equals("")&&Integer.parseInt(sayHiTime)>=9){//非VIP每日上限
                    return false;
                }
                DialogUtils.showProgressFragment("", activity.getSupportFragmentManager());
                sayHiPresenter.sayHi(Long.parseLong(userId), 0);
                return true;
            }else{
                // A non-zero vipLevel gets the higher cutoff: a stored count of 19 or more blocks,
                // 18 still sends.
                if(!sayHiTime.equals("")&&Integer.parseInt(sayHiTime)>=19){//VIP每日上限
                    return false;
                }
                DialogUtils.showProgressFragment("", activity.getSupportFragmentManager());
                sayHiPresenter.sayHi(Long.parseLong(userId), 0);
                return true;
            }

        }else{//不是同一天或为女生
            // Sends without reading the count; userId must be decimal text or parseLong throws
            // NumberFormatException.
            DialogUtils.showProgressFragment("", activity.getSupportFragmentManager());
            sayHiPresenter.sayHi(Long.parseLong(userId), 0);
            return true;
        }
    }



    /**
     * 送礼物打招呼，余额不足时提示充值
     */
    public boolean sayHiNewWithGift() {
        // The message is read up front so it goes with whichever gift request is chosen; it may be
        // empty.
        String content=edit.getText().toString();
        // A price of 0 skips the check; otherwise beibi must be at least the price. Example: price
        // 30 with beibi 20 calls showGoToPay and returns false, leaving the dialog open.
        if(chosedGift.getPrice().intValue()!=0&&sayHiHolder.beibi<chosedGift.getPrice().intValue()){
            sayHiHolder.showGoToPay();
            return false;
        }

        DialogUtils.showProgressFragment("",activity.getSupportFragmentManager());
        if(isGiftPhoto){
            // The guid is turned into text and parsed as an int, so a guid that is not integer
            // text throws NumberFormatException.
            sayHiPresenter.sendGiftForPhoto(dynamicId,Long.parseLong(userId), Integer.parseInt(""+chosedGift.getGuid()),content);
        }else{
            sayHiPresenter.sayHiWithGift(Long.parseLong(userId), Integer.parseInt(""+chosedGift.getGuid()),content);
        }
        return true;
    }

}
