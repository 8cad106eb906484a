/*
 * Wraps one private SharedPreferences file holding the first-launch flag, the generated id and the
 * last upload time. initPreferences must run before any read or write, and writes use apply.
 */
package com.elritix.xm.analysis

import android.content.Context
import android.content.SharedPreferences

object GlobalPrefs {
    private lateinit var sharedPreferences: SharedPreferences

    fun initPreferences(context: Context){
        sharedPreferences = context.getSharedPreferences("com.elritix.xm.analysis.global_pref",
            Context.MODE_PRIVATE
        )
    }

    fun setFlagFalse(key: String) {
        sharedPreferences.edit().putBoolean(key,false).apply()
    }

    fun saveLong(key: String, value: Long) {
        sharedPreferences.edit().putLong(key, value).apply()
    }

    fun saveString(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }

    /**
     * A missing key reads as 0, so before any upload the two-minute check passes.
     */
    fun loadLong(key: String) = sharedPreferences.getLong(key, 0)

    fun loadString(key: String, defaultValue: String): String = sharedPreferences.getString(key,
        defaultValue
    )

    /**
     * A missing key reads as true, which is how the first launch is detected.
     */
    fun loadBoolean(key: String): Boolean = sharedPreferences.getBoolean(key, true)
}
