/*
 * Room DAO for the FrameDB table: reads rows by classId, by state 1, or by classId together with
 * sourceId, and inserts, updates, deletes or clears rows. The functions are not suspend functions,
 * so each call blocks the caller's thread.
 */
package com.syralia.media.core.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

import com.syralia.media.core.db.entity.FrameDB

/**
 *  描述：FrameDao
 */
@Dao
interface FrameDao {

    @Query("SELECT * FROM  FrameDB where classId= :classId")
    fun findByClassId(classId:Long):List<FrameDB>

    @Query("SELECT * FROM  FrameDB ")
    fun findAll():List<FrameDB>

    @Query("SELECT * FROM  FrameDB where state= 1")
    fun findActive():List<FrameDB>

    /**
     * Null when no row has both ids; if several do, Room returns the first one.
     */
    @Query("SELECT * FROM  FrameDB where classId= :classId and sourceId=:sourceId")
    fun findByClassAndSource(classId:Long,sourceId:Long):FrameDB?

    @Query("DELETE FROM FrameDB")
    fun deleteAll()


    @Delete
    fun delete(item:FrameDB)

    /**
     * REPLACE swaps out any row with a clashing key, so insert also updates existing frames.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: FrameDB)

    /**
     * Matches rows by primary key and returns how many were updated; zero when none exist.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(vararg item: FrameDB): Int


}
