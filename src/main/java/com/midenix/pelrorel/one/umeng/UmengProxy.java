/*
 * Static wrappers that send an error message or a Throwable to Umeng analytics, using the
 * application context from UIUtils.
 */
package com.midenix.pelrorel.one.umeng;

import com.dalmerel.common.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

public class UmengProxy {
    /**
     * Both overloads pass the app-wide context, so they can be called from code that has no
     * Context of its own.
     */
    public static void umengReportError(String error) {
        MobclickAgent.reportError(UIUtils.getContext(), error);
    }

    public static void umengReportError(Throwable error) {
        MobclickAgent.reportError(UIUtils.getContext(), error);
    }

}
