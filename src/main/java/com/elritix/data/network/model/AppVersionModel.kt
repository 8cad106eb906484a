/*
 * Parses app version JSON into note, versionCode, versionName, url and hash; absent keys keep
 * their defaults, such as versionCode 1.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class AppVersionModel(
    @Json(name = "note") var note: String = "",
    @Json(name = "version") var versionCode: Int = 1,
    @Json(name = "version_name") var versionName: String = "",
    @Json(name = "url") var url: String = "",
    @Json(name = "hash") var hash: String = ""
)
