/*
 * Migrates the greenDAO schema. When the stored version is lower than the new one, onUpgrade runs
 * every step whose threshold is above the old version, in ascending order, so a device several
 * versions behind applies each later step once. Steps that add columns first check the table's
 * stored CREATE statement through columnExists, so a column that is already there is not added a
 * second time. Other steps drop a fixed set of tables or create the UniProgram table.
 */
package app.selmera.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.selmera.database.dao.DaoMaster;
import app.selmera.database.dao.UniProgramDao;
import app.selmera.lib.base.util.LogUtils;

import org.greenrobot.greendao.database.Database;

/**
 * Extends the greenDAO-generated OpenHelper, which hands schema upgrades to onUpgrade below.
 */
public class UpgradeHelper extends DaoMaster.OpenHelper {

    private final static String TAG = "UpgradeHelper";
    private Context context;

    public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
        this.context = context;
    }

    // Checks the table's CREATE statement for the column name
    private boolean columnExists(Database db, String tableName, String col) {

        String sql = null;
        // Reads the CREATE text SQLite keeps for the table; LIKE matches regardless of ASCII case,
        // so "User" and "USER" find the same row.
        Cursor cursor = db.rawQuery(String.format("select sql from sqlite_master where type = 'table' and name LIKE '%s'", tableName), null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                sql = cursor.getString(cursor.getColumnIndex("sql"));
            }
        } finally {
            // Closing in finally releases the cursor even when reading the column throws.
            if (cursor != null) {
                cursor.close();
            }
        }

        // A plain substring test on the CREATE text; with no matching table, sql stays null and
        // the result is false.
        return sql != null && sql.contains(col);
    }

    private boolean tableExists(Database db, String tableName) {
        // Counts tables with exactly this name; only a count of 1 yields true, and a cursor with
        // no row leaves false.
        String sql = String.format("select count(*)  from sqlite_master where type='table' and name = '%s'", tableName);
        Cursor cursor = db.rawQuery(sql, null);
        boolean result = false;

        try {
            if (cursor != null && cursor.moveToFirst()) {
                result = cursor.getInt(0) == 1;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        LogUtils.logError("数据库版本升级：" + getDatabaseName() + ",oldversion-" + oldVersion + ",newversion-" + newVersion);

        // Nothing runs for an equal or lower new version.
        if (newVersion > oldVersion) {
            // The thresholds stack: for example, oldVersion 50 upgrading to 54 skips the blocks up
            // to 50 and runs those for 51, 52, 53 and 54 in that order.
            if (oldVersion < 46) {
                if (!columnExists(db, "User", "ENABLE_CALL")) {
                    // SQLite accepts a column added without a declared type.
                    db.execSQL("alter table User add column ENABLE_CALL;");
                }
            }

            if (oldVersion < 47) {
                // GROUP is an SQL keyword, so this table name must be quoted to be parsed as a
                // name.
                db.execSQL("drop table \"GROUP\"");
                db.execSQL("drop table GROUP_MESSAGE");
                db.execSQL("drop table GROUP_MEMBER");
                db.execSQL("drop table ARTICLE");
                db.execSQL("drop table ARTICLE_COMMENT");
                db.execSQL("drop table COMMUNITY_NOTE");
                db.execSQL("drop table MOMENT");
                db.execSQL("drop table MOMENT_COMMENT");
                db.execSQL("drop table MOMENT_LIKE");
                db.execSQL("drop table MOMENT_NOTE");
                db.execSQL("drop table MINE_MOMENT");
                db.execSQL("drop table MESSAGE_MOMENT");
                db.execSQL("drop table REQUEST_FRIEND");
                db.execSQL("drop table SKIN");
                db.execSQL("drop table MATCH_MATE");


            }

            if (oldVersion < 48) {
                if (!columnExists(db, "User", "CREATED")) {
                    db.execSQL("alter table User add column CREATED;");
                }
                if (!columnExists(db, "User", "INVITE_USER_NICK_NAME")) {
                    db.execSQL("alter table User add column INVITE_USER_NICK_NAME;");
                }
            }
            if (oldVersion < 49) {
                // Passing true makes greenDAO emit CREATE TABLE IF NOT EXISTS, so an existing
                // table is left alone.
                UniProgramDao.createTable(db, true);
            }
            if (oldVersion < 50) {
                if (!columnExists(db, "User", "FLAGS")) {
                    db.execSQL("alter table User add column FLAGS;");
                }
            }
            if (oldVersion < 51) {
                if (!columnExists(db, "USER_MESSAGE", "FEE")) {
                    db.execSQL("alter table USER_MESSAGE add column FEE;");
                }
            }

            if (oldVersion < 52) {
                if (!columnExists(db, "USER", "VIP_LEVEL")) {
                    db.execSQL("alter table USER add column VIP_LEVEL;");
                }
            }
            if (oldVersion < 53) {
                if (!columnExists(db, "USER", "ONLINE")) {
                    db.execSQL("alter table USER add column ONLINE;");
                }
            }
            if (oldVersion < 54) {
                if (!columnExists(db, "USER", "RECHARGE_LEVEL")) {
                    db.execSQL("alter table USER add column RECHARGE_LEVEL;");
                }
            }

        }

    }
}
