/*
 * Keeps app settings and counters in one private SharedPreferences file, exposed as typed
 * properties that read on each access and write through the edit helper. init must run before any
 * property is touched, because every accessor uses the lateinit preferences field. Some getters
 * also write: isFirstOpen and todayReadTime change stored keys as a side effect of being read.
 */
package com.evbetor.app.data

import android.content.Context
import android.content.SharedPreferences
import com.evbetor.app.common.config.FlipAnimation
import com.evbetor.app.util.DateUtils2

object AppPreferences {

    private lateinit var preferences: SharedPreferences

    fun init(context: Context) {
        preferences = context.getSharedPreferences("PreferenceManager", Context.MODE_PRIVATE)
    }

    var receivePush: Boolean
        get() = preferences.getBoolean("setting_receive_push", true)
        set(value) = edit {
            putBoolean("setting_receive_push", value)
        }

    /**
     * @return true on the first call after install, false on every later call
     */
    val isFirstOpen: Boolean
        get() {
            // The stored value is returned after the flag is set to false. apply changes the
            // in-memory value at once, so a second call already sees false.
            val result = preferences.getBoolean("reader_first_open", true)
            edit {
                putBoolean("reader_first_open", false)
            }
            return result
        }

    var todayReadTime: Int
        get() {
            // With no stored day the default is the current time, so the first read counts as
            // today and returns the stored time or 0.
            val date = preferences.getLong("read_time_day", System.currentTimeMillis())
            if (DateUtils2.isSameDay(date, System.currentTimeMillis())) {
                return preferences.getInt("reader_today_time", 0)
            } else {
                // On a new day the counter is zeroed and the day stamp moved to now, so reads
                // later that day return 0 until the setter runs.
                edit {
                    putInt("reader_today_time", 0)
                    putLong("read_time_day", System.currentTimeMillis())
                }
                return 0
            }
        }
        set(value) = edit {
            putInt("reader_today_time", value)
            putLong("read_time_day", System.currentTimeMillis())
        }

    var readerCoinTime: Int
        get() = preferences.getInt("reader_coin_time", 0)
        set(value) = edit {
            putInt("reader_coin_time", value)
        }

    var flipAnimation: FlipAnimation
        get() {
            val index = preferences.getInt("flip_animation", 0)
            // The index is the enum ordinal written by the setter; with nothing stored, the first
            // constant is returned.
            return FlipAnimation.values()[index]
        }
        set(value) = edit { putInt("flip_animation", value.ordinal) }

    val clipboardInviteCode: String?
        get() = preferences.getString("clipboard_invite_code", null)

    fun saveClipboardInviteCode(inviteCode: String) {
        edit {
            putString("clipboard_invite_code", inviteCode)
        }
    }

    val appVersionCheckTime: Long
        get() = preferences.getLong("app_version_check_time", 0)

    fun updateAppVersionCheckTime() {
        edit {
            putLong("app_version_check_time", System.currentTimeMillis())
        }
    }

    fun getAppExpireTime(): Long {
        // Until recordInstall runs, the default is the current time, so the expire time reads as
        // now.
        return preferences.getLong("app_expire_time", System.currentTimeMillis())
    }

    fun recordInstall() {
        edit {
            putLong("app_install_time", System.currentTimeMillis())
            // 86400 * 1000 = 86,400,000 ms, which fits in an Int before being added to the Long
            // timestamp.
            putLong("app_expire_time", System.currentTimeMillis() + 86400 * 1000) // 1 day
        }
    }

    fun extendExpireTime() {
        edit {
            putLong("app_expire_time", System.currentTimeMillis() + 86400 * 1000) // 1 day
        }
    }

    private fun edit(action: SharedPreferences.Editor.() -> Unit) {
        with(preferences.edit()) {
            // apply writes to disk asynchronously, so callers never see a write failure.
            action()
            apply()
        }
    }
}
