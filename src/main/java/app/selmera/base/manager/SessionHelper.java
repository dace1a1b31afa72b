/*
 * Reads login state from the stored account. isLoggedIn only needs an account to exist, while
 * isSessionValid requires, in order, a current user id, a matching user in the sync repository, an
 * account and a non-empty token, and it returns false at the first check that fails. getToken and
 * getAccount read the same account; getToken gives null when there is none. A static flag is kept
 * alongside, false until set.
 */
package app.selmera.base.manager;

import android.text.TextUtils;

import app.selmera.database.bean.Account;
import app.selmera.database.DatabaseManager;

public class SessionHelper {

    private static boolean flag;

    public static boolean isLoggedIn() {
        Account arg = DatabaseManager.getAccountManager().getAccount();
        if (arg == null) {
            return false;
        }
        return true;
    }

    public static boolean isSessionValid() {
        String proFile = AppPreferences.getInstance().getNowUserId();
        if (TextUtils.isEmpty(proFile)) {
            return false;
        }
        if (DatabaseManager.getSyncRepository().findUser(proFile) == null) {
            return false;
        }
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (account == null) {
            return false;
        }
        if (TextUtils.isEmpty(account.getToken())) {
            return false;
        }
        return true;
    }

    public static String getToken() {
        Account account = DatabaseManager.getAccountManager().getAccount();
        if (account == null) {
            return null;
        }
        return account.getToken();
    }

    public static Account getAccount() {
        return DatabaseManager.getAccountManager().getAccount();
    }


    public static boolean isFlag() {
        return flag;
    }

    public static void setFlag(boolean flag) {
        SessionHelper.flag = flag;
    }
}
