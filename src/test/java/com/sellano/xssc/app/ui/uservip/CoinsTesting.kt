package com.sellano.xssc.app.ui.uservip

import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import com.evbetor.app.injection.RepositoryProvider
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import testsupport.ServerRunner

/** Signs in the stub server's known user (10001), as the login screen does. */
fun loginKnownUser() {
    // The newest login is the current user, and login times are kept in seconds.
    Thread.sleep(1100)
    RepositoryProvider.getBookshelfRepository().login("13800138000", "123456").subscribeOn(Schedulers.io()).blockingGet()
    // The auth header follows the stored user a moment later.
    idleUntil { RepositoryProvider.getUserId() == 10001 }
}

/** Registers and signs in a new user, through the app's own SMS and register calls. */
fun registerNewUser(mobile: String) {
    // Same reason as in loginKnownUser: the register login must fall in a later second than any
    // earlier login.
    Thread.sleep(1100)
    val repo = RepositoryProvider.getBookshelfRepository()
    repo.sendSmsCode(mobile).blockingAwait()
    // Read before registering, so the wait below can tell when the new user has taken over.
    val before = RepositoryProvider.getUserId()
    // The code is the one the stub server recorded for this number when it was sent above.
    repo.register(mobile, "123456", ServerRunner.SERVER.lastSmsCode(mobile), "").subscribeOn(Schedulers.io()).blockingGet()
    idleUntil { RepositoryProvider.getUserId() != before }
}

/** Lets the app's background work and the main looper run for a moment. */
fun settle() {
    // Ten rounds of about 30 ms each, roughly 300 ms in all, draining the main looper every round.
    repeat(10) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(30)
    }
}

/** Idles the main looper until [done] holds, for up to five seconds. */
fun idleUntil(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        Thread.sleep(20)
    }
    // One last check after the deadline, so a condition that turned true at the very end still
    // passes.
    assertTrue("timed out", done())
}

/** Taps row [index] of a list, as a finger does (the item listeners are touch listeners). */
fun tapRow(list: RecyclerView, index: Int) {
    // index is a child index among the laid-out rows, not an adapter position.
    val row = list.getChildAt(index)
    val x = row.left + row.width / 2f
    val y = row.top + row.height / 2f
    // Down and up land on the same point 10 ms apart, so the touch listeners see a tap, not a move
    // or a long press.
    list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
    list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0))
    shadowOf(Looper.getMainLooper()).idle()
}
