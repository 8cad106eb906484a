/*
 * Casts the loaded value to UpdateInfo, publishes it on the manager's subject, then stores the
 * check time behind the once-per-day limit.
 */
package com.evbetor.app.ui

import com.evbetor.app.data.AppPreferences
import com.elritix.domain.model.UpdateInfo

import io.reactivex.functions.Consumer

internal class AppVersionConsumer(val manager: AppVersionManager) : Consumer<Any> {
    override fun accept(t: Any) {
        val updateInfo = t as UpdateInfo
        manager.appVersionSubject.onNext(updateInfo)
        AppPreferences.updateAppVersionCheckTime()
    }
}
