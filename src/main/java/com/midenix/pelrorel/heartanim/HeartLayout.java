/*
 * Custom RelativeLayout that sends heart images along animated paths from a stored screen point. A
 * touch-down saves the raw coordinates into pointX and pointY while newPointXy is true.
 * playDefault then posts timed addHeart calls. Each addHeart decodes its drawable to get a size,
 * rebuilds mAnimator through init, and hands a new ImageView to that animator to run in this
 * layout.
 */
package com.midenix.pelrorel.heartanim;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

import java.util.Random;

public class HeartLayout extends RelativeLayout {
    /**
     * Kept from the constructors because styled attributes are read again on every addHeart, not
     * once at construction; stays null for the one-argument constructor.
     */
    private AttributeSet attrs = null;
    private int defStyleAttr = 0;
    private AbstractPathAnimator mAnimator;
    public float pointX, pointY;
    /**
     * When true, touch-downs move the start point and playDefault fires three rounds of three
     * hearts; when false, the point stays as set and five single hearts follow.
     */
    boolean newPointXy = true;
    private int[] pic = { R.drawable.colorheart_1, R.drawable.colorheart_2,
            R.drawable.colorheart_3, R.drawable.colorheart_4,
            R.drawable.colorheart_5 };
    Random random = new Random();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (newPointXy) {
                pointX = event.getRawX();
                pointY = event.getRawY();
            }
        }
        return super.onTouchEvent(event);
    }

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    public HeartLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.attrs = attrs;
        this.defStyleAttr = defStyle;
    }

    private void init(AttributeSet attrs, int defStyle, float ratingX,
                      float ratingY, int picWight, int picHeight) {
        final TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.HeartLayout, defStyle, 0);
        // The cast applies before the addition, so the result lies in ratingX-200 to ratingX-101;
        // for ratingX 500.7 it falls in 300 to 399.
        int rating_XNew = (int) ratingX + new Random().nextInt(100) - 200;
        mAnimator = new PathAnimator(AbstractPathAnimator.Config.fromTypeArray(
                ta, ratingX, ratingY, rating_XNew, picWight, picHeight));
        ta.recycle();

    }

    public AbstractPathAnimator getAnimator() {
        return mAnimator;
    }

    public void setAnimator(AbstractPathAnimator animator) {
        clearAnimation();
        mAnimator = animator;
    }

    @Override
    public void clearAnimation() {
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).clearAnimation();
        removeAllViews();
    }

    public void addHeart(int drawableRes, final float ratingX, final float ratingY) {
        if (drawableRes == 0) {
            return;
        }

        Bitmap heartBitmap = BitmapFactory.decodeResource(getResources(),
                drawableRes);
        int picWidth = heartBitmap.getWidth();
        // The bitmap width is passed for both the width and height arguments. mAnimator is
        // replaced on every call, so an animator given to setAnimator lasts only until the next
        // heart.
        init(attrs, defStyleAttr, ratingX, ratingY, picWidth, picWidth);
        final ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableRes);
        mAnimator.start(iv, this);
    }

    public void setPic(int[] pic) {
        this.pic = new int[5];
        // Any other length leaves all five slots zero, which makes addHeart return at once; a null
        // array throws NullPointerException here.
        if (pic.length != 5) {
            for (int i = 0; i < this.pic.length; i++) {
                this.pic[i] = 0;
            }
        } else {
            for (int i = 0; i < pic.length; i++) {
                this.pic[i] = pic[i];
            }
        }
    }

    public void playDefault() {
        // Computed once, while pointX is read inside each runnable, so a touch before a delayed
        // heart runs moves its x but not its y; delays are i times 300 ms, e.g. 0 to 1200 ms for
        // five hearts.
        final float y = UIUtils.getScreenHeight() - pointY;
        if (!newPointXy) {
            for (int i = 0; i < 5; i++) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addHeart(pic[random.nextInt(5)], pointX, y);
                    }
                }, i * 300);

            }
        } else {
            for (int i = 0; i < 3; i++) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addHeart(pic[random.nextInt(5)], pointX, y);
                        addHeart(pic[random.nextInt(5)], pointX, y);
                        addHeart(pic[random.nextInt(5)], pointX, y);
                    }
                }, i * 300);

            }
        }

    }

    public void setPointX(int pointX) {
        this.pointX = pointX;
    }

    public void setPointY(int pointY) {
        this.pointY = pointY;
    }

    public void setNewPointXy(boolean newPointXy) {
        this.newPointXy = newPointXy;
    }

}
