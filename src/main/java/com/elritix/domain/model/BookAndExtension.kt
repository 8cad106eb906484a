/*
 * Pairs a book with its per-book extension record.
 */
package com.elritix.domain.model

data class BookAndExtension(
    val book: Book,
    val extension: BookExtension
)
