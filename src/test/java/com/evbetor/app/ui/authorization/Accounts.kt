package com.evbetor.app.ui.authorization

import android.os.Looper
import com.elritix.domain.model.UserInfo
import com.evbetor.app.injection.RepositoryProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** Test users on the stub server, made and signed in through the app's own repository calls. */
object Accounts {
    private val next = AtomicInteger(100)

    /** A number no test used before (the server lives for the whole run). */
    fun newPhone(): String = "1390000" + (1000 + next.incrementAndGet())

    fun register(phone: String, password: String) {
        val auth = RepositoryProvider.getBookRepository()
        auth.sendSmsCode(phone).blockingAwait()
        auth.register(phone, password, ServerRunner.SERVER.lastSmsCode(phone), "读者").blockingGet()
    }

    /** The `user` table's signed-in user (Room refuses the main thread). */
    fun storedUser(): UserInfo? =
            Single.fromCallable { listOf(RepositoryProvider.getUserRepository().currentUser()) }
                    .subscribeOn(Schedulers.io()).blockingGet()[0]

    /** Runs the paused main looper until [done] holds, for at most a few seconds. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        check(done()) { "timed out" }
    }
}
