/*
 * Attaches a watcher to an EditText that, after every change, deletes each character falling in
 * the set that isUnsupported rejects.
 */
package com.dalmerel.common.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 输入框工具
 */
public class EditUtils {

    /**
     * 输入时去掉表情等不支持的字符(代理对与杂项符号)
     */
    public static void checkInput(Context context, final EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // Guards against re-entry, because each delete below changes the text and fires
            // afterTextChanged again on this same watcher.
            private boolean mEditing;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mEditing) {
                    return;
                }
                mEditing = true;
                // Walks from the end so a deletion never shifts characters not yet checked; for
                // "ab" followed by a surrogate pair, index 3 and then index 2 are removed.
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (isUnsupported(s.charAt(i))) {
                        s.delete(i, i + 1);
                    }
                }
                mEditing = false;
            }
        });
    }

    private static boolean isUnsupported(char c) {
        return Character.isSurrogate(c)
                || (c >= 0x2600 && c <= 0x27BF)
                || (c >= 0xFE00 && c <= 0xFE0F)
                || c == 0x200D;
    }
}
