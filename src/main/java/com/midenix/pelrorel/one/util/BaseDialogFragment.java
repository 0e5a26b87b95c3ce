/*
 * Abstract DialogFragment base class whose subclasses supply only a layout id. onCreate removes
 * the title, onCreateView inflates the layout, and onViewCreated makes the window background
 * transparent. The flags set through the setters for animation, no dimming and full-screen size
 * are written into the window attributes in onStart.
 */
package com.midenix.pelrorel.one.util;

import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.midenix.pelrorel.R;

/**
 * @describe 封装Dialog，方便使用
 */

public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * All three flags start out false, so by default the dialog has no custom animation, the
     * normal dim and the default size.
     */
    private boolean animation = false;
    private boolean transparentBg; //背景透明
    private boolean bespread;//是否铺满一屏

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme and only hides the title area.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflating with attachToRoot false lets DialogFragment attach the view to the dialog
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //设置dialogfragment背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Subclasses return the layout resource to inflate for the dialog body.
     */
    protected abstract int getLayoutId();

    /**
     * The flags are read only here, so setters must be called before the dialog starts; a change
     * made after it is showing takes effect only on the next onStart.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();

        WindowManager.LayoutParams params = win.getAttributes();
        if (animation) {
            params.windowAnimations = R.style.dialogAnim;
        }
        if (transparentBg) {
            //透明度设为0
            params.dimAmount = 0.0f;
        }
        // Full-screen mode sets the window to MATCH_PARENT in both directions.
        if (bespread) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
        }

        // The edited attributes are written back to the window; changing params alone has no
        // effect.
        win.setAttributes(params);
    }

    public void setTransparentBg(boolean transparentBg) {
        this.transparentBg = transparentBg;
    }

    public void setBespread(boolean bespread) {
        this.bespread = bespread;
    }

    public void setAnimation(boolean animation) {
        this.animation = animation;
    }
}
