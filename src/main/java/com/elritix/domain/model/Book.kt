/*
 * Immutable book record: catalogue text, counts and ids, status and flags, and a cover image that
 * may be null.
 */
package com.elritix.domain.model

/**
 * latestChapterUpdate is the only var, and it still takes part in equals and hashCode.
 * freeEndChapter and sequentialChapterNumber are 0 when not passed.
 */
data class Book(
        val id: Int,
        val sectionId: Int,
        val userId: Int,
        val name: String,
        val authorName: String,
        val label: String,
        val intro: String,
        val shortIntro: String,
        val tags: String,
        val updateTime: Int,
        val chapterCount: Int,
        val lastChapterId: Int,
        val lastChapterTitle: String,
        val wordCount: Int,
        val status: Int,
        val className: String,
        val subclassName: String,
        val wholeSubscribe: Boolean,
        val voteNumber: Int,
        val readNumber: Int,
        val cover: Image?,
        var latestChapterUpdate: Int,
        val freeEndChapter: Int = 0,
        val sequentialChapterNumber: Int = 0
)
