/*
 * A named recommendation block of books and private topics, with a type, limit time and id.
 */
package com.elritix.domain.model

data class StoreRecommend(val name: String,
                          val books: List<Book>,
                          private val topics: List<Topic>,
                          val type: Int,
                          val limitTime: Int,
                          val id: Int
)
