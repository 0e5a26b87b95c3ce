/*
 * Wraps a ChatInputBox as a chat list item and forwards settings to it, so callers configure the
 * box through this holder. The box is created in initView, so every forwarding method needs
 * initView to have run first. refreshView does nothing, because the box holds its own state.
 */
package com.midenix.pelrorel.view.holder;

import android.view.View;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.StringUtils;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageExt;
import com.midenix.pelrorel.one.OneBaseActivity;
import com.midenix.pelrorel.presenter.LogInPresenter;
import com.midenix.pelrorel.view.custome.ChatInputBox;

import java.util.List;

public class ChatInputHolder extends ChatItemHolder {
    private ChatInputBox inputBox;

    public void setContext(OneBaseActivity context) {
        this.inputBox.setContext(context);
    }

    public void hideSecret() {
        inputBox.hideSecret();
    }

    @Override
    protected View initView() {
        inputBox = new ChatInputBox(UIUtils.getContext());
        return inputBox;
    }

    @Override
    public void refreshView() {
    }

    public ChatInputBox getInputBox() {
        return inputBox;
    }

    public void setInterceptPanel(boolean isShowPrice) {
        // The second argument is the value of LogInPresenter.getBeibi() divided by 30; for
        // example, 90 gives 3.
        getInputBox().setInterceptPanel(isShowPrice, LogInPresenter.getBeibi() / 30);
    }

    /**
     * Looks only at the last message in data. If its ext realType equals "-10001", the panel gets
     * isShowPrice false and the dengdd text, and the method returns. Otherwise isShowPrice is
     * passed through with the huifbsylxfs text; this also happens when CollectionUtils.hasData
     * reports no data.
     */
    public void setInterceptPanelNew(boolean isShowPrice, List<MessageBean> data) {
        String toast = UIUtils.getString(R.string.huifbsylxfs);
        if (CollectionUtils.hasData(data)) {
            MessageBean lastBean = data.get(data.size() -1);
            MessageExt messageExt = lastBean.getExtObject();
            if (messageExt != null && !StringUtils.isEmpty(messageExt.getRealType()) && messageExt.getRealType().equals("-10001")) {
                getInputBox().setInterceptPanel(false, UIUtils.getString(R.string.dengdd));
                return;
            }
        }


        getInputBox().setInterceptPanel(isShowPrice, toast);
    }

    public void setFrom(String from) {
        inputBox.setFrom(from);
    }

    public void switchRadio(boolean isMan) {
        inputBox.switchRadio(isMan);
    }

    public void setSource(int source) {
        inputBox.setSource(source);
    }
}
