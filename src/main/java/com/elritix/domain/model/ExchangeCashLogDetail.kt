/*
 * Mirrors the log record's ten fields, but each defaults to zero or an empty string, so it builds
 * with no arguments.
 */
package com.elritix.domain.model

data class ExchangeCashLogDetail(
    val id: Int = 0,
    val userId: Int = 0,
    val channel: Int = 0,
    val cash: Int = 0,
    val timeline: Int = 0,
    val completeTime: Int = 0,
    val status: Int = 0,
    val statusText: String = "",
    val typeText: String = "",
    val channelText: String = ""
)
