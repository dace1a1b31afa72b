/*
 * Upgrades the schema on a version change. After the parent's onUpgrade, MigrationHelper migrates
 * with UserDao as the DAO class passed in, using callbacks that create or drop every table through
 * DaoMaster.
 */
package app.selmera.database;

import android.content.Context;

import app.selmera.database.dao.DaoMaster;
import app.selmera.database.dao.UserDao;

import org.greenrobot.greendao.database.Database;

public class UpgradeOpenHelper extends DaoMaster.OpenHelper {
    public UpgradeOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, final int oldVersion, final int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        MigrationHelper.migrate(db, new MigrationHelper.MigrationListener() {
            @Override
            public void createTable(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void dropTable(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, UserDao.class);
    }
}
