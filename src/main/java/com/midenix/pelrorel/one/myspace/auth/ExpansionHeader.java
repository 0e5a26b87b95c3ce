/*
 * Opens or folds an ExpansionLayout found through the view tree. The layout is looked up on the
 * first setSwitch and cached. The search goes depth-first through the header's own children, then
 * forward through the later siblings in its parent, so a layout placed before the header is never
 * found.
 */
package com.midenix.pelrorel.one.myspace.auth;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Header of an ExpansionLayout: the one inside it or else the first one after it in the same
 * parent. setSwitch opens or folds that layout.
 */
public class ExpansionHeader extends FrameLayout {

    /**
     * Once set, it is reused on every later call and never looked up again.
     */
    private ExpansionLayout expansionLayout;

    public ExpansionHeader(@NonNull Context context) {
        super(context);
    }

    public ExpansionHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpansionHeader(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSwitch(boolean open) {
        ExpansionLayout layout = getExpansionLayout();
        // Nothing happens if no layout is found or it is already in the requested state, so
        // repeated calls do not restart the animation.
        if (layout == null || layout.isExpanded() == open) {
            return;
        }
        if (open) {
            layout.expand(true);
        } else {
            layout.collapse(true);
        }
    }

    private ExpansionLayout getExpansionLayout() {
        if (expansionLayout == null) {
            expansionLayout = findInside(this);
        }
        // This runs only if nothing inside matched. While the header has no parent the search is
        // skipped and is tried again on the next call.
        if (expansionLayout == null && getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) getParent();
            // The search starts just after this header and checks only direct siblings: for
            // children [A, header, B, layout] it checks B, then the layout.
            for (int i = parent.indexOfChild(this) + 1; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) instanceof ExpansionLayout) {
                    expansionLayout = (ExpansionLayout) parent.getChildAt(i);
                    break;
                }
            }
        }
        return expansionLayout;
    }

    /**
     * Depth-first and the first match wins, so a nested ExpansionLayout inside an earlier child is
     * found before a direct child that comes later.
     */
    private static ExpansionLayout findInside(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ExpansionLayout) {
                return (ExpansionLayout) child;
            }
            if (child instanceof ViewGroup) {
                ExpansionLayout found = findInside((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
