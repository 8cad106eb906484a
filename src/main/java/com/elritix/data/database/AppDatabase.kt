/*
 * Declares the Room database as an abstract class with one accessor per DAO. Room supplies the
 * implementations, and DatabaseHolder builds the instance that LocalDataSource reaches through its
 * database property.
 */
package com.elritix.data.database

import android.arch.persistence.room.RoomDatabase
import com.elritix.data.database.dao.BookDao
import com.elritix.data.database.dao.ChapterDao
import com.elritix.data.database.dao.ReadHistoryDao
import com.elritix.data.database.dao.ReadRecordDao
import com.elritix.data.database.dao.SearchHistoryDao
import com.elritix.data.database.dao.UserDao

abstract class AppDatabase : RoomDatabase() {
  abstract fun userDao(): UserDao

  abstract fun bookDao(): BookDao

  abstract fun chapterDao(): ChapterDao

  abstract fun searchHistoryDao(): SearchHistoryDao

  abstract fun readHistoryDao(): ReadHistoryDao

  abstract fun readRecordDao(): ReadRecordDao
}
