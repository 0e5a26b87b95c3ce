/*
 * A page indicator that draws a row of dark dots centred in the view, plus one lighter dot that
 * slides between them as the pager scrolls. setCount places the dots once, using the width and
 * height saved in onMeasure, so it must run after measurement; the gift dialog calls it from a
 * global layout listener. setRatio moves the lighter dot, and onDraw draws nothing until setCount
 * has run.
 */
package com.midenix.pelrorel.one.chat.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;

public class OneGiftBotView extends View {
    
    //圆点直径与圆点间距
    private int disance = UIUtils.dip2px(6);
    private int radius = UIUtils.dip2px(3);
    /**
     * The distance between dot centres is the 6 dp gap plus the 6 dp diameter, which is 12 dp.
     */
    private int radiusDistance = disance + 2 * radius;
    
    private Point[] points;
    private Point move;
    private Paint mPaint = new Paint();
    
    private int width;
    private int height;
    
    public OneGiftBotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mPaint.setAntiAlias(true);
        move = new Point();
    }
    
    public void setCount(int count) {
        // Only the first call lays out the dots; later calls, even with a different count, are
        // ignored.
        if (points == null) {
            int center = width/2;
            int cy = height/2;
            points = new Point[count];
            for (int i = 0; i < count; i++) {
                points[i] = new Point();
                points[i].y = cy;
            }
            int half = count/2;
            // For an even count, the dots sit symmetrically with none on the centre. With 4 dots
            // and step s, x is c-1.5s, c-0.5s, c+0.5s and c+1.5s, where s/2 uses integer division.
            if (count%2 == 0) {
                for (int i = 0; i < count; i++) {
                    if ( i < half) {
                        points[i].x = center - (half-i-1)* radiusDistance - radiusDistance/2;
                    } else {
                        points[i].x = center + (i-half)* radiusDistance + radiusDistance/2;
                    }
                }
            } else {
                // For an odd count, the middle dot sits on the centre; with 3 dots, x is c-s, c
                // and c+s.
                for (int i = 0; i < count; i++) {
                    if (i < half) {
                        points[i].x = center - (half-i)* radiusDistance;
                    } else {
                        points[i].x = center + (i-half)* radiusDistance;
                    }
                }
            }
            move.x = points[0].x;
            move.y = points[0].y;
            invalidate();
        }
    }
    
    public void setRatio(int position, float positionOffset) {
        if (points == null || points[0] == null) {
            return;
        }
        // The moving dot's x is the first dot plus steps of pages scrolled. For example, page 1
        // with offset 0.5 puts it 1.5 steps right of the first dot, halfway between dots 1 and 2.
        move.x = (int) (points[0].x + radiusDistance * (position + positionOffset));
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
        // The dark dots are drawn first, so the moving dot is painted on top of whichever one it
        // covers.
        mPaint.setColor(Color.parseColor("#12101c"));
        for (int i = 0; i < points.length; i++) {
            canvas.drawCircle(points[i].x, points[i].y, radius, mPaint);
        }
        mPaint.setColor(Color.parseColor("#3b3558"));
        canvas.drawCircle(move.x, move.y, radius, mPaint);
    }
}
