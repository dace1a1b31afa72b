/*
 * Room DAO for the Effect table: finds rows by classId, by state 1, or by classId with sourceId,
 * and inserts, updates, deletes or clears rows. The functions are not suspend functions, so each
 * call blocks its caller's thread.
 */
package com.syralia.media.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.syralia.media.core.db.entity.Effect

/**
 *  描述：EffectDao
 */
@Dao
interface EffectDao {

    @Query("SELECT * FROM  Effect where classId= :classId")
    fun findByClassId(classId:Long):List<Effect>

    @Query("SELECT * FROM  Effect ")
    fun findAll():List<Effect>

    @Query("SELECT * FROM  Effect where state= 1")
    fun findActive():List<Effect>

    /**
     * Returns null when no row matches; if several rows match, Room returns the first.
     */
    @Query("SELECT * FROM  Effect where classId= :classId and sourceId=:sourceId")
    fun findByClassAndSource(classId:Long,sourceId:Long):Effect?

    @Query("DELETE FROM Effect")
    fun deleteAll()

    /**
     * On a key clash, REPLACE deletes the old row and inserts this one, so this call also acts as
     * an upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Effect)

    /**
     * Rows are matched by primary key, and the return value counts those updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg item: Effect):Int

    @Delete
    fun delete(item:Effect)



}
