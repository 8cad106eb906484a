package com.elritix.data.database.entity

/**
 * The like state of the comment with this id; false is also the default.
 */
data class CommentLikeEntity(
        var id: Int = 0,
        var like: Boolean = false
)
