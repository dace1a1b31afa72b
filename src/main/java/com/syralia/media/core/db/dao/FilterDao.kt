/*
 * Room DAO for the Filter table, with the same queries and writes as the Effect DAO: class, state
 * or class-and-source lookups, plus insert, update, delete and clear-all. The functions are not
 * suspend functions, so each call blocks its caller's thread.
 */
package com.syralia.media.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.syralia.media.core.db.entity.Filter

/**
 *  描述：FilterDao
 */
@Dao
interface FilterDao {

    @Query("SELECT * FROM  Filter where classId= :classId")
    fun findByClassId(classId:Long):List<Filter>

    @Query("SELECT * FROM  Filter ")
    fun findAll():List<Filter>

    @Query("SELECT * FROM  Filter where state= 1")
    fun findActive():List<Filter>

    /**
     * Gives null when nothing matches; with several matching rows, Room returns the first.
     */
    @Query("SELECT * FROM  Filter where classId= :classId and sourceId=:sourceId")
    fun findByClassAndSource(classId:Long,sourceId:Long):Filter?

    @Query("DELETE FROM Filter")
    fun deleteAll()

    /**
     * REPLACE removes a row with the same key before inserting, so saving an existing filter
     * overwrites it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Filter)

    /**
     * Rows are matched by primary key; a result of zero means no row was updated.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg item: Filter):Int

    @Delete
    fun delete(item:Filter)



}
