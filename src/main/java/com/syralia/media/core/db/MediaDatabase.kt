/*
 * Room database over the Filter, Effect and FrameDB tables at schema version 2, with one DAO per
 * table. create() builds the instance and stores it in MediaDatabaseHolder, so it must run after
 * AppContextHolder has a context and before anything reads the holder.
 */
package com.syralia.media.core.db

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.syralia.media.core.db.dao.EffectDao
import com.syralia.media.core.db.dao.FilterDao
import com.syralia.media.core.db.dao.FrameDao
import com.syralia.media.core.db.entity.Effect
import com.syralia.media.core.db.entity.Filter
import com.syralia.media.core.db.entity.FrameDB
import com.syralia.media.core.AppContextHolder

@Database(entities = [Filter::class,Effect::class,FrameDB::class],version = 2,exportSchema = false)
abstract class MediaDatabase : RoomDatabase(){

    abstract fun filterDao(): FilterDao

    abstract fun effectDao(): EffectDao

    abstract fun frameDao(): FrameDao

    companion object {
        fun create() {
            // Queries may run on the main thread. No migrations are passed, so a version change
            // drops and rebuilds the tables and stored rows are lost. Each call replaces the held
            // instance.
            MediaDatabaseHolder.mediaDB =
                Room.databaseBuilder(
                    AppContextHolder.appContext,
                    MediaDatabase::class.java, "media_core"
                )
                    .allowMainThreadQueries().addMigrations().fallbackToDestructiveMigration().build()
        }
    }

}
