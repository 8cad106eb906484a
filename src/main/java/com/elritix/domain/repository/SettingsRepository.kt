package com.elritix.domain.repository

import com.elritix.domain.model.UpdateInfo

import io.reactivex.Single

/**
 * Settings load as an UpdateInfo.
 */
interface SettingsRepository {
    fun loadSettings(): Single<UpdateInfo>
}
