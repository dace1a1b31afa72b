/*
 * Wraps the NoticeEntity DAO. Inserts replace rows with the same key, and the two load methods
 * fetch rows whose IsNew is false on either side of a timestamp. markAllRead flips every IsNew
 * true row to false in one transaction.
 */
package app.selmera.database

import app.selmera.database.bean.NoticeEntity
import app.selmera.database.dao.NoticeEntityDao

class NoticeEntityStore(val dao: NoticeEntityDao) {

    fun insert(noticeEntity: NoticeEntity) = dao.insertOrReplace(noticeEntity)

    fun insertAll(noticeEntities: Iterable<NoticeEntity>?) {
        if (noticeEntities == null) return
        dao.insertOrReplaceInTx(noticeEntities)
    }

    /**
     * The comparison is strictly greater, so a row at exactly the timestamp is excluded; results
     * are newest first.
     */
    fun loadUnreadAfter(timestamp: Long) = dao.queryBuilder().where(
        NoticeEntityDao.Properties.IsNew.eq(false),
        NoticeEntityDao.Properties.Timestamp.gt(timestamp),
    ).orderDesc(NoticeEntityDao.Properties.Timestamp).build().list()

    /**
     * A null timestamp returns every IsNew false row with no ordering; otherwise only strictly
     * earlier rows are returned, newest first.
     */
    fun loadUnreadBefore(timestamp: Long?) = if (timestamp == null) {
        dao.queryBuilder().where(NoticeEntityDao.Properties.IsNew.eq(false)).build().list()
    } else {
        dao.queryBuilder().where(
            NoticeEntityDao.Properties.IsNew.eq(false),
            NoticeEntityDao.Properties.Timestamp.lt(timestamp),
        ).orderDesc(NoticeEntityDao.Properties.Timestamp).build().list()
    }

    fun markAllRead() {
        val entities =
            dao.queryBuilder().where(NoticeEntityDao.Properties.IsNew.eq(true)).build().list()
        if (entities != null) {
            entities.forEach { it.setIsNew(false) }
            // Flags are changed on the loaded objects first, then written back in a single
            // transaction.
            dao.updateInTx(entities)
        }
    }
}
