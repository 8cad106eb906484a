/*
 * One page of items with a total and a nullable next, covariant in T.
 */
package com.elritix.domain.model

data class Pagination<out T>(
    val data: List<T>,
    val total: Int,
    val next: Int?
)
