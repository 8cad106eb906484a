/*
 * Stores whether a comment, keyed by its id, is liked.
 */
package com.elritix.data.database.entity

data class CommentLikeEntity(
        @JvmField var commentId: Int = 0,
        @JvmField var liked: Boolean = false
)
