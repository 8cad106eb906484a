package com.evbetor.app.ui.reader.reader

/**
 * What BookPageView2 asks of its host at chapter edges.
 */
interface PageCallback {
    /** A forward flip crossed into the next chapter. */
    fun onPageFlipped()

    /** A forward flip at the last page with no next chapter loaded. */
    fun onNoNextPage()

    /** A backward flip at the first page with no previous chapter loaded. */
    fun onNoPrevPage()

    /** True holds backward flips at the chapter's first page. */
    fun hasNextChapter(): Boolean

    /** True holds forward flips at the chapter's last page. */
    fun hasPrevChapter(): Boolean
}
