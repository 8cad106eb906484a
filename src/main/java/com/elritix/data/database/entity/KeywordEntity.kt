package com.elritix.data.database.entity

/**
 * Not a data class, so equality is by reference. The id is nullable yet defaults to 0.
 */
class KeywordEntity(
        var id: Long? = 0,
        var keyword: String = ""
)
