/*
 * Process-wide holder shared by the auth screen, its views and the presenter. It keeps the server
 * copies (info, authQa, ansStatus) and the working fields that switches and checkboxes edit.
 * getAuthInfo and getAuthAnswer compare the working fields with the server copies to decide what
 * to save, so both need the server copies set first. destroyInstance drops the holder so the next
 * getInstance starts empty.
 */
package com.midenix.pelrorel.one.myspace.auth;

import java.util.ArrayList;
import java.util.List;

public class OneAuthInstance {
    private static OneAuthInstance mInstance;
    private static byte[] lock = new byte[0];


    public OneAuthInfo info;
    public OneAuthQaResponse authQa;
    public OneAuthAnsStatus ansStatus;


    /**
     * 以下是内部变量，用来提交变更数据
     */

    public int type;
    public int typeSub;
    public List<Integer> interests = new ArrayList<>();
    public int qaType;
    public int qIdOne;
    public int qIdTwo;
    /**
     * Starts at -1 (off) until the server status overwrites it.
     */
    public int isOpen = -1;
    public String voice;

    private OneAuthInstance() {
    }

    /**
     * Creates the holder lazily on first use; the second null check under the lock stops two
     * threads from each creating one.
     */
    public static OneAuthInstance getInstance() {
        if (null == mInstance) {
            synchronized (lock) {
                if (null == mInstance) {
                    mInstance = new OneAuthInstance();
                }
            }
        }
        return mInstance;
    }

    public static void destroyInstance() {
        if (null != mInstance) {
            mInstance = null;
        }
    }

    public boolean getAuthAnswer() {
        // When both sides are -1 the letter option is off everywhere, so differing question ids
        // don't count; for example isOpen 1 against 1 with qIdOne 3 against 5 returns true.
        if (isOpen == ansStatus.isOpen && isOpen == -1) {
            return false;
        }
        if (isOpen != ansStatus.isOpen) {
            return true;
        }
        if (qIdOne != ansStatus.qIdOne) {
            return true;
        }
        if (qIdTwo != ansStatus.qIdTwo) {
            return true;
        }
        return false;
    }

    public boolean getAuthInfo() {
        if (type == info.type && type == -1) {
            return false;
        }

        if (type != info.type) {
            return true;
        }

        if (typeSub != info.typeSub) {
            return true;
        }

        // The interest check ignores order: the lists must have the same size and every working id
        // must appear in the server list, so [2,5] against [5,2] returns false.
        if (null == info.interests) {
            int size = interests.size();
            if (size != 0) {
                return true;
            }
        } else if (interests.size() != info.interests.size()) {
            return true;
        } else {
            for (int i=0; i<interests.size(); i++) {
                if (!info.interests.contains(interests.get(i))) {
                    return true;
                }
            }
        }

        return false;
    }
}
