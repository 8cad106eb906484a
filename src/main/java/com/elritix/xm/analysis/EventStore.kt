/*
 * Keeps analytics events in SQLite and reads them back as protobuf records for upload. insertEvent
 * writes one row per event, with a millisecond timestamp and its params as a JSON string.
 * loadPendingEvents reads all rows and returns them with the last id read, which deleteEventsUpTo
 * then uses to drop what was sent. initDatabase must be called before any other method.
 */
package com.elritix.xm.analysis

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import org.json.JSONException
import org.json.JSONObject
import proto.AppEvent

object EventStore {
    private lateinit var db: SQLiteDatabase

    fun initDatabase(context: Context) {
        AnalysisDbHelper(context).run {
            db = writableDatabase
        }
    }

    fun loadPendingEvents(): Pair<Int, List<AppEvent.BusinessInfo>> {
        val events = mutableListOf<AppEvent.BusinessInfo>()
        val cursor = db.rawQuery("select * from StatisticsEvents", emptyArray())
        // Stays 0 when the table is empty, and since ids start at 1, deleting up to 0 removes
        // nothing.
        var lastId = 0

        val idColIndex = cursor.getColumnIndex("_id")
        val timeColIndex = cursor.getColumnIndex("timestamp")
        val eventColIndex = cursor.getColumnIndex("event")
        val dataColIndex = cursor.getColumnIndex("data")
        val userColIndex = cursor.getColumnIndex("user_id")

        while (cursor.moveToNext()) {
            lastId = cursor.getInt(idColIndex)
            // Stored in milliseconds, sent in seconds: 5000123 becomes 5000.
            val timeStamp = cursor.getLong(timeColIndex) / 1000L
            val event = cursor.getString(eventColIndex)
            val data = cursor.getString(dataColIndex)
            val user = cursor.getInt(userColIndex)

            val biBuilder = AppEvent.BusinessInfo.newBuilder()
                .setTimestamp(timeStamp.toInt())
                .setUserId(user)
                .setEvent(event)
            // Rows inserted without params keep the column's empty default, so they carry no
            // params.
            if (!data.isNullOrBlank()) {
                val json = JSONObject(data)

                val keys = json.keys()
                while (keys.hasNext()) {
                    val k = keys.next()
                    val v = json.getString(k)
                    biBuilder.addParams(
                        AppEvent.Params.newBuilder()
                            .setKey(k)
                            .setValue(v)
                    )
                }
            }
            events.add(biBuilder.build())
        }

        cursor.close()

        return lastId to events
    }

    /**
     * Rows inserted after the load have larger ids and survive; the rows read by that load are
     * removed.
     */
    fun deleteEventsUpTo(lastId: Int){
        db.execSQL("delete from StatisticsEvents where _id<=?", arrayOf(lastId))
    }

    fun insertEvent(event: String, userId: Int, params: Map<String, String>?) {
        val values = ContentValues().apply {
            put("timestamp", System.currentTimeMillis())
            put("user_id", userId)
            put("event", event)
            if (params != null) {
                val json = JSONObject()
                for (k in params.keys) {
                    try {
                        // A key whose put throws is skipped, and the other params are still
                        // stored.
                        json.put(k, params[k])
                    } catch (e: JSONException) {
                    }
                }
                put("data", json.toString())
            }
        }

        db.insert("StatisticsEvents", null, values)
    }
}
