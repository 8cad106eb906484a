package com.evbetor.app.ui.authorization

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.elritix.domain.model.UserInfo
import com.evbetor.app.injection.RepositoryProvider
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import testsupport.ServerRunner
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

/** Test users on the stub server, made and signed in through the app's own repository calls. */
object Accounts {
    /**
     * Starts at 100, so the first number is "1390000" + 1101 = 13900001101; unique only within one
     * run.
     */
    private val next = AtomicInteger(100)
    /**
     * Controllers of launched screens, ended newest first by closeAll.
     */
    private val open = mutableListOf<ActivityController<*>>()

    /** Starts a screen as the app does; [closeAll] ends it, so its receivers don't outlive the test. */
    fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): T {
        // setup() takes the screen through create, start and resume, as a real launch would.
        val controller = Robolectric.buildActivity(cls, intent).setup()
        open += controller
        return controller.get()
    }

    /**
     * Also leaves the known user signed in, as the other tests expect, once the app sends its token
     * (the header, then the user id, follow the user table asynchronously; a call sent signed out is refused).
     */
    fun closeAll() {
        // Newest first, so a screen ends before the one under it; one failing teardown does not
        // stop the rest.
        open.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        open.clear()
        // Sleeps to 10 ms into the next second (at ...300 ms it sleeps 710), so this login
        // replaces the test's user.
        nextSecond()
        RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").blockingGet()
        // Both the repository's user id and the server's answer for the stored token must show the
        // known user.
        waitFor { RepositoryProvider.getUserId() == 10001 && runCatching { RepositoryProvider.getAccountRepository().loadUser().blockingGet().id == 10001 }.getOrDefault(false) }
    }

    /** A number no test used before (the server lives for the whole run). */
    fun newPhone(): String = "1390000" + (1000 + next.incrementAndGet())

    /** The user table orders logins by the second, so each test's login starts a new one. */
    fun nextSecond() = Thread.sleep(1010 - System.currentTimeMillis() % 1000)

    /**
     * A new second first, so the registered user becomes the signed-in one.
     */
    fun register(phone: String, password: String) {
        nextSecond()
        val auth = RepositoryProvider.getBookshelfRepository()
        auth.sendSmsCode(phone).blockingAwait()
        auth.register(phone, password, ServerRunner.SERVER.lastSmsCode(phone), "读者").blockingGet()
    }

    /** The `user` table's signed-in user (Room refuses the main thread). */
    fun storedUser(): UserInfo? =
            Single.fromCallable { listOf(RepositoryProvider.getAccountRepository().currentUser()) }
                    .subscribeOn(Schedulers.io()).blockingGet()[0]

    /** Runs the paused main looper until [done] holds, for at most a few seconds. */
    fun waitFor(done: () -> Boolean) {
        // About five seconds; the condition is checked once more after a final idle.
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) {
            // Advances the looper clock by 50 ms so delayed posts run; the sleep gives background
            // threads time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // Fails the test rather than carrying on with a stale screen.
        check(done()) { "timed out" }
    }
}
