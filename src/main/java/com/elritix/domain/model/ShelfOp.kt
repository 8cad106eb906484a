/*
 * Pairs a book id with an op code; equality compares both values.
 */
package com.elritix.domain.model

data class ShelfOp(val bookId: Int, val op: Int) {
    companion object
}
