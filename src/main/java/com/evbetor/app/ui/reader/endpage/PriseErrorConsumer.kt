/*
 * Posts an add-to-shelf failure's resolved description to mMessage; t!! throws if a null throwable
 * arrives.
 */
package com.evbetor.app.ui.reader.endpage

import com.evbetor.app.exception.asResolvedError
import io.reactivex.functions.Consumer

internal class PriseErrorConsumer(val presenter: EndPagePresenter) : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        presenter.mMessage.setValue(t!!.asResolvedError().desc)
    }
}
