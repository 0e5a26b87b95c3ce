/*
 * Checks ContactsDao's conversation table for logged-in user 100. Each test inserts rows built by
 * conversation(), then reads them back through the inbox, page, unread-count and time-based
 * queries.
 */
package com.midenix.pelrorel.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dalmerel.utils.UserPreference;
import com.midenix.pelrorel.model.bean.MessageBean;
import com.midenix.pelrorel.model.bean.MessageInboxBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The conversation list keeps one row per peer for the logged-in user. */
@RunWith(RobolectricTestRunner.class)
public class ContactsDaoTest {

    @Before
    public void logIn() {
        // Owner 100 is the logged-in user, so rows saved with another owner are expected to stay
        // out of every list below.
        UserPreference.saveUserId("100");
        // The database helper is a process-wide singleton, so rows of earlier tests are removed.
        ContactsDao.deleteByTime(Long.MAX_VALUE, false);
    }

    /**
     * Builds a row whose user id is the peer and whose conversationFrom is the owner, so one
     * helper covers both sides.
     */
    private static MessageInboxBean conversation(String peer, String owner, long time, int unread) {
        MessageInboxBean bean = new MessageInboxBean();
        bean.setUserId(peer);
        bean.setConversationFrom(owner);
        bean.setContent("hi " + peer);
        bean.setSendTime(time);
        bean.setUreadCount(unread);
        return bean;
    }

    @Test
    public void inboxHoldsTheUsersConversationsNewestFirstOnePerPeer() {
        // The peer id holds a single quote, and the assertions below expect it to be stored and
        // matched intact.
        ContactsDao.insert(conversation("7'1", "100", 1000, 1), false);
        ContactsDao.insert(conversation("8", "100", 2000, 0), false);
        ContactsDao.insert(conversation("9", "200", 3000, 0), false);
        ContactsDao.insert(conversation("7'1", "100", 4000, 2), false);

        // Two rows are expected. Peer 9 is owned by 200, and the second 7'1 insert replaced the
        // first, so 7'1 at time 4000 comes before peer 8 at 2000 and carries unread 2, not 1 or 3.
        List<MessageInboxBean> inbox = ContactsDao.getMsgInbox();
        assertEquals(2, inbox.size());
        assertEquals("7'1", inbox.get(0).getUserId());
        assertEquals(2, inbox.get(0).getUreadCount());
        assertEquals("8", inbox.get(1).getUserId());

        MessageBean msg = new MessageBean();
        msg.setSendId("7'1");
        msg.setReceiveId("100");
        assertEquals(2, ContactsDao.queryUnReadCount(msg));
        ContactsDao.updateUnreadCountZero("7'1", false);
        assertEquals(0, ContactsDao.queryUnReadCount(msg));
        // Peer 9's row exists only under owner 200, so this lookup returns null.
        assertNull(ContactsDao.findUser("9"));
    }

    @Test
    public void pageShowsOnlyAnsweredConversationsAndOldOnesAreCleared() {
        ContactsDao.insert(conversation("8", "100", 1000, 0), false);
        ContactsDao.insert(conversation("9", "100", 5000, 0), false);
        ContactsDao.updateShow("9", true, false);

        List<MessageInboxBean> page = ContactsDao.getMsgInboxPage();
        assertEquals(1, page.size());
        assertEquals("9", page.get(0).getUserId());

        // Only peer 8, at time 1000, is older than 2000, so it is the one row listed and the one
        // row deleted; peer 9 at 5000 remains.
        assertEquals(1, ContactsDao.query(2000).size());
        ContactsDao.deleteByTime(2000, false);
        assertEquals(1, ContactsDao.getMsgInbox().size());
        assertEquals("9", ContactsDao.getUsers(0, 20).get(0));
    }
}
