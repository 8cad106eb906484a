/*
 * Drives the repositories against the in-process stub server through the app's own HTTP clients.
 * It covers the store home blocks, book info and chapter text, search and rank lists, and how an
 * HTTP error body and an unreachable server become error codes. error() runs a block that must
 * fail and returns its ResolvedErrorException.
 */
package com.elritix.data

import com.elritix.domain.exception.ResolvedErrorException
import com.evbetor.app.injection.RepositoryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.concurrent.TimeUnit
import org.junit.runner.RunWith
import testsupport.ServerRunner

/** The repositories against the in-process stub server, through the app's own clients. */
@RunWith(ServerRunner::class)
class DataLayerTest {

    private fun error(block: () -> Unit): ResolvedErrorException =
            try {
                // AssertionError is not a RuntimeException, so a block that succeeds escapes the
                // catch and fails the test instead of being read as an error.
                block(); throw AssertionError("no error")
            } catch (e: RuntimeException) {
                (e.cause ?: e) as? ResolvedErrorException ?: e as ResolvedErrorException
            }

    @Test
    fun storeHomeLoadsBlocksAndPagesGuessYouLike() {
        RepositoryProvider.getAccountRepository().setSection(2)
        val store = RepositoryProvider.getHomeRepository()
        // Each block serves its cache first, then emits again once the server's answer is saved.
        assertTrue(store.loadNavigation().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().isNotEmpty())
        // The filter skips an empty cached emission. The timeout fails the test if no nonempty
        // list arrives within 10 s.
        assertTrue(store.loadRecommendations().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().isNotEmpty())
        assertTrue(store.loadBanners().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().isNotEmpty())
    }

    @Test
    fun chapterTextIsDecodedFromTheServer() {
        val books = RepositoryProvider.getBookRepository()
        assertEquals("青梅煮酒", books.loadBookInfo(1001).blockingGet().name)
        val chapters = books.loadChapters(1001, true).blockingGet()
        assertEquals("第一章 初见", chapters.first().title)
        // The chapter body has to come back as readable text starting with the stub chapter's
        // opening words.
        assertTrue(books.getChapterContent(1001, chapters.first().id, true).blockingGet().startsWith("春日的将军府里"))
    }

    @Test
    fun searchAndRanks() {
        RepositoryProvider.getAccountRepository().setSection(2)
        val search = RepositoryProvider.getHistoryRepository()
        val page = search.searchBook("青梅", 0).blockingGet()
        // Exactly one stub book matches the keyword, and it must be the only result on the first
        // page.
        assertEquals(listOf("青梅煮酒"), page.data.map { it.name })
        assertTrue(search.loadKeywords().blockingGet().isNotEmpty())
        assertTrue(RepositoryProvider.getSearchRepository().loadRankNames().blockingGet().isNotEmpty())
        assertTrue(RepositoryProvider.getRankRepository().loadGenres().blockingGet().isNotEmpty())
    }

    @Test
    fun httpErrorBodyBecomesTheServersCode() {
        // The stub answers a wrong password with an HTTP error whose body carries 1001, and the
        // client has to surface that code.
        val e = error { RepositoryProvider.getBookshelfRepository().login("13800138000", "wrong").blockingGet() }
        assertEquals(1001, e.code)
    }

    @Test
    fun serverDownGivesTheNetworkError() {
        // A store whose base URLs point at port 1 on localhost, where the test expects requests to
        // fail to connect.
        val down = DataStore(org.robolectric.RuntimeEnvironment.getApplication(),
                StoreConfig("http://127.0.0.1:1/", "http://127.0.0.1:1/", "ua", "ch", "id"))
        // A fresh repository over that store, so the shared provider's setup is left untouched.
        val e = error { BookRepositoryImpl(down).loadBookInfo(1001).blockingGet() }
        assertEquals(ResolvedErrorException.ERROR_NETWORK, e.code)
    }
}
