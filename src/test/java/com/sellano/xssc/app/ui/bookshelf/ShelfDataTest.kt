package com.sellano.xssc.app.ui.bookshelf

import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.bookshelf.manager.BookshelfManagerViewModel
import com.evbetor.app.ui.readlog.ReadLogViewModel
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.ServerRunner
import java.util.concurrent.TimeUnit

/** Shelf, shelf manager and read log over the library table, as their screens load them. */
@RunWith(ServerRunner::class)
class ShelfDataTest {
    private val books = RepositoryProvider.getCommentRepository()

    private fun io(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()

    @Test
    fun shelfListsABookAddedToLibraryAndManagerDeletesIt() {
        books.loadBookInfo(1001).blockingGet()
        io { books.saveBook(1001) }
        val shelf = BookShelfViewModel(RepositoryProvider.getOrderRepository(), books)
        shelf.loadBookshelf()
        val shown = shelf.bookshelfSubject.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(shown.any { it.book.id == 1001 })

        val manager = BookshelfManagerViewModel(books)
        io { manager.DeleteBookAction(1001).run() }
        shelf.bookshelfSubject.filter { list -> list.none { it.book.id == 1001 } }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // The delete is queued for the shelf sync job.
        val ops = Completable.complete().subscribeOn(Schedulers.io()).toSingle { books.loadShelfOps() }.blockingGet()
        assertTrue(ops.any { it.bookId == 1001 && it.op == 1 })
    }

    @Test
    fun readLogListsTheBooksRead() {
        books.loadBookInfo(2001).blockingGet()
        io { books.saveReadProgress(2001, 1, "第一章", 0) }
        val log = ReadLogViewModel(books)
        log.repository.loadHistory().subscribe { log.logSubject.onNext(it) }
        val shown = log.logSubject.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals("第一章", shown.first { it.book.id == 2001 }.extension.chapterTitle)
    }
}
