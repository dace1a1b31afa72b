/*
 * Reads and writes the contact table through the contact DAO, and for a few queries goes straight
 * to the session database with raw SQL on the UserId and Type columns. The Type column sorts
 * contacts into kinds: some methods filter on a single value, getContactByKey needs 100 or more,
 * and setContactKind and resetContactKinds rewrite the column in place. Raw SQL bypasses the DAO
 * identity cache, so entities already loaded may hold stale types until detached. getAllContacts
 * detaches before loading, and getContact does so by default.
 */
package app.selmera.database;

import android.content.Context;
import android.database.Cursor;

import app.selmera.database.bean.Contact;
import app.selmera.database.dao.ContactDao;
import app.selmera.database.loader.ContactLoader;
import app.selmera.database.loader.DatabaseProviders;

import java.util.ArrayList;
import java.util.List;

public class ContactRepository {
    private ContactDao contactDao;

    public ContactRepository(ContactDao contactDao) {
        this.contactDao = contactDao;
    }

    public void clearContacts() {
        contactDao.deleteAll();
    }

    public void deleteContact(String key) {
        contactDao.deleteByKey(key);
    }

    public void deleteContacts(List<String> keys) {
        contactDao.deleteByKeyInTx(keys);
    }

    public void insertContact(Contact contact) {
        contactDao.insert(contact);
    }

    public void insertContacts(List<Contact> contacts) {
        contactDao.insertInTx(contacts);
    }

    public void insertOrReplaceContact(Contact contact) {
        contactDao.insertOrReplace(contact);
    }

    public void insertOrReplaceContacts(List<Contact> contacts) {
        contactDao.insertOrReplaceInTx(contacts);
    }

    public void notifyContactsChanged(Context context) {
        // 通知ContentProvider更新
        context.getContentResolver().notifyChange(DatabaseProviders.ContactProvider.contactUri, null);
    }

    public List<Contact> getAllContacts() {
        contactDao.detachAll();
        return contactDao.loadAll();
    }

    /**
     * Reads only the UserId column with a raw query. The cursor is closed in finally even when
     * reading fails, and an empty table yields an empty list.
     */
    public List<String> getContactIds() {
        List<String> ids = new ArrayList<>();
        String sql = "SELECT " + ContactDao.Properties.UserId.columnName + " FROM CONTACT" ;
        Cursor c = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
        try {
            if (c.moveToFirst()) {
                do {
                    ids.add(c.getString(0));
                } while (c.moveToNext());
            }
        } finally {
            c.close();
        }
        return ids;
    }

    /**
     * Counts with a COUNT query rather than loading rows, and only rows of type 1 are counted.
     */
    public long countContacts() {
        return contactDao
                .queryBuilder()
                .where(ContactDao.Properties.Type.eq(1))
                .buildCount()
                .count();
    }

    public List<Contact> getContactsOfKindTwo() {
        return contactDao
                .queryBuilder()
                .where(ContactDao.Properties.Type.eq(2))
                .build()
                .list();
    }
    public List<Contact> getContactsOfKindNine() {
        return contactDao
                .queryBuilder()
                .where(ContactDao.Properties.Type.eq(999))
                .build()
                .list();
    }

    /**
     * unique() returns null when no row matches and throws when more than one does, so this
     * expects at most one contact of this type besides the excluded id.
     */
    public Contact getFirstContactOfKindNine() {
        return  contactDao
                .queryBuilder()
                .where(ContactDao.Properties.Type.eq(999))
                .where(ContactDao.Properties.UserId.notEq("99999"))
                .build()
                .unique();
    }

    /**
     * Builds the loader's list query for the given filter flags and returns its row count; a null
     * cursor counts as zero.
     */
    public int getContactCount(int  kind) {
        String sql = new ContactLoader.ContactListBuilder()
                .setFilterFlags(kind)
                .buildQuery();
        Cursor cursor = DatabaseManager.getInstance().getDaoSession().getDatabase().rawQuery(sql, null);
        if (cursor != null) {
            try {
                return cursor.getCount();
            } finally {
                cursor.close();
            }
        }
        return 0;
    }

    public Contact getContactByKey(String key ) {
        return contactDao
                .queryBuilder()
                .where(ContactDao.Properties.Type.ge(100), ContactDao.Properties.UserId.eq(key))
                .build()
                .unique();
    }

    public Contact getContact(String key) {
        return getContact(key, true);
    }

    /**
     * With detach, the DAO identity cache is cleared so load reads the row again. load returns
     * null when no row has this key.
     */
    public Contact getContact(String key, boolean detach) {
        if (detach) {
            contactDao.detachAll();
        }
        return contactDao.load(key);
    }

    public void ignore(String key, boolean ignore) {
    }

    /**
     * Moves every contact of type 2 to type 1 in a single UPDATE; the arguments bind in order, new
     * value first.
     */
    public void resetContactKinds() {
        String sql = "UPDATE CONTACT SET " + ContactDao.Properties.Type.columnName
                + " = ? WHERE " + ContactDao.Properties.Type.columnName
                + " = ?";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql,
                new String[]{"1", "2"});
    }

    public void updateContact(Contact contact) {
        contactDao.update(contact);
    }

    public void updateContacts(List<Contact> contacts) {
        contactDao.updateInTx(contacts);
    }

    /**
     * The kind is bound as text, so kind 2 becomes the string "2", and the row is matched on
     * UserId equal to key. No row changes if the key is unknown.
     */
    public void setContactKind(String key, int kind) {
        String sql = "UPDATE CONTACT SET " + ContactDao.Properties.Type.columnName
                + " = ? WHERE " + ContactDao.Properties.UserId.columnName
                + " = ?";
        DatabaseManager.getInstance().getDaoSession().getDatabase().execSQL(sql,
                new String[]{"" + kind, key});
    }
}
