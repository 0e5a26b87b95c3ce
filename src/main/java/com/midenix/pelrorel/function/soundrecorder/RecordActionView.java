/*
 * A press-and-hold record button built on a TextView. A touch down schedules, 500 ms later,
 * dimming the view, calling the listener's onStartRecord and starting a countdown. An up or cancel
 * schedules, 500 ms later, restoring full alpha, calling onRecordComplete and cancelling the
 * countdown. When the countdown runs out, stop() feeds a synthetic ACTION_UP through onTouchEvent
 * with autoStop set, so that delayed pass only clears the flag. Completion is then reported when
 * the finger actually lifts.
 */
package com.midenix.pelrorel.function.soundrecorder;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalmerel.common.utils.LogUtil;
import com.dalmerel.common.utils.UIUtils;

public class RecordActionView extends TextView {

    private static final String  TAG="RecordActionView";

    private Context context ;
    /**
     * Limit in milliseconds for one hold, 30 s by default; it is read only when the timer is first
     * built.
     */
    private long countDownTime=30000;
    private CountDownTimerImpl limitTimer ;
    /**
     * Set by stop() so the next delayed up-handler consumes it instead of reporting completion;
     * that handler resets it to false.
     */
    boolean autoStop =false;
    boolean actionEnable =true;


    ActionListener  mListener ;

    public RecordActionView(Context context) {
        super(context);
        this.context= context ;
    }

    public RecordActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context= context ;
    }

    public RecordActionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context= context ;
    }

    /**
     * Builds the timer lazily, once; afterwards the same instance is restarted and cancelled.
     */
    private void initTimer(){
        if(limitTimer==null){
            limitTimer =new CountDownTimerImpl(countDownTime);
        }
    }

    /**
     * A new time only takes effect if no timer exists yet, since initTimer keeps an existing one.
     */
    public void setCountDownTime(long time){
        this.countDownTime=time ;
        initTimer();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // While disabled, touches get the default TextView handling and no recording actions run.
        if(!actionEnable){
            return super.onTouchEvent(event);
        }
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.i(TAG, "ACTION_DOWN");

                // The start actions run 500 ms after the press, even if the finger lifts within
                // that time.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setAlpha(0.6f);
                        if(mListener!=null){
                            mListener.onStartRecord();
                        }
                        startCountDown();
                    }
                },500);

                break;
            case MotionEvent.ACTION_MOVE:
                LogUtil.i(TAG, "ACTION_MOVE");

                break;
            case MotionEvent.ACTION_OUTSIDE:
                LogUtil.i(TAG, "ACTION_OUTSIDE");
                break;
            case MotionEvent.ACTION_CANCEL:
                // No break here, so a cancel is handled exactly like a release.
                LogUtil.i(TAG, "ACTION_CANCEL");
            case MotionEvent.ACTION_UP:
                actionUpCancel();
                break;
        }
        // Consuming every event keeps the MOVE and UP events of the gesture coming to this view.
        return true;
    }

    private void actionUpCancel() {
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An auto-stop's synthetic up only clears the flag. The user's later real release
                // then reports completion and cancels the timer.
                if(autoStop){
                    autoStop=false;

                }else {
                    LogUtil.i(TAG, "ACTION_UP");
                    setAlpha(1.0f);
                    onRecordComplete();
                }
            }
        },500);
    }


    public void onRecordComplete() {
        if(mListener!=null){
            mListener.onRecordComplete();
        }

        initTimer();
        limitTimer.cancel();

    }

    void startCountDown() {
        initTimer();

        limitTimer.start();
    }

    /**
     * The synthetic up goes through onTouchEvent, so it is ignored while actionEnable is false.
     */
    public void stop() {
        long down = SystemClock.uptimeMillis();
        autoStop =true;
        MotionEvent up = MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                MotionEvent.ACTION_UP, 0, 0, 0);
        onTouchEvent(up);
        up.recycle();
    }

    public void setActionEnable(boolean enable){
        this.actionEnable =enable ;
    }

    class CountDownTimerImpl extends CountDownTimer {

        public CountDownTimerImpl(long millisInFuture) {
            // Ticks every 500 ms; onTick only logs.
            super(millisInFuture, 500);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            LogUtil.i(TAG, "onTick -----------------millisUntilFinished -" + millisUntilFinished);
        }

        @Override
        public void onFinish() {
            LogUtil.i(TAG, "onFinish ------------------");
            stop();
        }
    }

    public void setActionListener(ActionListener listener){
        this.mListener =listener;
    }

   public  interface ActionListener {
        void onStartRecord() ;
        void onRecordComplete();
    }

}
