package com.elritix.data.database.callback

import android.arch.persistence.db.SupportSQLiteDatabase
import android.arch.persistence.room.RoomDatabase

/**
 * Room open callback whose single hook is overridden with an empty body, so opening the database
 * runs no extra step.
 */
class DatabaseOpenCallback : RoomDatabase.Callback() {
    // The database needs no extra work here.
    override fun onOpen(database: SupportSQLiteDatabase) {}
}
