package com.elritix.domain.repository

import com.elritix.domain.model.Comment
import com.elritix.domain.model.Message2

import io.reactivex.Single

interface ChapterRepository {
    fun loadVolumes(id: Int): Single<List<Comment>>
    /**
     * startSn is an Int while endSn is a String; callers must pass each in its own type.
     */
    fun loadChapterPage(id: Int, startSn: Int, endSn: String): Single<Message2>
    /**
     * The chapter is looked up by its name, given as a string.
     */
    fun loadChapterByName(bookId: Int, chapterId: String): Single<Message2>
    fun loadChapter(id: Int): Single<Message2>
}
