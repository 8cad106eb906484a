package com.elritix.data.database.entity

/**
 * Not a data class; equality is by reference. The op code is a bare Int with no defined range.
 */
class BookOperationEntity(
        var id: Long? = 0,
        var bookId: Int = 0,
        var op: Int = 0,
) {
companion object
}
