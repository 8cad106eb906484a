/*
 * Builds one Room AppDatabase per holder, stored in a file named after the app package plus ".db",
 * with DatabaseOpenCallback attached.
 */
package com.elritix.data.database

import android.arch.persistence.room.Room
import android.content.Context
import com.squareup.moshi.Moshi
import com.elritix.data.database.callback.DatabaseOpenCallback

class DatabaseHolder(context: Context) {
  val database: AppDatabase = Room
    .databaseBuilder(context, AppDatabase::class.java, context.packageName + ".db")
    .addCallback(DatabaseOpenCallback())
    .build()

  private val serializer: Moshi by lazy {
    Moshi.Builder().build()
  }
}
