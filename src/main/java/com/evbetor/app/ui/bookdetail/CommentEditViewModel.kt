/*
 * Holds the result channel for comment posting. CommentEditDialog attaches these consumers to the
 * post call, and each one turns the outcome into a Resource<String> on resultSubject: a fixed
 * success message on success, or the resolved error text on failure. The dialog subscribes to
 * resultSubject to unlock its input and show the outcome. Being a PublishSubject, it delivers only
 * results emitted while the dialog is subscribed.
 */
package com.evbetor.app.ui.bookdetail

import com.evbetor.app.domain.Resource
import com.evbetor.app.domain.ResourceState
import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.repository.ChapterRepository
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject

class CommentEditViewModel(internal val commentRepo: ChapterRepository) : BaseViewModel() {
    val resultSubject = PublishSubject.create<Resource<String>>()

    class PostSuccessConsumer<T>(private val viewModel: CommentEditViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.resultSubject.onNext(Resource("发布成功,请等待审核"))
        }
    }

    class PostErrorConsumer<T>(private val viewModel: CommentEditViewModel) : Consumer<T> {
        override fun accept(t: T) {
            // The cast holds because these consumers are attached only through doOnError, where
            // the value is always a Throwable.
            viewModel.resultSubject.onNext(Resource(ResourceState.ERROR, (t as Throwable).asResolvedError().desc))
        }
    }

    class ReplySuccessConsumer<T>(private val viewModel: CommentEditViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.resultSubject.onNext(Resource("发布成功,请等待审核"))
        }
    }

    class ReplyErrorConsumer<T>(private val viewModel: CommentEditViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.resultSubject.onNext(Resource(ResourceState.ERROR, (t as Throwable).asResolvedError().desc))
        }
    }


}
