package app.selmera.database.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProviderClient;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Looper;

import android.database.Cursor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;
import app.selmera.database.bean.Contact;
import app.selmera.database.bean.User;

/**
 * The friend list (LocalContactFragment, flags 0x06) and the follow list (0x0E) through the SQL
 * that ContactLoader builds over the greenDAO tables, read back the way the list adapters read it.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactLoaderTest {

    private static int run;

    @Before
    public void setUp() {
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), "5000_" + (run++));
        DatabaseManager.getAccountManager().saveAccount(new Account("555", "token", 0, "5000", "device", 0, "0", null));
        contact("4001", "Ann", "Annie", 2, false, 1, 1);      // friend, remark set
        contact("4002", "Bob", null, 1, false, 1, 1);         // followed only
        contact("4003", "Cid", null, 2, true, 1, 1);          // friend, blocked
        contact("4004", "Official", null, 2, false, 150, 1);  // official account
        contact("4005", "Dee", null, 2, false, 1, 2);         // secret contact
    }

    private static void contact(String id, String nick, String remark, int relation, boolean blocked, int type, int contactType) {
        User user = new User();
        user.setUserId(id);
        user.setNickName(nick);
        user.setRealName(remark);
        user.setUserRelation(relation);
        user.setBlocked(blocked);
        user.setType(type);
        user.setAge(20);
        user.setGender(2);
        DatabaseManager.getSyncRepository().saveUser(user);
        DatabaseManager.getContactRepository().insertContact(new Contact(id, contactType, Long.parseLong(id), null));
    }

    private static List<String> ids(int flags) {
        String sql = new ContactLoader.ContactListBuilder().setFilterFlags(flags).buildQuery();
        List<String> ids = new ArrayList<>();
        try (Cursor cursor = DatabaseManager.getInstance().openReadableDatabase().rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                ids.add(cursor.getString(cursor.getColumnIndexOrThrow("_id")));
            }
        }
        return ids;
    }

    @Test
    public void friendListHoldsUnblockedFriendsThatAreUsersAndNotSecret() {
        List<String> friends = ids(0x06);
        assertEquals(1, friends.size());
        assertEquals("4001", friends.get(0));
        assertEquals(1, DatabaseManager.getContactRepository().getContactCount(0x06));

        List<String> followed = ids(0x0E);
        assertEquals(2, followed.size());
        assertTrue(followed.contains("4001") && followed.contains("4002"));
    }

    @Test
    public void rowsCarryRemarkNameAgeGenderRelationAndType() {
        String sql = new ContactLoader.ContactListBuilder().setFilterFlags(0x06).buildQuery();
        try (Cursor cursor = DatabaseManager.getInstance().openReadableDatabase().rawQuery(sql, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Ann", cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_NAME_COLUMN)));
            assertEquals("Annie", cursor.getString(cursor.getColumnIndexOrThrow(ContactLoader.USER_NICKNAME_COLUMN)));
            assertEquals(20, cursor.getInt(cursor.getColumnIndexOrThrow(ContactLoader.USER_EXTRA_COLUMN)));
            assertEquals(2, cursor.getInt(cursor.getColumnIndexOrThrow(ContactLoader.USER_STATUS_COLUMN)));
            assertEquals(2, cursor.getInt(cursor.getColumnIndexOrThrow(ContactLoader.USER_KIND_COLUMN)));
            assertEquals(1, cursor.getInt(cursor.getColumnIndexOrThrow(ContactLoader.USER_SCORE_COLUMN)));
            assertEquals(0, cursor.getInt(cursor.getColumnIndexOrThrow(ContactLoader.IS_SECRET_COLUMN)));
        }
    }

    @Test
    public void contactProviderAnswersAndItsChangeReachesTheOpenListCursor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        try (ContentProviderClient provider = context.getContentResolver()
                .acquireContentProviderClient(DatabaseProviders.ContactProvider.contactUri)) {
            assertNotNull(provider);
            assertNull(provider.query(DatabaseProviders.ContactProvider.contactUri, null, null, null, null));
        }
        boolean[] changed = {false};
        try (Cursor cursor = new ContactLoader.ContactListBuilder().setFilterFlags(0x06).createLoader(context).loadCursor()) {
            cursor.registerContentObserver(new ContentObserver(null) {
                @Override
                public void onChange(boolean selfChange) {
                    changed[0] = true;
                }
            });
            DatabaseManager.getContactRepository().notifyContactsChanged(context);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(changed[0]);
    }
}
