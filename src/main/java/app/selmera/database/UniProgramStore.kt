/*
 * Wraps the UniProgram DAO. markAllOld sets OLD on every row through raw SQL, and deleteOld
 * removes rows whose Old is true. A row re-inserted between the two calls survives only if its Old
 * value is false.
 */
package app.selmera.database

import app.selmera.database.bean.UniProgram
import app.selmera.database.dao.UniProgramDao

class UniProgramStore(val dao: UniProgramDao) {

    fun insertAll(programs: List<UniProgram>) = dao.insertOrReplaceInTx(programs)

    fun findByKey(key: String) = dao.load(key)

    fun loadAll() = dao.loadAll()

    /**
     * With limit 1, duplicates return only the first match, and no match gives null.
     */
    fun findByAppId(appId: String) = dao.queryBuilder().where(
        UniProgramDao.Properties.AppId.eq(appId)
    ).limit(1).build().unique()

    fun deleteOld() {
        // Deletes in SQL but leaves any cached entity objects attached in the DAO session.
        dao.queryBuilder().where(UniProgramDao.Properties.Old.eq(true)).buildDelete().executeDeleteWithoutDetachingEntities()
    }

    fun markAllOld() {
        dao.database.execSQL("update UNI_PROGRAM set OLD = 1")
    }
}
