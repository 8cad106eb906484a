package com.elritix.data.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 书籍消费记录
 */
@JsonClass(generateAdapter = true)
data class CostBookModel(
        /** 消耗金币数 */
        @Json(name = "coin") val coin: Int = 0,

        /** 消耗高级币数 */
        @Json(name = "premium") val premium: Int = 0,

        @Json(name = "cost_num") val costNum: Int = 0,
        /** 书ID */
        @Json(name = "book_id") val bookId: Int = 0,
        /** 书名 */
        @Json(name = "book_name") val bookName: String = "",
        /** 作者名 */
        @Json(name = "author_name") val authorName: String = "",
        /** 书封面 */
        @Json(name = "book_cover") val bookCover: String = "",
        /** 整本订阅 */
        @Json(name = "whole_subscribe") val entireSubscription: Boolean = false,
        /** 格式化消耗时间 */
        @Json(name = "pretty_time") val prettyTime: String = "",
)
