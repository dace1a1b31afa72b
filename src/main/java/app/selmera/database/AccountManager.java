/*
 * Wraps the account DAO so the rest of the app treats the table as holding one current account.
 * Reads take the first row that loadAll returns, and saves insert or replace. The user id lookup
 * detaches cached entities first, so it reads fresh rows.
 */
package app.selmera.database;

import app.selmera.database.bean.Account;
import app.selmera.database.dao.AccountDao;

import java.util.List;

public class AccountManager {
    private AccountDao accountDao;

    public AccountManager(AccountDao accountDao) {
        this.accountDao = accountDao;
    }

    public void clearAccounts() {
        accountDao.deleteAll();
    }

    public void saveAccount(Account account) {
        accountDao.insertOrReplace(account);
    }

    public Account getAccount() {
        return getFirstAccount(false);
    }

    public Account getAccount(boolean detach) {
        return getFirstAccount(detach);
    }

    public Account getCurrentAccount() {
        return getAccount();
    }

    /**
     * With detach, cached entities are dropped so loadAll builds new objects from the rows. Any
     * exception from loading is printed and turns into null, the same as an empty table.
     */
    public Account getFirstAccount(boolean detach) {
        if (detach) {
            accountDao.detachAll();
        }
        try {
            List<Account> accounts = accountDao.loadAll();
            if (accounts != null && accounts.size() != 0) {
                return accounts.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getCurrentUserId() {
        Account account = getFirstAccount(true);
        if (account != null) {
            return account.getUserId();
        }
        return "";
    }


    public void updateAccount(Account addr) {
        accountDao.update(addr);
        UserManager userManager = DatabaseManager.getSyncRepository();
        userManager.findUser(addr.getUserId());
    }
}
