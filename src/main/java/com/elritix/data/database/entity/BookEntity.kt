/*
 * Holds one book's catalogue data in mutable fields, each defaulted so an empty instance can be
 * filled in later.
 */
package com.elritix.data.database.entity

/**
 * With every parameter defaulted, Kotlin also emits a no-argument constructor, and data-class
 * equality compares all fields, nested cover included.
 */
data class BookEntity(
        var bookId: Int = 0,
        var name: String = "",
        var chapterCount: Int = 0,
        var authorName: String = "",
        var authorId: Int = 0,
        var cover: ImageEntity? = null,
        var caption: String = "",
        var shortCaption: String = "",
        var category: String = "",
        var subcategory: String = "",
        var lastChapterId: Int = 0,
        var lastChapterTitle: String = "",
        var chapterUpdateTime: Int = 0,
        var voteNumber: Int = 0,
        var readNumber: Int = 0,
        var status: Int = 0,
        var label: String = "",
        var tags: String = "",
        var wordCount: Int = 0,
        var sectionId: Int = 0,
        var entireSubscribe: Boolean = false,
        var bookUpdateTime: Int = 0,
        var chapterLatestUpdate: Int = 0,
        var readTime: Int = 0)
