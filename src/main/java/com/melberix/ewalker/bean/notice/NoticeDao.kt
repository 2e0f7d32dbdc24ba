/*
 * Room data-access interface for notices: reads all notice rows of one user and writes one notice
 * at a time.
 */
package com.melberix.ewalker.bean.notice

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

@Dao
interface NoticeDao {

    @Query("SELECT * FROM notice WHERE userId = :userId")
    fun getNoticeList(userId: String): Array<Notice>

    /**
     * A row that conflicts with an existing key replaces the stored one instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotice(notice: Notice)

}
