package app.selmera.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import app.selmera.database.bean.Account;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.Conversation;
import app.selmera.database.bean.User;
import app.selmera.database.bean.UserMessage;
import app.selmera.database.loader.ConversationLoaders;
import app.selmera.database.loader.CursorLoader;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The chat, conversation-list and friend jobs through DatabaseManager: greenDAO tables written and
 * read back through the repositories the app uses.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest {

    private static final String ME = "1000";
    private static int run;

    private Context context;
    private MessageRepository2 messages;
    private ConversationDatabase conversations;
    private UserManager users;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        DatabaseManager.getInstance().init(context, ME + "_" + (run++));
        DatabaseManager.getAccountManager().saveAccount(new Account("555", "token", 0, ME, "device", 0, "0", null));
        messages = DatabaseManager.getProfileRepository();
        conversations = DatabaseManager.getGroupRepository();
        users = DatabaseManager.getSyncRepository();
    }

    private static UserMessage incoming(String from, String uuid, long timestamp, String text) {
        UserMessage message = new UserMessage();
        message.setFromUserId(from);
        message.setToUserId(ME);
        message.setFromUserNickname("Bob " + from);
        message.setUuid(uuid);
        message.setType(1);
        message.setTimestamp(timestamp);
        message.setContent(text);
        return message;
    }

    private void receive(UserMessage message) {
        messages.saveMessage(message);
        conversations.saveUnreadMessage(message);
    }

    @Test
    public void receivedMessagesAreStoredAndCountedInTheirConversation() {
        receive(incoming("2001", "a", 1_000L, "hello"));
        receive(incoming("2001", "b", 2_000L, "again"));

        UserMessage stored = messages.findByUuidAndFromUser("b", "2001");
        assertNotNull(stored);
        assertEquals("again", stored.getContent());
        assertEquals(stored.getContent(), messages.findById(stored.getId()).getContent());
        assertEquals(2L, messages.countByPeer("2001"));

        Conversation conversation = conversations.getConversation("2001", 1);
        assertNotNull(conversation);
        assertEquals("Bob 2001", conversation.getName());
        assertEquals(2, conversation.getUnread());
        assertEquals(2_000L, conversation.getTimestamp());
        assertEquals(2, conversations.getTotalUnreadCount());
        // The sender became a user through the message.
        assertEquals("Bob 2001", users.findUser("2001").getNickName());
    }

    @Test
    public void aRepeatedMessageIsNotStoredTwice() {
        assertTrue(messages.saveMessage(incoming("2001", "a", 1_000L, "hello")) > 0);
        assertEquals(-1L, messages.saveMessage(incoming("2001", "a", 1_000L, "hello")));
        assertEquals(1L, messages.countByPeer("2001"));
    }

    @Test
    public void statusUpdatesReachTheRowByItsLocalId() {
        long id = messages.saveMessage(incoming("2001", "a", 1_000L, "hello"));
        messages.updateStatusByMessageId(id, 3);
        assertEquals(3, messages.findById(id).getStatus());
        messages.updateStatusRaw(id, 6);
        assertEquals(6, messages.findById(id).getStatus());
        messages.updateMessageSeq(context, id, 77L);
        assertEquals(77L, messages.findById(id).getSeq());
    }

    @Test
    public void unreadCountsLeaveOutDoNotDisturbAndTheOpenChat() {
        receive(incoming("2001", "a", 1_000L, "hello"));
        receive(incoming("2002", "b", 1_100L, "hi"));
        receive(incoming("2002", "c", 1_200L, "hi again"));
        assertEquals(3, conversations.getUnreadCountExcluding(null));
        assertEquals(1, conversations.getUnreadCountExcluding("2002"));

        users.updateDndAndBlocked("2002", true, false); // do not disturb on, not blocked
        assertTrue(users.findUser("2002").getDnd());
        assertFalse(users.findUser("2002").getBlocked());
        assertEquals(1, conversations.getUnreadCountExcluding(null));

        // A user stored as a contact is left out of the total.
        DatabaseManager.getContactRepository().insertContact(new Contact("2001", 1, 0L, null));
        assertEquals(2, conversations.getTotalUnreadCount());
    }

    @Test
    public void conversationListPutsTopChatsFirstThenNewest() {
        receive(incoming("2001", "a", 1_000L, "old"));
        receive(incoming("2002", "b", 3_000L, "newest"));
        receive(incoming("2003", "c", 2_000L, "middle"));
        Conversation first = conversations.getConversation("2001", 1);
        conversations.updateTopById(first.getId(), true);
        assertTrue(conversations.isTop("2001", 1));

        CursorLoader loader = (CursorLoader) ConversationLoaders.INSTANCE.createConversationLoader(context);
        try (Cursor cursor = loader.loadCursor()) {
            int column = cursor.getColumnIndexOrThrow(ConversationLoaders.INSTANCE.getConversationNameColumn());
            String[] expected = {"Bob 2001", "Bob 2002", "Bob 2003"};
            assertEquals(expected.length, cursor.getCount());
            for (String name : expected) {
                assertTrue(cursor.moveToNext());
                assertEquals(name, cursor.getString(column));
            }
        }
        assertEquals(3, messages.countConversations());
    }

    @Test
    public void friendsAreKeyedByUserIdAndSortedByPinyin() {
        User friend = new User();
        friend.setUserId("3001");
        friend.setNickName("张三");
        users.saveUser(friend);
        User again = new User();
        again.setUserId("3001");
        again.setNickName("Zed");
        users.saveUser(again);

        List<User> all = users.getAllUsers();
        assertEquals(1, all.size());
        assertEquals("Zed", all.get(0).getNickName());
        assertEquals("ZED", all.get(0).getSortKey());

        friend.setNickName("张三");
        users.saveUser(friend);
        assertEquals("ZHANGSAN", users.findUser("3001").getSortKey());
        assertNull(users.findUser("3002"));
    }
}
