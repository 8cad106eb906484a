/*
 * Immutable record of ten required fields; the detail class holds the same fields with defaults.
 */
package com.elritix.domain.model

data class ExchangeCashLog(
    val id: Int,
    val userId: Int,
    val channel: Int,
    val cash: Int,
    val timeline: Int,
    val completeTime: Int,
    val status: Int,
    val statusText: String,
    val typeText: String,
    val channelText: String
)
