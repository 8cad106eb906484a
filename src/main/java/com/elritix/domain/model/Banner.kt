/*
 * Immutable banner entry: cover and type strings, target book id, URL and description.
 */
package com.elritix.domain.model

data class Banner(
    val cover: String,
    val type: String,
    val bookId: Int,
    val url: String,
    val desc: String
)
