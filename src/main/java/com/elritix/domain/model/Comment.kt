package com.elritix.domain.model

/**
 * voteNum is var and liked sits outside the constructor, so neither affects which list a
 * comment replies to; liked is also excluded from equals, hashCode and copy.
 */
data class Comment(
    val commentId: Int,
    val type: Int,
    val target: Int,
    val top: Int,
    val good: Int,
    val parentId: Int,
    val userId: Int,
    val commentTitle: String,
    val commentContent: String,
    val commentTime: String,
    val sender: Int,
    var voteNum: Int,
    val userNick: String,
    val userAvatar: String,
    val isVip: Boolean,
    val isAuthor: Boolean,
    val chapter: Chapter?,
    val replay: List<Comment>?
) {
    var liked: Boolean = false
}
