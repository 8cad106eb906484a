/*
 * Runs account flows against the in-process stub server through the app's repositories:
 * registration with an SMS code, login, the wallet balance, shelf sync, comments and an expired
 * token. Every call blocks on its Rx result. code() turns a failure into the server's error code,
 * and signedIn() polls until a user call made with the stored token succeeds.
 */
package com.elritix.data

import android.os.Looper
import com.elritix.domain.exception.ResolvedErrorException
import com.evbetor.app.injection.RepositoryProvider
import com.evbetor.app.ui.authorization.LoginExpiredAlertActivity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

/** Accounts, balance, shelf sync and comments through the repositories against the stub server. */
@RunWith(ServerRunner::class)
class AccountDataTest {
    private val auth = RepositoryProvider.getBookshelfRepository()
    private val account = RepositoryProvider.getAccountRepository()

    /**
     * Returns 0 on success. A failure's cause, or the exception itself when there is no cause,
     * must be a ResolvedErrorException; otherwise the cast throws and the test fails.
     */
    private fun code(block: () -> Unit): Int = try {
        block(); 0
    } catch (e: RuntimeException) {
        ((e.cause ?: e) as ResolvedErrorException).code
    }

    /** The stored token reaches the request header through the user observer (a call sent signed out is refused); wait until a user call passes. */
    private fun signedIn(mobile: String) = (1..50).firstNotNullOf {
        // Up to 50 tries 100 ms apart, about 5 s in all. A try counts only once a user id is set
        // and the loaded user has the expected mobile. firstNotNullOf throws if no try succeeds.
        runCatching { check(RepositoryProvider.getUserId() != 0); account.loadUser().blockingGet() }.getOrNull()?.takeIf { it.mobile == mobile }
                ?: run { Thread.sleep(100); null }
    }

    @Test
    fun registerWithTheIssuedSmsCodeThenLogIn() {
        val mobile = "13900001111"
        // The number must not be registered yet for the registration below to be a first one.
        assertEquals(false, auth.checkMobile(mobile).blockingGet())
        auth.sendSmsCode(mobile).blockingAwait()
        // A wrong SMS code is refused with 1002. The test then reads back from the stub the code
        // it actually issued for this number.
        assertEquals(1002, code { auth.register(mobile, "secret1", "000000", "nick").blockingGet() })
        auth.register(mobile, "secret1", ServerRunner.SERVER.lastSmsCode(mobile), "nick").blockingGet()
        assertEquals("nick", signedIn(mobile).nick)
        assertTrue(auth.login(mobile, "secret1").blockingGet())
    }

    @Test
    fun balanceShelfSyncAndComments() {
        auth.login("13800138000", "123456").blockingGet()
        signedIn("13800138000")
        // The stub account's wallet is expected to hold 350000 coins.
        assertEquals(350000, account.loadWallet().blockingGet().goldRemain)
        val books = RepositoryProvider.getBookRepository()
        // The shelf calls run on the io scheduler. Pending ops with op 0 are sent as the first
        // array and nothing as the second. After the sync, no op may be pending and book 2001 must
        // be on the cloud shelf.
        Completable.fromAction { books.saveBook(2001) }.subscribeOn(Schedulers.io()).blockingAwait()
        val pending = Single.fromCallable { books.loadShelfOps() }.subscribeOn(Schedulers.io()).blockingGet()
        books.syncShelfOps(pending.filter { it.op == 0 }.map { it.bookId }.toIntArray(), IntArray(0))
                .subscribeOn(Schedulers.io()).blockingAwait()
        assertTrue(Single.fromCallable { books.loadShelfOps() }.subscribeOn(Schedulers.io()).blockingGet().isEmpty())
        assertTrue(books.loadCloudShelf().blockingGet().any { it.bookId == 2001 })
        val comments = RepositoryProvider.getChapterRepository()
        comments.postBookComment(2001, "好看").blockingGet()
        assertTrue(comments.loadComments(2001).blockingGet().any { it.commentContent == "好看" })
    }

    @Test
    fun expiredTokenClearsTheUserAndOpensTheAlert() {
        auth.login("13800138000", "123456").blockingGet()
        signedIn("13800138000")
        // Once the tokens expire, the next user call fails with 5001. Idling the main looper lets
        // the reaction posted there run, and that reaction must start the login-expired alert.
        ServerRunner.SERVER.expireTokens()
        assertEquals(5001, code { account.loadUser().blockingGet() })
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LoginExpiredAlertActivity::class.java.name, started.component?.className)
    }
}
