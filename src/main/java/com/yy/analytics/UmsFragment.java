/*
 * Reports fragment page entries and exits to UmsAgent, both for fragments shown through onResume
 * and for those switched in with setUserVisibleHint. hasTrace stops one visit from being counted
 * twice when a visibility change is followed by onResume. isVisibleToUser keeps hidden fragments,
 * such as off-screen pager pages, from reporting when they resume or pause.
 */
package com.yy.analytics;

import android.support.v4.app.Fragment;

/**
 *
 * 必须保证以下两点
 * 1，保证每次onResume Fragment都是重建的且需要统计数据
 * 2，当遇到一个Activity上有多个Fragment时，保证显示给用户是setUserVisibleHint(true)
 *
 * 建议Fragment中逻辑遵从以下两个顺序
 *
 * 第一种
 * #1.onAttach()               // 第 1 步：加载Activity
 * #2.onCreate()               //			创建
 * #3.onCreateView()           //            view
 * #4.onViewCreated()
 * #5.onActivityCreated()      // 第 2 步：Activity 计算完毕
 * #6.onStart()                // 第 3 步：Activity 显示时
 * #7.onResume()               // 第 4 步：Activity 开始交互时
 *
 *
 * 第二种
 * #1.onAttach()               // 第 1 步：加载Activity
 * #2.onCreate()               //			创建
 * #3.onCreateView()           //            view
 * #4.onViewCreated()
 * #5.onActivityCreated()      // 第 2 步：Activity 计算完毕
 * #6.setUserVisibleHint(true)
 * #7.onResume()               // 第 4 步：Activity 开始交互时
 */
public class UmsFragment extends Fragment {

    private boolean isVisibleToUser = true;
    /**
     * True only between a visibility-change report and the next onResume or onPause, both of which
     * clear it.
     */
    private boolean hasTrace = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            if (isTrace()) {
                // If getActivity() is null, as before attach, the exception is caught, hasTrace
                // stays false and the visit goes unrecorded.
                try {
                    UmsAgent.onCome(getActivity().getApplication(), this);
                    hasTrace = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        // When the host is a UmsActivity with its exit flag set, the report is skipped; any other
        // host always reports.
        if (isVisibleToUser && !hasTrace && isTrace()) {
            try {
                if (getActivity() instanceof UmsActivity) {
                    UmsActivity activity = (UmsActivity) getActivity();
                    if (!activity.isUmsExit()) {
                        UmsAgent.onCome(getActivity().getApplication(), this);
                    }
                } else {
                    UmsAgent.onCome(getActivity().getApplication(), this);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Cleared after every resume, so the next visibility change or resume is reported again.
        hasTrace = false;
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        hasTrace = false;
        if (isVisibleToUser && isTrace()) {
            try {
                // onLeave sends its event only when another package's task is on top, so a pause
                // caused by switching screens inside the app sends nothing.
                UmsAgent.onLeave(getActivity().getApplication());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected boolean isTrace() {
        return true;
    }

}
