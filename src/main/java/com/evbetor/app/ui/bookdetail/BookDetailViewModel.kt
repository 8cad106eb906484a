/*
 * Loads everything a book detail screen shows and exposes it as Rx subjects. requestBook starts
 * independent loads of the book info, its extension, the signed-in user, same-author books,
 * recommendations and comments. Each load pushes its result into its own BehaviorSubject through a
 * small Consumer class that casts the value to that subject's type. Because the subjects are
 * BehaviorSubjects, a subscriber that attaches after a load has finished still gets the latest
 * value. Failures of the book-info, recommendation and vote calls become readable text on
 * messageSubject, while failed same-author and comment loads are replaced by empty lists.
 */
package com.evbetor.app.ui.bookdetail

import com.evbetor.app.ui.BaseViewModel
import com.elritix.domain.model.Book
import com.elritix.domain.model.BookExtension
import com.elritix.domain.model.Comment
import com.elritix.domain.model.Recommend
import com.elritix.domain.model.SearchBook
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.BookRepository
import com.elritix.domain.repository.ChapterRepository
import com.elritix.domain.repository.HistoryRepository
import com.elritix.domain.repository.RankRepository
import com.evbetor.app.exception.asResolvedError
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

/**
 * Forwards a loaded value into bookSubject; the cast assumes the upstream emits a Book, otherwise
 * accept throws ClassCastException.
 */
private class BookSubscriber<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.bookSubject.onNext(t as Book)
        }
    }

/**
 * Removes this view model's book from the shelf, keyed by bookId.
 */
private class BookRemoveAction(private val viewModel: BookDetailViewModel) : Action {
        override fun run() {
            viewModel.bookRepo.removeFromShelf(viewModel.bookId)
        }
    }

private class BookExtensionSubscriber<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.bookExtensionSubject.onNext(t as BookExtension)
        }
    }

/**
 * Because of erasure the cast to List<Comment> is not checked at runtime, so a wrong element type
 * only fails later, where elements are read.
 */
private class CommentsSubscriber<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.commentsSubject.onNext(t as List<Comment>)
        }
    }

private class SearchBooksSubscriber<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.searchBooksSubject.onNext(t as List<SearchBook>)
        }
    }

private class RecommendSubscriber<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.recommendSubject.onNext(t as Recommend)
        }
    }

private class BookRefreshSubscriber<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.bookSubject.onNext(t as Book)
        }
    }

private class UserSubscriber<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.userSubject.onNext(t as User)
        }
    }

/**
 * Used with onErrorReturn so a failed list load still emits once, with an empty list, and the
 * subject gets a value instead of the stream ending in an error.
 */
private object EmptyListOnError : Function<Throwable, List<Any>> {
        override fun apply(t: Throwable): List<Any> {
            return emptyList()
        }
    }

/**
 * Attached with doOnSuccess, so the flag flips before BookSubscriber receives the book; a failed
 * load leaves it false.
 */
private class LoadedFlagSetter<T>(private val viewModel: BookDetailViewModel) : Consumer<T> {
        override fun accept(t: T) {
            viewModel.initialized = true
        }
    }

class BookDetailViewModel(
    internal val bookId: Int,
    internal val bookRepo: BookRepository,
    internal val userRepo: AccountRepository,
    internal val recommendRepo: RankRepository,
    internal val commentRepo: ChapterRepository,
    internal val searchRepo: HistoryRepository
) : BaseViewModel() {

    /**
     * Set only by LoadedFlagSetter and never reset here, so it stays true after later requests.
     */
    internal var initialized = false

    internal val bookSubject = BehaviorSubject.create<Book>()
    internal val searchBooksSubject = BehaviorSubject.create<List<SearchBook>>()
        internal val commentsSubject = BehaviorSubject.create<List<Comment>>()
    internal val recommendSubject = BehaviorSubject.create<Recommend>()
    internal val bookExtensionSubject = BehaviorSubject.create<BookExtension>()
    internal val userSubject = BehaviorSubject.create<User>()
    /**
     * A PublishSubject, unlike the subjects above, so error texts are not replayed and reach only
     * observers subscribed when they are emitted.
     */
    internal val messageSubject = PublishSubject.create<String>()

    /**
     * Shared error handler: resolves any Throwable to its desc text and emits it on
     * messageSubject.
     */
    private val errorConsumer = Consumer<Throwable> { messageSubject.onNext(it.asResolvedError().desc) }

    fun requestBook() {
        addDisposable(bookRepo.loadBookInfo(bookId).doOnSuccess(LoadedFlagSetter(this)).subscribe(BookSubscriber(this), errorConsumer))
        addDisposable(bookRepo.loadBookExtension(bookId).subscribe(BookExtensionSubscriber(this)))
        // Only users with an id above zero reach userSubject; others are dropped, and the subject
        // keeps its previous user.
        addDisposable(userRepo.observeUser().filter { it.id > 0 }.subscribe(UserSubscriber(this)))
        // The map widens the type to List<Any> so the shared EmptyListOnError fallback
        // type-checks; SearchBooksSubscriber casts it back.
        addDisposable(searchRepo.loadSameAuthorBooks(bookId).map<List<Any>> { it }.onErrorReturn(EmptyListOnError).subscribe(SearchBooksSubscriber(this)))
        addDisposable(recommendRepo.loadRecommend("detail").subscribe(RecommendSubscriber(this), errorConsumer))
        // Comments go through requestComments so the same load can be repeated on its own, as
        // likeComment does after a vote.
        requestComments()
    }

    fun requestComments() {
        // Each call adds a new subscription; the BehaviorSubject keeps only the latest list, so a
        // refresh replaces what subscribers see.
        addDisposable(commentRepo.loadComments(bookId).map<List<Any>> { it }.onErrorReturn(EmptyListOnError).subscribe(CommentsSubscriber(this)))
    }

    fun likeComment(commentId: Int) {
        // The list is reloaded only after a successful vote so it reflects the vote; a failed vote
        // reports through messageSubject and skips the reload.
        addDisposable(commentRepo.voteComment(commentId).subscribe(Consumer { requestComments() }, errorConsumer))
    }

    fun addToShelf() {
        addDisposable(bookRepo.addToShelf(bookId).subscribeOn(Schedulers.io()).subscribe())
    }

    fun removeFromShelf() {
        // fromAction lets the synchronous repository call run on the io scheduler rather than on
        // the caller's thread.
        addDisposable(Completable.fromAction(BookRemoveAction(this)).subscribeOn(Schedulers.io()).subscribe())
    }

}
