/*
 * Posts and reads comments on books and chapters and tracks comment likes in the local database.
 * Book and chapter posts share sendComment and differ only in a type code and chapter id.
 * loadComments maps the network list to domain comments, and CommentStatusMapper then adds each
 * comment's stored like state. voteComment writes that state through SubscribeStatusSaver, so both
 * inner classes use the same readRecordDao records keyed by comment id.
 */
package com.elritix.data

import com.elritix.data.database.entity.CommentLikeEntity
import com.elritix.data.mapper.DomainMapper
import com.elritix.data.network.model.CommentModel
import com.elritix.data.network.model.MessageModel
import com.elritix.data.transform.ErrorTransformer
import com.elritix.domain.model.Comment
import com.elritix.domain.model.Message2
import com.elritix.domain.repository.ChapterRepository
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of [ChapterRepository]
 */
class ChapterRepositoryImpl(private val store: DataStore) : ChapterRepository {

    /**
     * Marks the comment liked locally once the server accepts the vote; a refused vote leaves it
     * unliked.
     */
    override fun voteComment(commentId: Int): Single<Message2> {
        // SubscribeStatusSaver acts on the raw response, before the error transformer and the
        // mapper; subscribeOn places the subscription on the io scheduler.
        return store.network.api.api2.voteComment(commentId)
            .doOnSuccess(SubscribeStatusSaver(commentId))
            .subscribeOn(Schedulers.io())
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(VoteMessageMapper)
    }

    override fun postBookComment(bookId: Int, content: String): Single<Message2> {
        // Book comments use type 1 with chapter id 0.
        return sendComment(bookId, content, 1, 0)
    }

    override fun postChapterComment(bookId: Int, chapterId: Int, content: String): Single<Message2> {
        // Chapter comments use type 2; for example, postChapterComment(7, 3, text) calls
        // sendComment(7, text, 2, 3).
        return sendComment(bookId, content, 2, chapterId)
    }

    private fun sendComment(
        bookId: Int,
        content: String,
        commentType: Int,
        chapterId: Int
    ): Single<Message2> {
        return store.network.postComment(bookId, content, commentType, chapterId)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(SendMessageMapper)
    }

    override fun loadComments(bookId: Int): Single<List<Comment>> {
        // Besides bookId, the arguments are fixed at 0, 0 and 15; subscribeOn, although it comes
        // last, still applies to the whole chain, including the database lookups in
        // CommentStatusMapper.
        return store.network.apiCdn.api2.getComments(bookId, 0, 0, 15)
            .compose(ErrorTransformer.singleErrorTransformer())
            .map(CommentListMapper)
            .map(CommentStatusMapper())
            .subscribeOn(Schedulers.io())
    }

    object CommentListMapper : Function<List<CommentModel>, List<Comment>> {
        override fun apply(it: List<CommentModel>): List<Comment> {
            return it.map { model -> DomainMapper.toComment(model) }
        }
    }

    object SendMessageMapper : Function<MessageModel, Message2> {
        override fun apply(it: MessageModel): Message2 {
            return DomainMapper.toMessage(it)
        }
    }

    object VoteMessageMapper : Function<MessageModel, Message2> {
        override fun apply(it: MessageModel): Message2 {
            return DomainMapper.toMessage(it)
        }
    }

    // Marks each comment with the like state stored in the local database.
    inner class CommentStatusMapper : Function<List<Comment>, List<Comment>> {
        override fun apply(it: List<Comment>): List<Comment> {
            // onEach changes and returns the same list; a comment with no stored record counts as
            // not liked.
            return it.onEach { comment ->
                comment.liked =
                    store.database.db.database.readRecordDao().getReadRecord(comment.commentId)?.liked ?: false
            }
        }
    }

    // Stores the comment as liked once the server accepts the vote.
    inner class SubscribeStatusSaver(private val commentId: Int) : Consumer<Any> {
        override fun accept(t: Any) {
            // Writes a record with liked set to true for this commentId; the response value t is
            // not read.
            store.database.db.database.readRecordDao()
                .insertReadRecord(
                    CommentLikeEntity(
                        commentId,
                        true
                    )
                )
        }
    }
}
