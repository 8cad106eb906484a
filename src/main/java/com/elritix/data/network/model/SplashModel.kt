/*
 * Splash entry decoded by Moshi; every property except bookId has a default, so bookId is the only
 * required JSON key.
 */
package com.elritix.data.network.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SplashModel(
    val title: String = "",
    val type: String = "",
    val bookId: Int,
    val url: String = "",
    val desc: String = "",
    val startTime: Int = 0,
    val endTime: Int = 0,
    val image: String = ""
)
