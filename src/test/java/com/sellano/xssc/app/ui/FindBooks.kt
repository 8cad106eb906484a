package com.sellano.xssc.app.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Helpers for the book-finding screens' tests: open a screen as the app does, wait, read and tap lists. */
object FindBooks {
    /**
     * Compared with the component class of started intents.
     */
    val BOOK_DETAIL: String = com.evbetor.app.ui.bookdetail.BookDetailActivity::class.java.name

    /** Follows a store navigator link (xsscapp://Navigator/<path>) the way the store starts it. */
    fun navigate(path: String): Activity {
        val uri = Uri.Builder().scheme("xsscapp").authority("Navigator").path(path).build()
        val intent = Intent("elritix.intent.action.NAVIGATION", uri).addCategory(Intent.CATEGORY_DEFAULT)
        val found = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(intent, 0)
        // Exactly one screen must take the link; none or several fails and names the link.
        assertTrue("no screen for $uri", found.size == 1)
        // The intent is made explicit because start reads its component.
        return start(intent.setClassName(found[0].activityInfo.packageName, found[0].activityInfo.name))
    }

    /**
     * The intent must name its component, otherwise !! throws; a class that is not an Activity
     * fails in asSubclass.
     */
    fun start(intent: Intent): Activity = Robolectric.buildActivity(Class.forName(intent.component!!.className).asSubclass(Activity::class.java), intent).setup().get()

    fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        // Each round runs 20 ms of main-looper time and sleeps 20 ms so background work can post;
        // after 10 seconds it fails with "timed out" and what.
        while (!cond()) {
            assertTrue("timed out: $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * A null list or adapter gives an empty list, so conditions can be polled before the view
     * exists; any other adapter type throws.
     */
    fun data(list: RecyclerView?): List<Any?> = (list?.adapter as BaseQuickAdapter<*, *>?)?.data ?: emptyList()

    /** Scrolls to the list's end, as a reader does, and gives the load-more row's text once it shows. */
    fun footer(list: RecyclerView): CharSequence? {
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        // Null while the last row is not laid out or is not a TextView, so callers poll it.
        return (list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)?.itemView as? TextView)?.text
    }

    /** Taps a row; the lists' item clicks are touch listeners, so a real tap is sent. */
    fun tap(list: RecyclerView, position: Int) {
        val row = list.findViewHolderForAdapterPosition(position)?.itemView
        // A row that is not laid out fails here; callers scroll to it first.
        assertNotNull(row)
        val x = (row!!.left + row.right) / 2f
        val y = (row.top + row.bottom) / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Down and up at the row's centre, 10 ms apart, count as a tap; the looper is drained so
        // the click's posted work runs.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
