/*
 * Plain class with identity equality, and keywordId defaults to 0 although nullable.
 */
package com.elritix.data.database.entity

class KeywordEntity(
        @JvmField var keywordId: Long? = 0,
        @JvmField var keyword: String = ""
)
