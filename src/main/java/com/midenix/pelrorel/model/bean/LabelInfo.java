/*
 * Holds a drawable, a color int and a resource id for one label. There is no check tying them
 * together, so an unset drawable stays null and unset ints stay 0.
 */
package com.midenix.pelrorel.model.bean;

import android.graphics.drawable.Drawable;

public class LabelInfo {

    private Drawable labelDrawable;
    private int  labelColor;

    private int labelResId;


    public Drawable getLabelDrawable() {
        return labelDrawable;
    }

    public void setLabelDrawable(Drawable labelDrawable) {
        this.labelDrawable = labelDrawable;
    }

    public int getLabelColor() {
        return labelColor;
    }

    public void setLabelColor(int labelColor) {
        this.labelColor = labelColor;
    }

    public int getLabelResId()
    {
        return labelResId;
    }

    public void setLabelResId(int labelResId)
    {
        this.labelResId = labelResId;
    }
}
