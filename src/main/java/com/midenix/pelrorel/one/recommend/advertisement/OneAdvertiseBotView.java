/*
 * Draws the carousel's page indicator: a row of fixed dots centred in the view, plus one moving
 * dot that marks the current page. setCount lays out the dot centres from the measured width and
 * height, so it must run after onMeasure. OneAdvertiseHolder ensures this by calling it from a
 * global layout listener. setRatio then shifts the marker by whole dot spacings from the first
 * dot.
 */
package com.midenix.pelrorel.one.recommend.advertisement;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;

/**
 * 广告Viewpager自定义
 */

public class OneAdvertiseBotView extends View {
  private int width;
  private int height;
  private int disance = UIUtils.dip2px(5); // 两个圆点中间的距离距离
  private int radius = UIUtils.dip2px(4);//圆点半径
  /**
   * Centre-to-centre spacing. Example: a 5 px gap and a 4 px radius give 13 px.
   */
  private int radiusDistance = disance + radius * 2;//实际两个圆点的距离(圆点距离加圆点直径)
  private Point[] points;//底部的圆点位置
  private Paint mPaint;
  private Point move;

  public OneAdvertiseBotView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    mPaint = new Paint();
    mPaint.setColor(Color.parseColor("#9c9c9c"));
    mPaint.setAntiAlias(true);//去锯齿
    move = new Point();
  }

  //设置点的数量
  public void setCount(int count) {
    // Only the first call lays out dots. Later calls, even with a different count, are ignored
    // because points is already set.
    if (points == null) {
      int x = width / 2;
      int y = height / 2;
      points = new Point[count];
      for (int i = 0; i < count; i++) {
        points[i] = new Point();
        points[i].y = y;
      }
      int mid = count / 2;
      // Even count: the two middle dots sit half a spacing either side of centre. Example: count
      // 4, centre x, spacing d gives x-1.5d, x-0.5d, x+0.5d, x+1.5d.
      if (count % 2 == 0) {
        for (int i = 0; i < count; i++) {
          if (i < mid) {
            points[i].x = x - (radiusDistance / 2 + (mid - i - 1) * radiusDistance);
          } else {
            points[i].x = x + (radiusDistance / 2 + (i - mid) * radiusDistance);
          }
        }
      } else {
        // Odd count: the middle dot sits on the centre. Example: count 3 gives x-d, x, x+d.
        for (int i = 0; i < count; i++) {
          if (i < mid) {
            points[i].x = x - (mid - i) * radiusDistance;
          } else {
            points[i].x = x + (i - mid) * radiusDistance;
          }
        }
      }
      move.x = points[0].x;
      move.y = points[0].y;
      invalidate();
    }

  }

  //设置移动的点的位置
  public void setRatio(int position, float ratio) {
    if (points == null || points[0] == null) {
      return;
    }
    // position is expected in 0 to count-1. Example: position 2 with ratio 0 gives points[0].x +
    // 2d; ratio 0.5 would stop halfway to the next dot.
    move.x = (int) (points[0].x + ((position + ratio) * radiusDistance));
    invalidate();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    width = MeasureSpec.getSize(widthMeasureSpec);
    height = MeasureSpec.getSize(heightMeasureSpec);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    if (points == null) {
      return;
    }
    // Fixed dots are drawn first, so the moving dot paints over whichever one it overlaps.
    mPaint.setColor(Color.parseColor("#4d000000"));
    for (int i = 0; i < points.length; i++) {
      canvas.drawCircle(points[i].x, points[i].y, radius, mPaint);
    }
    mPaint.setColor(Color.parseColor("#8cffffff"));
    canvas.drawCircle(move.x, move.y, radius, mPaint);
  }
}
