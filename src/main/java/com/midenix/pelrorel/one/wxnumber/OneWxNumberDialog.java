/*
 * Dialog showing a WeChat ID and a nickname line. The Go button copies the displayed ID to the
 * system clipboard, shows a toast and then dismisses. show() passes both strings through fragment
 * arguments, which onViewCreated reads back, so they survive recreation by the system.
 */
package com.midenix.pelrorel.one.wxnumber;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.one.util.BaseDialogFragment;

public class OneWxNumberDialog extends BaseDialogFragment {

    private TextView wxNumber;
    private TextView nickName;
    private Button go;

    @Override
    protected int getLayoutId() {
        return R.layout.one_wx_number_dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        wxNumber = (TextView) view.findViewById(R.id.wx_number);
        go = (Button) view.findViewById(R.id.wx_go);
        Bundle bundle = getArguments();
        String wx_number = bundle.getString("wx_number");
        String nick = bundle.getString("wx_nick");
        wxNumber.setText(wx_number);
        go.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copied text is read from the view, which holds the wx_number argument set
                // above.
                copyWxNumber(wxNumber.getText().toString());
                // The dialog closes whether or not the copy succeeded.
                dismiss();
            }
        });
        nickName = (TextView) view.findViewById(R.id.wx_user_name);
        nickName.setText(nick + getString(R.string.desr));
    }

    public static void show(Activity context, String num, String nickName) {
        OneWxNumberDialog dialog = new OneWxNumberDialog();
        Bundle bundle = new Bundle();
        bundle.putString("wx_number", num);
        bundle.putString("wx_nick", nickName);
        dialog.setArguments(bundle);
        dialog.show(context.getFragmentManager(), "");
    }

    /**
     * 复制文本到粘贴板
     *
     * @param text 要复制的内容
     */
    private void copyWxNumber(String text) {
        try {
            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE); // 获取系统剪切板
            // The clip is given a null label; only its plain-text content is set.
            cm.setPrimaryClip(ClipData.newPlainText(null, text));
            UIUtils.showToast(getString(R.string.fuzc));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
