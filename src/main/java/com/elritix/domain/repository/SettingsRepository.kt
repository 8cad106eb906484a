package com.elritix.domain.repository

import com.elritix.domain.model.UpdateInfo

import io.reactivex.Single

/**
 * The latest app version loads as an UpdateInfo.
 */
interface SettingsRepository {
    fun loadAppVersion(): Single<UpdateInfo>
}
