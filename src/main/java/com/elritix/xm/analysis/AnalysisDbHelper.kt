/*
 * Opens or creates the local SQLite database that queues analytics events in one table until
 * upload; the schema is at version 1.
 */
package com.elritix.xm.analysis

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class AnalysisDbHelper(context: Context) : SQLiteOpenHelper(context, "XmAnalysis", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT makes _id only grow, which lets EventStore delete every uploaded row by
        // id.
        db.execSQL("CREATE TABLE StatisticsEvents (_id INTEGER primary key AUTOINCREMENT, timestamp INTEGER,user_id TEXT,event TEXT,data TEXT default '')")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
