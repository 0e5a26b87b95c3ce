/*
 * Finds a ViewPager and a TextView by id in the item's inflated root and keeps them in final
 * fields.
 */
package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import com.midenix.pelrorel.R;

/** Binding of layout/item_dynamic_detail_image.xml: its views by id. */
public abstract class ItemDynamicDetailImageBinding extends LayoutBinding {

    /**
     * A null here means the layout has no view with this id. A view that is not a TextView makes
     * the cast throw.
     */
    public final TextView no;
    public final ViewPager viewpager;

    protected ItemDynamicDetailImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        this.no = (TextView) root.findViewById(R.id.no);
        this.viewpager = (ViewPager) root.findViewById(R.id.viewpager);
    }
}
