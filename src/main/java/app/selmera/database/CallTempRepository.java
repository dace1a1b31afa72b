/*
 * Records (type, token) pairs in the call temp table and answers whether a pair was seen.
 * addIfAbsent checks with a query and then inserts through the shared repository held by
 * DatabaseManager, so DatabaseManager.init must have run first.
 */
package app.selmera.database;

import android.text.TextUtils;

import app.selmera.database.bean.CallTemp;
import app.selmera.database.dao.CallTempDao;

import java.util.List;

public class CallTempRepository {
    private static final String TAG = "CallTempDatabase";

    private CallTempDao callTempDao;

    public CallTempRepository(CallTempDao callTempDao) {
        this.callTempDao = callTempDao;
    }

    /**
     * Loads every row with this token, whatever its type, and deletes them in one transaction.
     */
    private void deleteByToken(String callToken) {
        List<CallTemp> temps = callTempDao
                .queryBuilder()
                .where(CallTempDao.Properties.Token.eq(callToken))
                .list();
        callTempDao.deleteInTx(temps);
    }

    public void insertCallTemp(CallTemp callTemp) {
        callTempDao.insert(callTemp);
    }

    public List<CallTemp> queryCallTemps(int type, String callToken) {
        return callTempDao
                .queryBuilder()
                .where(CallTempDao.Properties.Type.eq(type), CallTempDao.Properties.Token.eq(callToken))
                .list();
    }

    /**
     * An empty or null token never matches and returns false without querying. Otherwise every
     * matching row is loaded just to test whether the count is above zero.
     */
    public boolean exists(int type, String callToken) {
        if (!TextUtils.isEmpty(callToken)) {
            return callTempDao
                    .queryBuilder()
                    .where(CallTempDao.Properties.Type.eq(type), CallTempDao.Properties.Token.eq(callToken))
                    .list()
                    .size() > 0;
        }
        return false;
    }

    /**
     * Empty tokens get false from exists, but add then ignores them, so nothing is written for
     * them.
     */
    public void addIfAbsent(int type, String callToken) {
        if (exists(type, callToken)) {
            return;
        }
        add(type, callToken);
    }

    public void add(int type, String callToken) {
        if (!TextUtils.isEmpty(callToken)) {
            CallTemp callTemp = new CallTemp();
            callTemp.setType(type);
            callTemp.setToken(callToken);
            DatabaseManager.getCallTempRepository().insertCallTemp(callTemp);
        }
    }
}
