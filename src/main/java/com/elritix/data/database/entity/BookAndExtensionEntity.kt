/*
 * Pairs a book with its library record so both travel as one value.
 */
package com.elritix.data.database.entity

data class BookAndExtensionEntity(
        val book: BookEntity,
        val extension: BookLibraryEntity
)
