/*
 * Loads a book, its chapter list, the current user and chapter text for the reader, publishing
 * each through Rx subjects. openBook must run first: it sets bookId and fills chapterListSubject,
 * which loadChapter and loadNeighbourChapter index into. All chapter text goes through
 * fetchChapterContent, which checks a five-entry cache before the repository and passes the VIP
 * flag that loadUser keeps current. Results reach the view as ContentItem values on
 * contentItemSubject, with load state on stateSubject for direct loads and on pageEvents for
 * neighbour loads.
 */
package com.evbetor.app.ui.reader

import android.support.v4.util.LruCache
import com.evbetor.app.data.job.JobScheduleHelper
import com.evbetor.app.domain.PageState
import com.evbetor.app.exception.asResolvedError
import com.evbetor.app.ui.BaseViewModel
import com.evbetor.app.ui.reader.reader.ChapterPager
import com.elritix.domain.model.BookAndExtension
import com.elritix.domain.model.Chapter
import com.elritix.domain.model.ChapterContent
import com.elritix.domain.model.User
import com.elritix.domain.repository.AccountRepository
import com.elritix.domain.repository.BookRepository
import com.elritix.domain.repository.DownloadRepository
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class ReaderPresenter
(
    private val userRepo: AccountRepository, private val bookRepo: BookRepository, private val taskRepo: DownloadRepository
) : BaseViewModel() {

    // Stays -1 until openBook; the fetches and mappers read it when they run, not when they are
    // created.
    var bookId = -1

    var currentBook: BookAndExtension? = null

    val bookSubject = BehaviorSubject.create<BookAndExtension>()!!

    var isVip = false

    var userLoaded = false
    val userSubject = BehaviorSubject.create<User>()!!

    val chapterListSubject = BehaviorSubject.create<List<Chapter>>()!!

    // Holds at most five chapter contents keyed by chapter id, dropping the least recently used
    // one when a sixth is added.
    val contentCache = LruCache<Int, ChapterContent>(5)

    // Unlike stateSubject this replays nothing, so an event sent while no one is subscribed is
    // lost.
    val pageEvents = PublishSubject.create<PageState>()!!

    val contentItemSubject = PublishSubject.create<ContentItem>()!!

    val stateSubject = BehaviorSubject.create<PageState>()!!
    // The chapter request is nested in the book's success path because the paid flag it needs
    // comes from the book; a failure in either step becomes PageState.Error on stateSubject.
    private fun loadBookAndChapters() {
        addDisposable(
            bookRepo.loadDetail(bookId)
                .doOnSuccess { bookSubject.onNext(it) }
                .doOnSuccess {
                    // Assigned after bookSubject has already emitted, so a bookSubject subscriber
                    // reading currentBook synchronously still sees the previous book.
                    currentBook = it
                    // A book counts as paid when sequentialChapterNumber is greater than
                    // freeEndChapter, e.g. 12 > 10.
                    val isPayBook = it.book.sequentialChapterNumber > it.book.freeEndChapter
                    addDisposable(
                        bookRepo.loadChapters(
                            bookId, isPayBook
                        )
                            .doOnSuccess { chapterListSubject.onNext(it) }
                            .doOnError {
                                val error = it.asResolvedError()
                                stateSubject.onNext(PageState.Error(error.code, error.desc))
                            }
                            .subscribe()
                    )
                }
                .doOnError {
                    val error = it.asResolvedError()
                    stateSubject.onNext(PageState.Error(error.code, error.desc))
                }
                .subscribe()
        )
    }

    internal fun loadUser() {
        addDisposable(
            userRepo.observeUser()
                .doOnNext { userSubject.onNext(it) }
                .doOnNext {
                    // Set after userSubject emits; fetchChapterContent reads isVip when it builds
                    // a request, so requests built earlier keep the old value.
                    isVip = it.vipState
                    userLoaded = true
                }
                .subscribe()
        )
    }

    fun openBook(bookId: Int) {
        stateSubject.onNext(PageState.Empty)
        // Must be assigned before loadBookAndChapters, which reads this field for both repository
        // calls.
        this.bookId = bookId

        loadBookAndChapters()
    }

    fun loadChapter(chapterIndex: Int, offset: Long) {
        val rsChapter = chapterListSubject.value

        // Does nothing while the chapter list has not arrived; an index outside the list throws.
        rsChapter?.get(chapterIndex)
            ?.run {

                // offset.toInt() keeps the low 32 bits, so an offset above Int.MAX_VALUE wraps;
                // the item is published before stateSubject moves to Loading.
                addDisposable(
                    fetchChapterContent(id)
                        .map { ContentItem(id, offset.toInt(), 0, true, ChapterPager(this@ReaderPresenter.bookId, chapterIndex, title, it)) }
                        .doOnSuccess { contentItemSubject.onNext(it) }
                        .doOnSuccess {
                            stateSubject.onNext(PageState.Loading)

                        }
                        .doOnError {
                            stateSubject.onNext(PageState.Error(it.asResolvedError().code, it.asResolvedError().desc))
                        }
                        .subscribe()
                )
            }

    }

    // A chapter beside the current one, after it (direction 1) or before it (-1), as a prefetch or,
    // with autoFlip, to be turned to once it is here.
    fun loadNeighbourChapter(chapterIndex: Int, direction: Int, autoFlip: Boolean) {
        // Throws if chapterListSubject holds no value yet or chapterIndex is out of range.
        val chapter = chapterListSubject.value!![chapterIndex]
        // doFinally acts after the terminal event has passed downstream, so on failure pageEvents
        // receives Error from PageErrorSignal and then Loading from DoneSignal; on success it
        // receives only Loading.
        addDisposable(
            fetchChapterContent(chapter.id)
                .map { ContentItem(chapter.id, -1, direction, autoFlip, ChapterPager(bookId, chapterIndex, chapter.title, it)) }
                .doOnSuccess(PrefetchItemPublisher(this, chapterIndex))
                .doFinally(DoneSignal(this))
                .doOnError(PageErrorSignal(this))
                .subscribe()
        )
    }

    // Serves the chapter from the in-memory cache, otherwise loads it and caches the result
    internal fun fetchChapterContent(chapterId: Int): Single<ChapterContent> {
        // The cache is read when this method is called, not on subscription; a miss stores the
        // content only on success, so a failed chapter is requested again next time.
        val content = contentCache[chapterId]
        return if (content != null) {
            Single.just(content)
        } else {

            // The last argument is the negated VIP flag, for example false for a VIP user.
            bookRepo.getChapterContent(bookId, chapterId, !isVip)
                .map { ChapterContent(chapterId, it) }
                .doOnSuccess { contentCache.put(chapterId, it) }
        }
    }

    fun saveReadProgress(chapterId: Int, chapterTitle: String, position: Int) {

        // Runs saveReadProgress on the io scheduler; the Disposable is not tracked and errors are not
        // handled.
        val completableFromAction = Completable.fromAction { bookRepo.saveReadProgress(bookId, chapterId, chapterTitle, position) }
        // The job is scheduled only after the local save completes, and only when currentUser()
        // returns non-null.
        completableFromAction.subscribeOn(Schedulers.io()).subscribe { if (userRepo.currentUser() != null) JobScheduleHelper.schedulePostReadProgress(bookId) }
    }

}
