package app.selmera.testing;

import app.selmera.base.manager.AppPreferences;
import app.selmera.database.DatabaseManager;
import app.selmera.database.bean.Account;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

/**
 * Keeps an account signed in on the stand-in server as the app keeps it after its sign-in: the
 * user's own database with the account and its token, and the user as the device's current one.
 */
public final class DeviceAccount {

    private DeviceAccount() {
    }

    /** Stores this login data (StandInSignIn.signIn) on the device; the user id. */
    public static String store(JsonObject login) {
        String userId = login.get("user_id").getAsString();
        DatabaseManager.getInstance().init(RuntimeEnvironment.getApplication(), userId + "_syralia.db");
        Account account = new Account();
        account.setUserId(userId);
        account.setToken(login.get("token").getAsString());
        account.setDeviceId(login.get("device_id").getAsString());
        DatabaseManager.getAccountManager().saveAccount(account);
        AppPreferences.getInstance().setNowUserId(userId);
        return userId;
    }
}
