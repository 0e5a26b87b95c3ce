/*
 * A ViewPager that advances one page at a fixed interval using a Timer. It slows its page
 * animation by swapping in a custom Scroller through reflection. setStart schedules a task that
 * posts setCurrentItem(current + 1) to the UI thread, and setStop cancels it. After
 * setScroll(true), a press pauses auto-scroll, and a release or cancel resumes it with the last
 * interval.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.dalmerel.common.utils.UIUtils;

import java.lang.reflect.Field;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 一句广告Viewpager
 */

public class OneAutoViewPager extends ViewPager {
  /**
   * Holds the last interval given to setStart, reused when a touch ends.
   */
  private int interval;
  /**
   * Prevents a second task from being scheduled while one is already running.
   */
  private boolean start;
  private Timer timer;
  private boolean scroll;

  public OneAutoViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
    setViewPagerScroller();
  }

  //使用到了反射

  /**
   * 设置ViewPager滚动的速度
   * <p>
   * 通过反射把ViewPager的mScroller替换成放慢滚动的Scroller
   */
  private void setViewPagerScroller() {
    try {
      // Reflects on private ViewPager fields. If they are not found, the exception is caught and
      // the default scroll speed remains.
      Field mFiled = ViewPager.class.getDeclaredField("mScroller");
      mFiled.setAccessible(true);
      Field interpolatorFiled = ViewPager.class.getDeclaredField("sInterpolator");
      interpolatorFiled.setAccessible(true);
      Interpolator sInterpolator = (Interpolator) interpolatorFiled.get(null);
      mFiled.set(this, new Scroller(getContext(), sInterpolator) {
        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
          Log.e("scroll", startX + "," + getWidth() + "," + dx + "," + dy + "," + duration);
          // Example: a one-page scroll, where dx equals the width as a timer advance produces,
          // with duration 200 runs for 2000. Shorter settling scrolls run at double duration, and
          // longer jumps keep theirs.
          if (dx == getWidth()) {
            super.startScroll(startX, startY, dx, dy, duration * 10);
          } else if (dx < getWidth()) {
            super.startScroll(startX, startY, dx, dy, duration * 2);
          } else {
            super.startScroll(startX, startY, dx, dy, duration);
          }

        }
      });
    } catch (NoSuchFieldException e) {

    } catch (IllegalAccessException e) {

    }
  }

  /**
   * 分发触摸事件的过程中处理广告轮播效果
   * <p>
   * 在用户触摸当前广告的时候停止轮播，在用户停止触摸的时候继续开启轮播
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:  //用户接触屏幕
        if (scroll) {
          setStop();
        }
        break;

      case MotionEvent.ACTION_UP: //用户离开屏幕
      case MotionEvent.ACTION_CANCEL:
        if (scroll) {
          // Resumes with the stored interval. setStart does nothing if auto-scroll is already
          // running.
          setStart(interval);
        }
        break;
    }
    return super.dispatchTouchEvent(ev);
  }

  public void setStart(int interval) {
    if (!start) {
      this.interval = interval;
      start = true;
      // A cancelled Timer cannot accept new tasks, so setStop discards it and this line creates a
      // fresh one.
      if (timer == null) {
        timer = new Timer();
      }
      timer.scheduleAtFixedRate(new TimerTask() {
        @Override
        public void run() {
          if (start) {
            // TimerTask runs on a background thread, but page changes must happen on the UI
            // thread, hence the post.
            UIUtils.post(new Runnable() {
              @Override
              public void run() {
                setCurrentItem(getCurrentItem() + 1);
              }
            });
          }
        }
      },interval, interval);
    }
  }

  public void setStop() {
    // Clearing start lets the next setStart schedule a new task.
    if (start && timer != null) {
      timer.cancel();
      timer = null;
      start = false;
    }
  }

  public void setScroll(boolean scroll) {
    this.scroll = scroll;
  }
}
