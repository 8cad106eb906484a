/*
 * Holds the settings repository and a subject that replays the latest UpdateInfo to late
 * subscribers.
 */
package com.evbetor.app.ui

import com.elritix.domain.model.UpdateInfo
import com.elritix.domain.repository.SettingsRepository

import io.reactivex.subjects.BehaviorSubject

class AppVersionManager(val repository: SettingsRepository) : BaseViewModel() {
    val appVersionSubject = BehaviorSubject.create<UpdateInfo>()
}
