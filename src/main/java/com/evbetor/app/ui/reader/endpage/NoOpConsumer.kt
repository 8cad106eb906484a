/*
 * Error callback for the book-info load that drops any throwable unreported.
 */
package com.evbetor.app.ui.reader.endpage

import io.reactivex.functions.Consumer

internal object NoOpConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable?) {
        // Errors are deliberately ignored.
    }
}
