/*
 * Holds one comment as decoded from JSON, including author display data, an optional chapter and a
 * list of replies that are themselves comments, so a thread can nest to any depth.
 */
package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A plain class rather than a data class, so it has no generated copy or value equality. Absent
 * keys default to 0, an empty string, false or null.
 */
@JsonClass(generateAdapter = true)
class CommentModel(
    @Json(name = "comment_id") val commentId: Int = 0,
    @Json(name = "comment_type") val type: Int = 0,
    @Json(name = "comment_target") val target: Int = 0,
    @Json(name = "comment_top") val top: Int = 0,
    @Json(name = "comment_good") val good: Int = 0,
    @Json(name = "parent_id") val parentId: Int = 0,
    @Json(name = "user_id") val userId: Int = 0,
    @Json(name = "comment_title") val commentTitle: String = "",
    @Json(name = "comment_content") val commentContent: String = "",
    @Json(name = "comment_time") val commentTime: String = "",
    @Json(name = "comment_sender") val sender: Int = 0,
    @Json(name = "vote_num") val voteNum: Int = 0,
    @Json(name = "user_nick") val userNick: String = "",
    @Json(name = "user_avatar") val userAvatar: String = "",
    @Json(name = "is_vip") val isVip: Boolean = false,
    @Json(name = "is_author") val isAuthor: Boolean = false,
    @Json(name = "chapter") val chapter: ChapterModel? = null,
    @Json(name = "reply") val replay: List<CommentModel>? = null
)
