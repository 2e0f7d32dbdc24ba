/*
 * Builds the Room database that stores Notice rows and gives access to them through the NoticeDao
 * returned by post().
 */
package com.melberix.ewalker.bean.notice

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context

@Database(
        entities = [Notice::class]
        , version = 1, exportSchema = false)
abstract class NoticeDb : RoomDatabase() {

    abstract fun post(): NoticeDao

    companion object {
        fun create(context: Context, useInMemory: Boolean): NoticeDb {
            // An in-memory database loses its data once closed, while the other builder keeps it
            // in the file notice.db.
            val databaseBuilder = if (useInMemory) {
                Room.inMemoryDatabaseBuilder(context, NoticeDb::class.java)
            } else {
                Room.databaseBuilder(context, NoticeDb::class.java, "notice.db")
            }
            // Any schema version change drops and recreates the tables instead of migrating, and
            // queries may run on the main thread.
            return databaseBuilder.fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .build()
        }
    }
}
