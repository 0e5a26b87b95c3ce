/*
 * Looks up ten views of the say hi item once in the constructor: a ViewPager, the dot_layout
 * ViewGroup, a TextView, an ImageView and six plain Views. Callers read them all through the final
 * fields.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_say_hi.xml: its views by id. */
public abstract class ItemSayHiBinding extends LayoutBinding {

    public final ViewGroup dotLayout;
    public final TextView money;
    public final View retuDesc;
    public final ImageView retuImgBoy;
    public final View sayHiMain;
    public final View send;
    public final View sendLayout;
    public final ViewPager viewpager;
    public final View vipBtn;
    public final View vipLayout;

    protected ItemSayHiBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // Typed as ViewGroup so callers can add or remove children; the cast fails at construction
        // if dot_layout is not a ViewGroup.
        this.dotLayout = (ViewGroup) root.findViewById(R.id.dot_layout);
        this.money = (TextView) root.findViewById(R.id.money);
        this.retuDesc = root.findViewById(R.id.retu_desc);
        this.retuImgBoy = (ImageView) root.findViewById(R.id.retu_img_boy);
        this.sayHiMain = root.findViewById(R.id.say_hi_main);
        this.send = root.findViewById(R.id.send);
        this.sendLayout = root.findViewById(R.id.send_layout);
        // This is the support library ViewPager, so the layout must declare that class or a
        // subclass for the cast to pass.
        this.viewpager = (ViewPager) root.findViewById(R.id.viewpager);
        this.vipBtn = root.findViewById(R.id.vip_btn);
        this.vipLayout = root.findViewById(R.id.vip_layout);
    }
}
