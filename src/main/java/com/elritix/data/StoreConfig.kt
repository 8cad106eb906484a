/*
 * Immutable bundle of two API base URLs, user agent, channel and device id.
 */
package com.elritix.data

data class StoreConfig(
    val apiUrl: String,
    val apiCdnUrl: String,
    val ua: String,
    val channel: String,
    val deviceId: String
)
