/*
 * Renders a plain system message. Before HTML parsing it swaps a literal placeholder in the
 * content for a hex color, then shows the time. A tap on the text starts H5 payment from the top
 * activity, but only when the raw content contains a font tag.
 */
package com.midenix.pelrorel.view.holder;

import android.text.Html;
import android.view.View;

import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.databinding.ItemMessageSystemBinding;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.one.payment.H5Pay.H5PayUtil;
import com.midenix.pelrorel.util.LogUtil;
import com.midenix.pelrorel.util.StringUtil;

public class ChatItemSystemHolder extends ChatItemHolder{

    private ItemMessageSystemBinding binding;

    @Override
    protected View initView() {
        binding = (ItemMessageSystemBinding) inflate(R.layout.item_message_system);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        MessageBean msg = getData();

            String content = msg.getContent();
            // The content can carry the literal text " + SystemTextColor.BLUE + " where a color
            // value belongs. Replacing it with "#FC007D" before Html.fromHtml lets the font tag
            // parse into that color.
            if (content.contains(" + SystemTextColor.BLUE + ")) {
                content = content.replace(" + SystemTextColor.BLUE + ", "#FC007D");
            }
            binding.contentTv.setText(Html.fromHtml(content));

        setTime(msg, getPosition(), binding.chatListItemTime);

        LogUtil.i("refreshView", msg.getContent());

        binding.contentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The check reads the original content from msg, not the replaced copy. Any
                // content containing "<font" starts payment with argument 3 on the activity that
                // MyApplication reports as topmost.
                if (!StringUtil.isEmpty(msg.getContent()) && msg.getContent().contains("<font")){
                    H5PayUtil.startPay(MyApplication.getInstance().getTopActivityNew(),3);
                }
            }
        });
    }
}
