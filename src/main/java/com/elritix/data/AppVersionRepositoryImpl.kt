/*
 * Fetches the app's update record from the CDN API, passes errors through ErrorTransformer, then
 * copies the note, version code, version name, url and hash into a domain UpdateInfo.
 */
package com.elritix.data

import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.UpdateInfo
import com.elritix.domain.repository.SettingsRepository
import io.reactivex.Single

class AppVersionRepositoryImpl(
    private val store: DataStore
) : SettingsRepository {

    override fun loadAppVersion(): Single<UpdateInfo> {
        return store.network.apiCdn.api2.getAppVersion()
            .compose(ErrorTransformer.singleErrorTransformer())
            .map { UpdateInfo(it.note, it.versionCode, it.versionName, it.url, it.hash) }
    }

}
