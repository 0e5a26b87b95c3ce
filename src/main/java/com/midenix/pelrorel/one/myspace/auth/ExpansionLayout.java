/*
 * Folds or shows its content by animating its layout height between 0 and the measured content
 * height over DURATION milliseconds, then sets the height back to WRAP_CONTENT. expand and
 * collapse set the expanded flag at once, not when the animation ends, so isExpanded reports the
 * target state. Each call first cancels any running animation.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Container that folds its content away (collapse) or shows it (expand), either at once or by
 * animating its height. It starts expanded unless the layout makes it gone.
 */
public class ExpansionLayout extends FrameLayout {
    private static final long DURATION = 200;

    /**
     * Target state, which onFinishInflate then sets from the inflated visibility.
     */
    private boolean expanded = true;
    private ValueAnimator animator;

    public ExpansionLayout(@NonNull Context context) {
        super(context);
    }

    public ExpansionLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpansionLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // A layout inflated as GONE counts as collapsed, so the first setSwitch(true) on its
        // header expands it.
        expanded = getVisibility() != View.GONE;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand(boolean animated) {
        expanded = true;
        cancelAnimation();
        setVisibility(View.VISIBLE);
        // Before the first layout pass the width is 0 and the content cannot be measured, so the
        // layout is just shown at its natural height.
        if (!animated || getWidth() == 0) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        // Measures at the current width with no height limit to get the content height; for
        // example, width 720 with text that wraps to 300 pixels gives an animation from 0 to 300.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        animateHeight(0, getMeasuredHeight());
    }

    public void collapse(boolean animated) {
        expanded = false;
        cancelAnimation();
        // A view that is already hidden or has zero height has nothing to shrink, so it is simply
        // hidden.
        if (!animated || getVisibility() != View.VISIBLE || getHeight() == 0) {
            setVisibility(View.GONE);
            // Resetting the height means a later expand starts from the natural height and not
            // from 0.
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            return;
        }
        animateHeight(getHeight(), 0);
    }

    private void animateHeight(int from, int to) {
        animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // A per-animation flag: a cancelled Android animator also calls onAnimationEnd, and
            // this flag keeps a cancelled run from applying its final state over the call that
            // cancelled it.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled) {
                    return;
                }
                // The final state leaves the height to the content again.
                if (!expanded) {
                    // Only a collapse hides the view at the end, because expand made it visible
                    // before animating.
                    setVisibility(View.GONE);
                }
                setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        });
        animator.start();
    }

    private void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Set to null so that a second cancelAnimation call does nothing.
            animator = null;
        }
    }

    private void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Until the view is attached to a parent it has no layout params, and the height change is
        // skipped.
        if (params != null) {
            params.height = height;
            // setLayoutParams is called so that the new height triggers a layout pass; changing
            // the field alone would not.
            setLayoutParams(params);
        }
    }
}
