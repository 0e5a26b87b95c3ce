/*
 * Draws five copies of a star bitmap in a row and fills them with a flat color up to a score that
 * may be fractional. A tap on one star can set a whole-number score. The constructor reads the
 * star image, gap and tap option from attributes and builds the five hit rectangles once. Touch
 * handling keeps the press point, and on release picks the star that holds both points; setScore
 * stores the value, tells the listener and redraws. Under Arabic the stars count from the right.
 */
package com.midenix.pelrorel.one.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.Utils;

/**
 * 进行评分的view
 *
 */
public class OneDetialScoreView extends View {

    /**
     * 图片的宽度与高度，view的宽高，评分的间隔
     */
    private int starWidth, starHeight, height, width, scroeInterval;

    /**
     * 图片的资源
     */
    private Bitmap star;

    /**
     * 画笔
     */
    private Paint mPaint;

    /**
     * 当前可单击的rec
     */
    private Rect[] rects;

    /**
     * 是否可以点击设置分数
     */
    private boolean clickable;

    /**
     * 分数
     */
    private float score;

    /**
     * 分数变化的监听事件
     */
    private OnScoreChangeListener scoreChangeListener;

    public OneDetialScoreView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.scoreView);
        // Attribute index 2 picks the star image (1 or 2, default 1), index 1 is the gap between
        // stars in dp (default 6), and index 0 turns tapping on (default true).
        int intDimension = a.getInteger(2, 1);
        int dimension = a.getInteger(1, 6);
        clickable = a.getBoolean(0, true);
        a.recycle();
        if (intDimension == 1) {
            star = BitmapFactory.decodeResource(context.getResources(), R.drawable.one_detail_priase_star);
        } else if (intDimension == 2) {
            star = BitmapFactory.decodeResource(context.getResources(), R.drawable.one_detail_prise_star_big);
        }
        scroeInterval = UIUtils.dip2px(dimension);
        starWidth = star.getWidth();
        starHeight = star.getHeight();
        mPaint = new Paint();
        mPaint.setColor(Color.parseColor("#F8E71C"));
        mPaint.setStyle(Paint.Style.FILL);
        score = 0.0f;

        rects = new Rect[5];

        // Stars start tempSize apart, so with 20 px stars and a 12 px gap the rectangles begin at
        // 0, 32, 64, 96 and 128, and taps in the gaps hit nothing.
        int tempSize = starWidth + scroeInterval;
        for (int i = 0; i < 5; i++) {
            rects[i] = new Rect(i * tempSize, 0, i * tempSize + starWidth, starHeight);
        }
    }

    /**
     * 设置分数
     *
     * @param score
     */
    public void setScore(float score) {
        // The value is stored as given, with no range check, and the listener hears it before the
        // redraw on every call, even if the value is unchanged.
        this.score = score;
        if (scoreChangeListener != null)
            scoreChangeListener.onScoreChange(score);

        invalidate();
    }

    public void setScoreChangeListener(OnScoreChangeListener scoreChangeListener) {
        this.scoreChangeListener = scoreChangeListener;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // These spec sizes bound the offscreen layer that onDraw draws into.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With tapping off, the base View handles the event, so no gesture here changes the score.
        if (!clickable) {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The press point is kept in the field down until the release arrives and setClick
                // compares the two.
                down.x = (int) event.getX();
                down.y = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                Point point = new Point();
                point.x = (int) event.getX();
                point.y = (int) event.getY();
                setClick(down, point);
                break;
            default:
                break;
        }

        // Returning true for ACTION_DOWN is what makes the view receive the matching ACTION_UP.
        return true;
    }

    Point down = new Point();

    /**
     * A star counts only when the press and the release both fall inside its rectangle, so a drag
     * from one star to another sets nothing. Index 0 gives score 1 normally and 5 under Arabic.
     */
    private void setClick(Point point, Point point1) {
        for (int i = 0; i < rects.length; i++) {
            if (rects[i].contains(point.x, point.y) && rects[i].contains(point1.x, point1.y)) {
                if (Utils.checkLanguage("ar")) {
                    setScore(rects.length - i);
                } else {
                    setScore(i + 1);
                }
                return;
            }
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // Stars and fill go to an offscreen layer so that SRC_ATOP paints the fill only where star
        // pixels already exist and leaves the transparent corners alone.
        int backScoreRec = canvas.saveLayer(0, 0, width, height, mPaint, Canvas.ALL_SAVE_FLAG);

        int tempSize = starWidth + scroeInterval;

        for (int i = 0; i < 5; i++) {
            canvas.drawBitmap(star, tempSize * i, 0, mPaint);
        }

        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));

        if (Utils.checkLanguage("ar")) {
            // Whole stars fill from index 4 leftwards. For 3.5, indices 4, 3 and 2 fill, then the
            // right half of index 1, ending at that star's right edge.
            int count = (int) score;
            for (int i = 0; i < count; i++) {
                int left = (4 - i) * tempSize;
                canvas.drawRect(left, 0, left + starWidth, starHeight, mPaint);
            }

            if (count != score) {
                int left = (4 - count) * tempSize + starWidth;
                canvas.drawRect(left - (starWidth * (score - count)), 0, left, starHeight, mPaint);
            }
        } else {
            int i;

            // For 3.5 the loop fills indices 0 to 2 and leaves i at 4, so index 3 gets half its
            // width. For 3.0 the loop fills 0 and 1, and the last rect fills index 2 whole. For 0
            // the last rect has zero width.
            for (i = 1; i < score; i++) {
                int left = (i - 1) * tempSize;
                canvas.drawRect(left, 0, left + starWidth, starHeight, mPaint);
            }

            int left = (i - 1) * tempSize;

            canvas.drawRect(left, 0, left + starWidth * (score - i + 1), starHeight, mPaint);

        }


        // Clearing the mode lets the next onDraw paint the star bitmaps normally into the fresh
        // layer before the mask applies again.
        mPaint.setXfermode(null);

        // Restoring composites the masked layer onto the view's canvas.
        canvas.restoreToCount(backScoreRec);
    }


    public interface OnScoreChangeListener {
        void onScoreChange(float score);
    }
}
