package app.selmera.base.util;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.selmera.base.bean.ResponseUserInfo;
import app.selmera.database.DatabaseManager;
import app.selmera.database.UserManager;
import app.selmera.database.bean.User;

/** Profile sync: the fetched profile replaces the stored one but keeps what only this device knows. */
@RunWith(RobolectricTestRunner.class)
public class BaseUserInfoSyncTest {

    private static int run;
    private UserManager users;

    @Before
    public void setUp() {
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), "sync_" + (run++));
        users = DatabaseManager.getSyncRepository();
    }

    private static ResponseUserInfo profile(String userId, String nickName, int relation) {
        User server = new User();
        server.setUserId(userId);
        server.setNickName(nickName);
        ResponseUserInfo info = new ResponseUserInfo(server);
        info.setUserRelation(relation);
        return info;
    }

    @Test
    public void aFetchedProfileKeepsTheRemarkAndOwnRelation() {
        User stored = new User();
        stored.setUserId("2001");
        stored.setNickName("old name");
        stored.setRealName("Bobby");
        stored.setUserRelation(1);
        users.saveUser(stored);

        BaseUserInfoSync.saveUser(profile("2001", "Bob", 3), false);
        User friend = users.findUser("2001");
        assertEquals("Bob", friend.getNickName());
        assertEquals("Bobby", friend.getRealName());
        assertEquals(3, friend.getUserRelation());

        // The user's own profile never changes the relation stored for that id.
        BaseUserInfoSync.saveUser(profile("2001", "Bob", 0), true);
        assertEquals(3, users.findUser("2001").getUserRelation());
    }
}
