/*
 * Immutable group: a named list of Book entries with three integer fields.
 */
package com.elritix.domain.model

data class Recommend(
    val name: String,
    val data: List<Book>,
    val type: Int,
    val limitTime: Int,
    val id: Int
)
