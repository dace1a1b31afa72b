package h;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.PaidChatSetting;
import app.selmera.database.bean.User;
import app.selmera.lib.base.util.GsonUtils;
import app.selmera.lib.base.util.MmkvStore;

/** The user-role rules that calls and chat rest on: agency, restricted, paid chat, VIP. */
@RunWith(RobolectricTestRunner.class)
public class UserFilterTest {

    private static final String ME = "2000";
    private static int run;

    private User me;

    private static User user(String id, int type, boolean restricted) {
        User user = new User();
        user.setUserId(id);
        user.setType(type);
        if (restricted) {
            user.setFlags(Collections.singletonList(7));
        }
        return user;
    }

    @Before
    public void setUp() {
        MmkvStore.INSTANCE.init(RuntimeEnvironment.getApplication());
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), ME + "_filter" + (run++));
        AppPreferences.getInstance().setNowUserId(ME);
        me = user(ME, 1, false);
        DatabaseManager.getSyncRepository().saveUser(me);
    }

    private void becomeAgency() {
        me.setType(10);
        DatabaseManager.getSyncRepository().saveUser(me);
    }

    @Test
    public void rolesFollowTypeFlagsAndVipLevel() {
        User host = user("1", 10, false);
        assertTrue(UserFilterKt.isAgency(host));
        assertFalse(UserFilterKt.isRegular(host));
        User regular = user("2", 1, true);
        assertTrue(UserFilterKt.isRegular(regular));
        assertTrue(UserFilterKt.isRestricted(regular));
        assertFalse(UserFilterKt.isRestricted(host));
        assertFalse(UserFilterKt.isVip(regular));
        regular.setVipLevel(1);
        assertTrue(UserFilterKt.isVip(regular));
    }

    @Test
    public void chatWithAnAgencyIsPaidUnlessItTurnedPaidChatOff() {
        User host = user("1", 10, false);
        assertTrue(UserFilterKt.isPaidChatRequired(host));
        assertTrue(UserFilterKt.isContactableAgency(host));
        PaidChatSetting setting = GsonUtils.fromJson("{}", PaidChatSetting.class);
        setting.setPaidChatDisable(true);
        host.setPaidChatSetting(setting);
        assertFalse(UserFilterKt.isPaidChatRequired(host));
        assertFalse(UserFilterKt.isPaidChatRequired(user("2", 1, false)));
    }

    @Test
    public void anAgencyPaysToChatWithAnyoneButRestrictedUsersAndItself() {
        becomeAgency();
        User regular = user("2", 1, false);
        assertTrue(UserFilterKt.isPaidChatRequired(regular));
        assertTrue(UserFilterKt.isMyAgencyTarget(regular));
        User restricted = user("3", 1, true);
        assertFalse(UserFilterKt.isPaidChatRequired(restricted));
        assertFalse(UserFilterKt.isMyAgencyTarget(restricted));
        assertFalse(UserFilterKt.isPaidChatRequired(me));
        assertFalse(UserFilterKt.isContactableAgency(user("1", 10, false)));
    }
}
