/*
 * Plain Dialog telling the user to grant a permission to this app in system settings. onCreate
 * inflates the layout and wires it up. The close button dismisses the dialog, and the message is
 * built from two string resources around the app's label. The settings button opens the system
 * application-management screen and then dismisses.
 */
package com.midenix.pelrorel.view.custome;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;

public class PermissionDialog extends Dialog {

    public PermissionDialog(@NonNull Context context) {
        super(context);
    }

    public PermissionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    protected PermissionDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated without a parent. setContentView makes this view the whole dialog content, and
        // initView has to run after it so that findViewById finds the views.
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_permisstion, null);
        setContentView(contentView);
        initView(contentView);

    }

    private void initView(View contentView) {
        contentView.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionDialog.this.dismiss();
            }
        });

        TextView textView = (TextView) contentView.findViewById(R.id.content_tv);
        try {
            // The label is read from this app's own package info. For a label "Foo", the text is
            // the first string, then "Foo", then the second string, with no spaces added.
            String appName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).
                    applicationInfo.loadLabel(getContext().getPackageManager()).toString();
            String contentMsg = UIUtils.getString(R.string.qingzszg) + appName + UIUtils.getString(R.string.gquanx);
            textView.setText(contentMsg);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        contentView.findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到系统应用管理设置页面
                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);

                // The settings screen is started from the dialog's context before the dialog is
                // dismissed.
                getContext().startActivity(intent);
                PermissionDialog.this.dismiss();
            }
        });

    }
}
