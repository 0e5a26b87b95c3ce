/*
 * Clears inbox contacts on a background thread from ThreadManager's long pool. It fetches the
 * contacts that ContactsDao.query returns for the given time, deletes them, deletes each one's
 * messages and adds up how many messages were removed. It then posts a toast with that total 200
 * ms later.
 */
package com.midenix.pelrorel.util;

import com.dalmerel.common.utils.CollectionUtils;
import com.dalmerel.common.utils.ThreadManager;
import com.dalmerel.common.utils.UIUtils;
import com.midenix.pelrorel.R;
import com.midenix.pelrorel.application.MyApplication;
import com.midenix.pelrorel.dao.ContactsDao;
import com.midenix.pelrorel.dao.MessageDao;
import com.midenix.pelrorel.model.bean.MessageInboxBean;

import java.util.List;

/**
 * @ClassName ContactsUtils.java
 * @Description 清空公信通列表
 */
public class ContactsUtils {
    public static void deleteByTime(final long beforTimeInMills, boolean notifyUI) {
        ThreadManager.getLongPool().execute(new Runnable() {
            private long temp;

            @Override
            public void run() {
                // The query runs before the delete so the user ids of the removed contacts are
                // still available for message deletion.
                List<MessageInboxBean> datas = ContactsDao.query(beforTimeInMills);
                if (CollectionUtils.hasData(datas)) {
                    ContactsDao.deleteByTime(beforTimeInMills, notifyUI);
                    for (MessageInboxBean bean : datas) {
                        // Adds each contact's deleted-message count to temp; for example, counts
                        // of 3 and 5 give a total of 8.
                        temp += MessageDao.deleteByUserId(bean.getUserId(), false);
                    }
                }
                // Runs even when nothing was found, so the toast then shows 0 between the two
                // string resources.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UIUtils.showToast(MyApplication.getInstance().getString(R.string.weinq)
                                + temp
                                + MyApplication.getInstance().getString((R.string.tiaolt)));
                    }
                }, 200);
            }
        });
    }
}
