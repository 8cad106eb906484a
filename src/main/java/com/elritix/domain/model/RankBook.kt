/*
 * Immutable data class pairing book and section ids with a name, counts, text fields and an
 * optional cover.
 */
package com.elritix.domain.model

data class RankBook(
    val bookId: Int,
    val sectionId: Int,
    val name: String,
    val wordCount: Int,
    val status: Int,
    val intro: String,
    val category: String,
    val bookCover: Image?
)
