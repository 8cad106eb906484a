package com.elritix.domain.repository

import com.elritix.domain.model.UpdateInfo

import io.reactivex.v

/**
 * Settings load as an UpdateInfo.
 */
interface SettingsRepository {
    fun loadSettings(): v<UpdateInfo>
}
