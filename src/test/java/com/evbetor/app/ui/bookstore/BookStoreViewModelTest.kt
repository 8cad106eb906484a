/*
 * Builds BookStoreViewModel on the real repositories for section 2, loads everything, and waits
 * until the recommended blocks and banners are non-empty. It then pushes two pages from
 * loadGuessYouLike into the more-recommend stream through the two forwarders. The first page, from
 * offset 0, holds books 2001 and 2002; the next page, from offset 2, is empty.
 */
package com.evbetor.app.ui.bookstore

import com.evbetor.app.injection.RepositoryProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import testsupport.ServerRunner
import java.util.concurrent.TimeUnit

/** The store tab's data as the sellano BookStoreFragment asks for it. */
@RunWith(ServerRunner::class)
class BookStoreViewModelTest {

    @Test
    fun storeShowsTheServersBooksAndPagesOn() {
        RepositoryProvider.getAccountRepository().setSection(2)
        val vm = BookStoreViewModel(RepositoryProvider.getHomeRepository(), RepositoryProvider.getAccountRepository())
        // The test observer subscribes before loading, so no emitted page is missed.
        val pages = vm.observeMoreRecommend().test()
        vm.loadAll()
        val blocks = vm.observeRecommend().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(blocks.flatMap { it.books }.isNotEmpty())
        assertTrue(vm.observeBanners().filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst().isNotEmpty())
        // The section set above comes back as a string.
        assertEquals("2", vm.section())
        // The first page from offset 0 (refresh), the next from the count received (scroll).
        vm.storeRepository.loadGuessYouLike(0).doOnNext(MoreRecommendForwarderA<Any>(vm)).subscribe()
        pages.awaitCount(1)
        val first = pages.values()[0]
        assertEquals(listOf(2001, 2002), first.map { it.id }.sorted())
        // The offset is the count already received; here it is 2, past the server's two books, so
        // the next page is empty.
        vm.storeRepository.loadGuessYouLike(first.size).doOnNext(MoreRecommendForwarderB<Any>(vm)).subscribe()
        pages.awaitCount(2)
        assertEquals(0, pages.values()[1].size)
    }
}
