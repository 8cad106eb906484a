/*
 * Plain class, so instances compare by identity, and rowId starts at 0, not null.
 */
package com.elritix.data.database.entity

class BookOperationEntity(
        @JvmField var rowId: Long? = 0,
        @JvmField var bookId: Int = 0,
        @JvmField var operation: Int = 0,
) {
companion object
}
