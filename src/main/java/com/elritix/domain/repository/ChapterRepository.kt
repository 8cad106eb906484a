package com.elritix.domain.repository

import com.elritix.domain.model.Comment
import com.elritix.domain.model.Message2

import io.reactivex.Single

interface ChapterRepository {
    fun loadComments(bookId: Int): Single<List<Comment>>
    /**
     * Posts a comment on one chapter of the book.
     */
    fun postChapterComment(bookId: Int, chapterId: Int, content: String): Single<Message2>
    /**
     * Posts a comment on the book as a whole.
     */
    fun postBookComment(bookId: Int, content: String): Single<Message2>
    fun voteComment(commentId: Int): Single<Message2>
}
