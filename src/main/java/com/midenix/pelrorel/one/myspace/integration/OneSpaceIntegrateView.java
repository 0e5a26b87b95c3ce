/*
 * A RelativeLayout that inflates its own layout and shows a points number in one text view.
 */
package com.midenix.pelrorel.one.myspace.integration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.midenix.pelrorel.R;

public class OneSpaceIntegrateView extends RelativeLayout {
    private TextView integrate;
    public OneSpaceIntegrateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated layout as a child of this view, and inflate
        // then returns this view.
        View view = LayoutInflater.from(context).inflate(R.layout.one_space_integrate_view,this);
        integrate = (TextView)view.findViewById(R.id.space_integrate);
    }

    public void setIntegrate(int integrate) {
        // The number is turned into a String because TextView.setText(int) would treat it as a
        // string resource id.
        this.integrate.setText(integrate+"");
    }
}
