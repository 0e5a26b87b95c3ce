package com.midenix.pelrorel.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/** The binding that DataBinderMapperImpl builds for the root tag "layout/item_msg_hong_bao_send_0". */
public class ItemMsgHongBaoSendBindingImpl extends ItemMsgHongBaoSendBinding {

    public ItemMsgHongBaoSendBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
