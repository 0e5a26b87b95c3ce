/*
 * A viewer that shows a message's image blurred and reveals it sharply only while the user's
 * finger is down, under a five-second countdown. Pressing down starts the timer and loads the
 * unblurred image. Lifting the finger, or the timer running out, calls finish. finish deletes the
 * original message, inserts a replacement message with fixed text, and shows a toast. bean and url
 * are set in onCreate and read again in finish.
 */
package com.midenix.pelrorel.one.secret;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.dalmerel.net.image.ImageLoader;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.OneBaseActivity;

public class OneSecretPicActivity extends OneBaseActivity {


    private CountDownTimer timer;
    private ImageView pic;
    private TextView countTime, tip;
    private MessageBean bean;
    private boolean start;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_secret_pic_activity);
        pic = (ImageView) findViewById(R.id.secret_pic);
        countTime = (TextView) findViewById(R.id.secret_pic_time);
        tip = (TextView) findViewById(R.id.secret_destroy);
        // After the first layout pass the image height is set to the screen width, giving a square
        // area. The listener then removes itself so that this runs only once.
        pic.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                pic = (ImageView) findViewById(R.id.secret_pic);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pic.getLayoutParams();
                layoutParams.height = UIUtils.getScreenWidth();
                pic.setLayoutParams(layoutParams);
                pic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // The timer lasts 5000 ms and ticks every 1000 ms. Each tick shows the whole seconds left,
        // so 3400 ms shows 3. When it ends, it calls finish just as lifting the finger does.
        timer = new CountDownTimer(5000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                countTime.setText("" + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                finish();
            }
        };
        // The "data" extra must hold a MessageBean, because a null bean would throw on the next
        // line.
        bean = getIntent().getParcelableExtra("data");
        // With no ext object, url stays null, nothing is loaded, and finish skips the
        // delete-and-replace step.
        if (bean.getExtObject() != null) {
            url = bean.getExtObject().getUrl();
            ImageLoader.load(url, pic, R.drawable.one_portrait_rect_default, R.drawable.one_portrait_rect_default, ImageLoader.FormDisplay.BITMPA_BLUR);
        }
        pic.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        countTime.setVisibility(View.VISIBLE);
                        tip.setVisibility(View.GONE);
                        if (!start) {
                            timer.start();
                        }
                        setImgShowState(true);
                        break;
                    // Lifting the finger ends viewing at once. Returning true consumes
                    // ACTION_DOWN, which is what lets the later ACTION_UP arrive here.
                    case MotionEvent.ACTION_UP:
                        finish();
                        break;
                }
                return true;
            }
        });
    }


    private void setImgShowState(boolean isShow) {
        if (isShow) {
            ImageLoader.load(pic, url);
        } else {
            ImageLoader.load(url, pic, R.drawable.one_portrait_rect_default, R.drawable.one_portrait_rect_default, ImageLoader.FormDisplay.BITMPA_BLUR);
        }
    }

    /**
     * The replacement copies the sender, receiver, send time and nickname. It gets type "10006", a
     * fixed string as its content, and the current time in milliseconds as its message id.
     */
    private void insertMessageDao(MessageBean messageBean) {
        MessageBean messageBeanNew = new MessageBean();
        messageBeanNew.setTypeId("10006");
        messageBeanNew.setSendId(messageBean.getSendId());
        messageBeanNew.setReceiveId(messageBean.getReceiveId());
        messageBeanNew.syncSendTime(messageBean.getSendTime());
        messageBeanNew.setMsgId(String.valueOf(System.currentTimeMillis()));
        messageBeanNew.setContent(getString(R.string.xiaomm));
        messageBeanNew.setNickName(messageBean.getNickName());
        MessageDao.insertMsg(messageBeanNew);
    }

    @Override
    public void finish() {
        // The isFinishing guard makes the timer's finish and the touch release run the delete and
        // insert step only once between them.
        if (!isFinishing()) {
            timer.cancel();
            if (bean != null) {
                if (!StringUtils.isEmpty(url)) {
                    MessageDao.deleteByMsgId(bean.getMsgId(), true);
                    insertMessageDao(bean);
                    ImageLoader.load(pic, url);
                    UIUtils.showToast(getString(R.string.sizy));
                }
            }

        }
        // The activity closes even when bean or url is missing.
        super.finish();
    }
}
